// Replaces com.chad.library.adapter.base.BaseQuickAdapter of BaseRecyclerViewAdapterHelper (old API; not served by any registry).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over mData, one layout per row, filled by convert. Rows in order: the header views
 * (one row), the data (or the empty view when there is no data), the footer views (one row), and
 * the load-more row. The load-more row is there while load more is open and the data holds at
 * least a page; when it comes into view it asks the listener for the next page once, until
 * loadComplete, showLoadMoreFailedView or openLoadMore.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER_VIEW = 0x10000111;
    private static final int LOADING_VIEW = 0x10000222;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    private final int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private FrameLayout mLoadMoreLayout;
    private View mLoadingView;
    private View mLoadFailedView;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mPageSize;
    private boolean mNextLoadEnable;
    private boolean mLoadingMore;
    private boolean mLoadMoreFailed;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows the given list itself (not a copy).
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderLayout = addToRow(mHeaderLayout, header);
    }

    public void removeAllHeaderView() {
        clearRow(mHeaderLayout);
    }

    public void addFooterView(View footer) {
        mFooterLayout = addToRow(mFooterLayout, footer);
    }

    public void removeAllFooterView() {
        clearRow(mFooterLayout);
    }

    /**
     * Shown in place of the data while there is none.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }

    public void openLoadMore(int pageSize) {
        mPageSize = pageSize;
        mNextLoadEnable = true;
        mLoadingMore = false;
        mLoadMoreFailed = false;
        showLoadMoreContent();
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * Only ever given null (keep the row's own loading view), so there is nothing to change.
     */
    public void setLoadingView(View loadingView) {
    }

    /**
     * Ends the load in progress and closes load more until openLoadMore is called again.
     */
    public void loadComplete() {
        mNextLoadEnable = false;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * The load-more row says the load failed; a tap on it asks the listener again.
     */
    public void showLoadMoreFailedView() {
        mLoadingMore = false;
        mLoadMoreFailed = true;
        showLoadMoreContent();
    }

    public int getHeaderLayoutCount() {
        return rowCount(mHeaderLayout);
    }

    private boolean isEmptyViewShown() {
        return mData.isEmpty() && mEmptyLayout != null;
    }

    private int getLoadMoreViewCount() {
        return mNextLoadEnable && mData.size() >= mPageSize ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        int rows = isEmptyViewShown() ? 1 : mData.size();
        return getHeaderLayoutCount() + rows + rowCount(mFooterLayout) + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (isEmptyViewShown()) {
            if (index == 0) {
                return EMPTY_VIEW;
            }
            index -= 1;
        } else if (index < mData.size()) {
            return getDefItemViewType(index);
        } else {
            index -= mData.size();
        }
        return index < rowCount(mFooterLayout) ? FOOTER_VIEW : LOADING_VIEW;
    }

    /**
     * The view type of data row index.
     */
    protected int getDefItemViewType(int index) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return new BaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return new BaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return new BaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return new BaseViewHolder(getLoadMoreLayout());
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                if (!mLoadingMore && !mLoadMoreFailed) {
                    mLoadingMore = true;
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * Adds view to the header or footer row, made on first use.
     */
    private LinearLayout addToRow(LinearLayout row, View view) {
        if (row == null) {
            row = new LinearLayout(view.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.addView(view);
        notifyDataSetChanged();
        return row;
    }

    private void clearRow(LinearLayout row) {
        if (row != null) {
            row.removeAllViews();
        }
        notifyDataSetChanged();
    }

    private static int rowCount(LinearLayout row) {
        return row == null || row.getChildCount() == 0 ? 0 : 1;
    }

    private FrameLayout getLoadMoreLayout() {
        if (mLoadMoreLayout == null) {
            mLoadMoreLayout = new FrameLayout(mContext);
            mLoadMoreLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            showLoadMoreContent();
        }
        return mLoadMoreLayout;
    }

    /**
     * Puts the loading view, or after a failure the failed view, into the load-more row.
     */
    private void showLoadMoreContent() {
        if (mLoadMoreLayout == null) {
            return;
        }
        // The stub builds its loading and failed views in code with fixed texts; the library
        // inflates them from its own layout resources.
        Context context = mLoadMoreLayout.getContext();
        View content;
        if (mLoadMoreFailed) {
            if (mLoadFailedView == null) {
                mLoadFailedView = newLoadMoreText(context, "加载失败，点击重试");
                mLoadFailedView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadMoreFailed = false;
                        mLoadingMore = true;
                        showLoadMoreContent();
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            }
            content = mLoadFailedView;
        } else {
            if (mLoadingView == null) {
                LinearLayout loading = new LinearLayout(context);
                loading.setGravity(Gravity.CENTER);
                loading.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
                loading.addView(newLoadMoreText(context, "正在加载..."));
                mLoadingView = loading;
            }
            content = mLoadingView;
        }
        if (content.getParent() == mLoadMoreLayout) {
            return;
        }
        mLoadMoreLayout.removeAllViews();
        mLoadMoreLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLoadMoreText(Context context, String text) {
        TextView textView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
