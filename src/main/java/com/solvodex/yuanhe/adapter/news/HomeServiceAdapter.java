/*
 * Binds a sectioned grid of services. Header rows show the section's header text, and item rows
 * show the ServiceItem's name and load its image through ToolImage.
 */
package com.solvodex.yuanhe.adapter.news;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.news.ServiceItem;
import com.solvodex.yuanhe.model.news.ServiceSection;
import com.solvodex.yuanhe.utils.ToolImage;

import java.util.List;

public class HomeServiceAdapter extends BaseSectionQuickAdapter<ServiceSection> {
    public HomeServiceAdapter(int layoutResId, int sectionHeadResId, List<ServiceSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, ServiceSection item) {
        baseViewHolder.setText(R.id.iv_text_view_service_header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServiceSection serviceSection) {
        // Header rows are bound in convertHead, so in this method t holds the service item.
        ServiceItem service = serviceSection.t;
        baseViewHolder.setText(R.id.tv_service_item_title,service.getName());
        ImageView imageView= baseViewHolder.getView(R.id.iv_service_item_image);
        // The same default drawable fills both fallback image arguments of
        // ToolImage.glideDisplayImage.
        int defaultImage = R.mipmap.service_default48;
        ToolImage.glideDisplayImage(mContext,service.getImage(),imageView,defaultImage,defaultImage);
    }
}
