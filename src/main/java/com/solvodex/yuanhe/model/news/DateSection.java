/*
 * Adapts DayEntity to a sectioned list: one constructor builds a titled header row, the other
 * builds a day row.
 */
package com.solvodex.yuanhe.model.news;

import com.chad.library.adapter.base.entity.SectionEntity;

public class DateSection extends SectionEntity<DayEntity>{


    public DateSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public DateSection(DayEntity dayEntity) {
        super(dayEntity);
    }
}
