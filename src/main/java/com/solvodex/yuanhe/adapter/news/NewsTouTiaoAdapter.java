/*
 * Binds a feed of NewsBean items in three layouts: a common row with one image and an audio
 * marker, a row with three pictures, and a video row. The constructor maps each NewsBean item type
 * to its layout, and convert switches on the holder's view type to pick the matching binder. Every
 * binder fills in the title, show time and tag, then passes the tag view to setTagBg, so the tag's
 * stroke and colour follow the bean's tag type.
 */
package com.solvodex.yuanhe.adapter.news;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.news.NewsBean;
import com.solvodex.yuanhe.utils.ToolImage;

import java.util.List;

public class NewsTouTiaoAdapter extends BaseMultiItemQuickAdapter<NewsBean> {

    public NewsTouTiaoAdapter(List<NewsBean> data) {
        super(data);
        // The list is also stored in this class's own mData field, besides being passed to super.
        mData = data;
        // Each item type must be registered here, or the base adapter has no layout to inflate for
        // beans of that type.
        addItemType(NewsBean.NEWS_ITEM_COMMON, R.layout.news_toutiao_item_common);
        addItemType(NewsBean.NEWS_ITEM_THREE_PIC, R.layout.news_toutiao_item_pic);
        addItemType(NewsBean.NEWS_ITEM_VIDO, R.layout.news_toutiao_item_vido);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsBean bean) {
        // A view type not listed in the switch is left unbound and keeps whatever the layout or a
        // recycled holder showed.
        switch (baseViewHolder.getItemViewType()) {
            case NewsBean.NEWS_ITEM_THREE_PIC:
                setPicUI(baseViewHolder, bean);
                break;
            case NewsBean.NEWS_ITEM_COMMON:
                setCommonUI(baseViewHolder, bean);
                break;
            case NewsBean.NEWS_ITEM_VIDO:
                setVidoUI(baseViewHolder, bean);
                break;
        }
    }

    List<NewsBean> mData;
    /**
     * Stroke drawables picked by setTagBg: the plain one for tag type 0 and the red one for any
     * other type.
     */
    int mNormalBg = R.drawable.bg_rectangle_with_stroke_only;
    int mRedBg = R.drawable.bg_rectangle_with_red_stroke_only;

    private void setVidoUI(BaseViewHolder holder, NewsBean bean) {
        holder.setText(R.id.tv_news_item_vido_title, bean.getTitle())
                .setText(R.id.tv_news_item_vido_publish_time, bean.getShowTime())
                .setText(R.id.tv_news_item_vido_tag, bean.getNewsTag());
        setTagBg(holder, R.id.tv_news_item_vido_tag, bean.getTagType());
        // Only the single sign picture is used in the video layout, in its one image view.
        ToolImage.glideDisplayImage(mContext, bean.getSignPic(), (ImageView) holder.getView(R.id.iv_news_item_vido_one));
    }

    private void setCommonUI(BaseViewHolder holder, NewsBean bean) {
        holder.setText(R.id.tv_news_item_common_title, bean.getTitle())
                .setText(R.id.tv_news_item_common_publish_time, bean.getShowTime())
                .setText(R.id.tv_news_item_common_tag, bean.getNewsTag())
                .setVisible(R.id.news_item_common_isaudio,bean.isAudio());
        setTagBg(holder, R.id.tv_news_item_common_tag, bean.getTagType());
        ToolImage.glideDisplayImage(mContext, bean.getSignPic(), (ImageView) holder.getView(R.id.iv_news_item_common_header));
    }

    private void setPicUI(BaseViewHolder holder, NewsBean bean) {
        holder.setText(R.id.tv_news_item_pic_title, bean.getTitle())
                .setText(R.id.tv_news_item_pic_publish_time, bean.getShowTime())
                .setText(R.id.tv_news_item_pic_tag, bean.getNewsTag());
        setTagBg(holder, R.id.tv_news_item_pic_tag, bean.getTagType());
        // getPic must hold at least three entries or get throws IndexOutOfBoundsException.
        ToolImage.glideDisplayImage(mContext, bean.getPic().get(0), (ImageView) holder.getView(R.id.iv_news_item_pic_one));
        ToolImage.glideDisplayImage(mContext, bean.getPic().get(1), (ImageView) holder.getView(R.id.iv_news_item_pic_two));
        ToolImage.glideDisplayImage(mContext, bean.getPic().get(2), (ImageView) holder.getView(R.id.iv_news_item_pic_three));
    }

    /**
     * A tagType of 0 gives the plain stroke with the publish-time colour, any other value
     * gives the red stroke with the tag colour.
     */
    private void setTagBg(BaseViewHolder holder, int viewId, int tagType) {
        TextView tvTag = holder.getView(viewId);
        // The background and the text colour are both set on every bind, because the recycled
        // holder may have shown a tag of the other type.
        tvTag.setBackgroundResource(tagType == 0 ? mNormalBg : mRedBg);
        int textColor = tagType == 0 ? R.color.news_list_publish_time : R.color.news_list_item_tag;
        tvTag.setTextColor(mContext.getResources().getColor(textColor));
    }
}
