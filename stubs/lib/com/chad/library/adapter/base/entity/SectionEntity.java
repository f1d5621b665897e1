// Replaces com.chad.library.adapter.base.entity.SectionEntity of BaseRecyclerViewAdapterHelper (old API; not served by any registry).
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseSectionQuickAdapter: a section header carrying its title, or an item t.
 */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
