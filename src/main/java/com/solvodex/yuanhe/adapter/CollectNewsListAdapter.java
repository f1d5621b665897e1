/*
 * Binds the user's collected news, drawing each item in one of three layouts chosen by its item
 * type. Type 0 is a text row with one thumbnail and a source tag, type 1 a row with three
 * thumbnails, and type 2 a single large image. addItemType maps each type to its layout, and
 * convert dispatches on the holder's view type to the matching setter. Tapping a row or its parts
 * opens WebViewActivity with the item's url and the userId from saved data. firstImage supplies
 * the single picture for types 0 and 2, and setTagBg styles the source tag for types 0 and 1.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.CollectNewsBean;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolSaveData;

import java.util.List;

/**
 * 收藏夹 新闻 列表适配器
 */
public class CollectNewsListAdapter extends BaseMultiItemQuickAdapter<CollectNewsBean> {

    public List<CollectNewsBean> datas;

    int mNormalBg = R.drawable.bg_rectangle_with_stroke_only;
    int mRedBg = R.drawable.bg_rectangle_with_red_stroke_only;

    public CollectNewsListAdapter(List<CollectNewsBean> data) {
        super(data);
        // 0: 普通样式, 1: 网格样式, 2: 大图
        addItemType(0, R.layout.layout_collect_news_item);
        addItemType(1, R.layout.layout_collect_news_photos_item);
        addItemType(2, R.layout.layout_collect_big_image);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectNewsBean collectNewsBean) {
        // Any view type other than 0, 1 or 2 falls to default and binds nothing.
        switch (baseViewHolder.getItemViewType()){
            case 0:
                setCommonLayout(baseViewHolder, collectNewsBean);
                break;
            case 1:
                setGridViewLayout(baseViewHolder, collectNewsBean);
                break;
            case 2:
                setBigImageLayout(baseViewHolder, collectNewsBean);
                break;
            default:
                break;
        }
    }

    // 普通样式
    private void setCommonLayout(BaseViewHolder holder, CollectNewsBean newsBean) {
        holder.setText(R.id.tv_news_summary_title, newsBean.getNewsTitle());
        holder.setText(R.id.tv_tuiguang, newsBean.getSource());
        holder.setText(R.id.tv_time_before, newsBean.getSupTime());
        // The tag text is set above; setTagBg then chooses its colors from the same source value.
        setTagBg(holder, R.id.tv_tuiguang, newsBean.getSource());
        // firstImage guards against a null or empty picture list, so items without pictures still
        // bind.
        ToolImage.glideDisplayImage(mContext, firstImage(newsBean),
                (ImageView) holder.getView(R.id.iv_news_summary_photo));
        final String url = newsBean.getUrl();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userId is read when the tap happens, so a change saved after binding is picked
                // up.
                String userId = ToolSaveData.getData(mContext, "userId");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
    }

    // 网格样式
    private void setGridViewLayout(BaseViewHolder holder, CollectNewsBean newsBean) {
        final String url = newsBean.getUrl();
        holder.setText(R.id.tv_news_summary_title, newsBean.getNewsTitle());
        holder.setText(R.id.tv_news_summary_time, newsBean.getSupTime());
        holder.setText(R.id.tv_tuiguang, newsBean.getSource());
        setTagBg(holder, R.id.tv_tuiguang, newsBean.getSource());
        // Unlike the other layouts, this one indexes the picture list directly. It needs a
        // non-null list with at least three entries; with fewer, binding throws
        // IndexOutOfBoundsException.
        ToolImage.glideDisplayImage(mContext, newsBean.getSmallImg().get(0),
                (ImageView) holder.getView(R.id.iv_news_summary_photo_left));
        ToolImage.glideDisplayImage(mContext, newsBean.getSmallImg().get(1),
                (ImageView) holder.getView(R.id.iv_news_summary_photo_middle));
        ToolImage.glideDisplayImage(mContext, newsBean.getSmallImg().get(2),
                (ImageView) holder.getView(R.id.iv_news_summary_photo_right));
        // Read once at bind time and captured by all five listeners below, so they pass the userId
        // that was saved when the row was bound.
        final String userId = ToolSaveData.getData(mContext, "userId");
        // Every listener below starts the same page with the same url and userId, so the title,
        // each thumbnail and the row itself all open it.
        holder.getView(R.id.tv_news_summary_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.iv_news_summary_photo_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.iv_news_summary_photo_middle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
        holder.getView(R.id.iv_news_summary_photo_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
    }

    // 大图
    private void setBigImageLayout(BaseViewHolder holder, CollectNewsBean newsBean) {
        final String url = newsBean.getUrl();
        holder.setText(R.id.tv_title, newsBean.getNewsTitle());
        ToolImage.glideDisplayImage(mContext, firstImage(newsBean),
                (ImageView) holder.getView(R.id.iv_big_image));
        // The image and the whole row open the same page, and both read userId at tap time.
        holder.getView(R.id.iv_big_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = ToolSaveData.getData(mContext, "userId");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId = ToolSaveData.getData(mContext, "userId");
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("webview_url", url);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The news' first picture; "" (the default picture) for news collected without one.
     */
    private static String firstImage(CollectNewsBean newsBean) {
        // Example: a list of two pictures gives its first one, while a null or empty list gives
        // "".
        List<String> smallImg = newsBean.getSmallImg();
        return smallImg == null || smallImg.isEmpty() ? "" : smallImg.get(0);
    }

    /**
     * 根据是推广还是普通新闻设置标签的背景颜色
     * @param holder
     * @param viewId
     * @param source
     */
    private void setTagBg(BaseViewHolder holder, int viewId, String source) {
        TextView tvTag = (TextView) holder.getView(viewId);
        // Only the exact source text "推广" gets the red stroke. Any other value, null included,
        // gets the normal style, and both branches reset the color for recycled rows.
        if ("推广".equals(source)) {
            tvTag.setBackgroundResource(mRedBg);
            tvTag.setTextColor(mContext.getResources().getColor(R.color.news_list_item_tag));
        } else {
            tvTag.setBackgroundResource(mNormalBg);
            tvTag.setTextColor(mContext.getResources().getColor(R.color.news_list_publish_time));
        }
    }
}
