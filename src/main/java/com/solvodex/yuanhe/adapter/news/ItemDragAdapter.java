/*
 * Binds a draggable list of news columns for the column editor, showing each NewsPageTitle's name
 * and id. The row with order id 1 is drawn as fixed, with a transparent background, disabled text
 * colour and no delete icon. Other rows show the delete icon only in edit mode. Outside edit mode,
 * the row whose order id equals mSelectId is marked: ordinary rows are drawn pressed, and the
 * fixed row is drawn green.
 */
package com.solvodex.yuanhe.adapter.news;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.news.NewsPageTitle;

import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter<NewsPageTitle> {

    /**
     * Compared with getOrderId, not the type id; it stays -1 until setmSelectId is called.
     */
    private int mSelectId = -1;
    private boolean isEditbile = false;

    public ItemDragAdapter(List data) {
        super(R.layout.column_edit_items, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewsPageTitle item) {
        helper.setText(R.id.column_tv_newstitle, item.getNTypeName())
                .setText(R.id.column_tv_id, item.getNTypeId() + "");
        final int orderId = item.getOrderId();
        final TextView tvTitle = helper.getView(R.id.column_tv_newstitle);
        //序号为1的栏目不可被编辑
        if (orderId == 1) {
            helper.getView(R.id.rv_column_text_bg).setBackgroundColor(Color.TRANSPARENT);
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.column_disabile_text));
            tvTitle.setPressed(false);
            helper.setVisible(R.id.column_iv_delete, false);
            // The green mark is shown only outside edit mode, so the fixed column looks disabled
            // while the user is editing.
            if(!isEditbile && orderId == mSelectId){
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.green));
            }
        } else {
            helper.setVisible(R.id.column_iv_delete, isEditbile);
            // Reset first because holders are recycled and may still be pressed, greyed or without
            // background from another item.
            helper.getView(R.id.rv_column_text_bg).setBackgroundResource(R.drawable.bg_rectangle_with_stroke_only);
            tvTitle.setTextColor(mContext.getResources().getColorStateList(R.color.column_edit_item_text));
            tvTitle.setPressed(false);
            // Pressed state is the selection marker here, and it is dropped in edit mode so only
            // the delete icons stand out.
            if (!isEditbile && orderId == mSelectId) {
                tvTitle.setPressed(true);
            }
        }
    }

    /**
     * Does not refresh the list; the marker moves only on the next rebind, for example after
     * setEditbile or notifyDataSetChanged.
     */
    public void setmSelectId(int id) {
        mSelectId = id;
    }

    public void setEditbile(boolean editbile) {
        isEditbile = editbile;
        // Every visible row is rebound so that delete icons and markers follow the new mode at
        // once.
        notifyDataSetChanged();

    }
}
