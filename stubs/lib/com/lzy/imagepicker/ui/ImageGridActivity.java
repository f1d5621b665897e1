// Replaces com.lzy.imagepicker.ui.ImageGridActivity of the ImagePicker library (not served by any registry).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the image files of the device's pictures folder, newest first, each drawn by the
 * ImagePicker's ImageLoader with its file name under it. A tap selects or unselects an image, up
 * to the select limit; 完成 returns the selected ones as ArrayList<ImageItem> under
 * EXTRA_RESULT_ITEMS with the result code RESULT_CODE_ITEMS. Back returns nothing. Built in code.
 */
public class ImageGridActivity extends Activity {

    private static final int COLUMNS = 3;

    private final List<File> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private ImagePicker mImagePicker;
    private TextView mTitle;
    private GridAdapter mAdapter;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePicker = ImagePicker.getInstance();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        mCellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(this);
        mTitle.setTextSize(18);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, mSelected);
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        FrameLayout content = new FrameLayout(this);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        TextView empty = new TextView(this);
        empty.setText("没有图片");
        empty.setGravity(Gravity.CENTER);
        content.addView(grid);
        content.addView(empty);
        grid.setEmptyView(empty);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Only the files directly in the public Pictures folder are listed, and only those with
        // one of the extensions below. ImagePicker's own grid instead loads every image that the
        // device's MediaStore knows of and groups them by folder.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                        || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
                    mImages.add(file);
                }
            }
        }
        Collections.sort(mImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mImages.get(position).getPath());
            }
        });
        updateTitle();
    }

    private void toggle(String path) {
        ImageItem selected = findSelected(path);
        if (selected != null) {
            mSelected.remove(selected);
            updateTitle();
            return;
        }
        if (mSelected.size() >= mImagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + mImagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only path is filled in here. ImagePicker's own items also carry the name, size, width,
        // height, MIME type and time added that it reads from MediaStore.
        ImageItem item = new ImageItem();
        item.path = path;
        mSelected.add(item);
        updateTitle();
    }

    private ImageItem findSelected(String path) {
        for (ImageItem item : mSelected) {
            if (item.path.equals(path)) {
                return item;
            }
        }
        return null;
    }

    private void updateTitle() {
        mTitle.setText("图片 (" + mSelected.size() + "/" + mImagePicker.getSelectLimit() + ")");
        mAdapter.notifyDataSetChanged();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = new LinearLayout(ImageGridActivity.this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            File file = mImages.get(position);
            boolean selected = findSelected(file.getPath()) != null;
            if (selected) {
                cell.setBackgroundColor(Color.parseColor("#4CAF50"));
            }
            int border = mCellSize / 30;
            cell.setPadding(border, border, border, border);

            ImageView image = new ImageView(ImageGridActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize - 2 * border));
            mImagePicker.getImageLoader().displayImage(ImageGridActivity.this, file.getPath(), image,
                    mCellSize, mCellSize);

            TextView name = new TextView(ImageGridActivity.this);
            name.setText(file.getName());
            name.setSingleLine(true);
            cell.addView(name);
            if (selected) {
                TextView check = new TextView(ImageGridActivity.this);
                check.setText("已选");
                cell.addView(check);
            }
            return cell;
        }
    }
}
