package com.solvodex.yuanhe.model.home;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A search result list entry: a section header ("相关新闻", "相关活动") or one SearchItem row.
 */
public class HomeSearchSection extends SectionEntity<SearchItem> {

    // isMore: no header offers a "more" link, so the flag is not kept.
    public HomeSearchSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
    }

    public HomeSearchSection(SearchItem item) {
        super(item);
    }
}
