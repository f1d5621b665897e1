// Replaces com.chad.library.adapter.base.entity.MultiItemEntity of BaseRecyclerViewAdapterHelper (old API; not served by any registry).
package com.chad.library.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter; its type picks the layout given to addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
