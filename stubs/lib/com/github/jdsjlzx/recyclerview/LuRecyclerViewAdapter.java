// Replaces com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter of the LRecyclerView library (not served by any registry).
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

/**
 * Wraps an adapter: at most one header view first (a list adds one at most), then the inner
 * adapter's rows, then at most one footer view (the LoadingFooter the state utils add). The inner
 * adapter and the OnItemClickListener get inner positions, the header not counted. The inner
 * adapter's notifyDataSetChanged is passed on.
 */
public class LuRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;
    private View mHeaderView;
    private View mFooterView;
    private OnItemClickListener mOnItemClickListener;

    @SuppressWarnings("unchecked")
    public LuRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // Only whole-set changes are passed on; the library's wrapper also passes on item range
        // inserts, removals, changes and moves, shifted by the header count.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // The library keeps a list of header views and adds to it; this stub holds one, so a
        // second call replaces the first.
        mHeaderView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        // One footer only, as with the header: a second call replaces it.
        mFooterView = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int innerPosition = position - getHeaderCount();
        if (innerPosition < 0) {
            return TYPE_HEADER;
        }
        if (innerPosition < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getHeaderCount();
        if (innerPosition < 0 || innerPosition >= mInnerAdapter.getItemCount()) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, innerPosition);
        // A row whose adapter set its own click listener keeps it.
        if (mOnItemClickListener != null && !holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderCount());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(v, holder.getLayoutPosition() - getHeaderCount());
                    return true;
                }
            });
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
