package com.solvodex.yuanhe.model.news;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A service grid entry: a module header or one ServiceItem.
 */
public class ServiceSection extends SectionEntity<ServiceItem> {

    // isMore: no module header offers a "more" link, so the flag is not kept.
    public ServiceSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
    }

    public ServiceSection(ServiceItem item) {
        super(item);
    }
}
