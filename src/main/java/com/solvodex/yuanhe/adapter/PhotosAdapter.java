/*
 * Shows the chosen photos in a grid. Each cell is loaded from the photo's local path through
 * ToolImage and made square by setting its height to the grid's column width. The caller supplies
 * the list with setData.
 */
package com.solvodex.yuanhe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.PhotoBean;
import com.solvodex.yuanhe.utils.ToolImage;

import java.util.List;

/**
 * 发布问题 已选图片的九宫格adapter，格子为正方形
 */
public class PhotosAdapter extends BaseAdapter {
    private Activity mActivity;
    private Context mContext;
    /**
     * Kept so getView can read the current column width for each cell.
     */
    private GridView mGridView;
    private List<PhotoBean> datas;

    public PhotosAdapter(Activity activity, Context context, GridView gridView) {
        this.mActivity = activity;
        this.mContext = context;
        this.mGridView = gridView;
    }

    /**
     * Stores the reference only; a null list makes getCount return 0.
     */
    public void setData(List<PhotoBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public PhotoBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photos_item, parent, false);
        }
        ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
        // Setting the height on the existing layout params makes the cell as tall as a column is
        // wide, e.g. a 240 px column gives a 240 x 240 cell; it sits outside the null check, so
        // recycled cells are resized too.
        ivPhoto.getLayoutParams().height = mGridView.getColumnWidth();
        ToolImage.glideDisplayLocalImage(mActivity, getItem(position).getLocalPath(), ivPhoto);
        return convertView;
    }
}
