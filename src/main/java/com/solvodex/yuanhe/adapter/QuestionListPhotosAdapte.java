/*
 * Feeds a list of picture strings into a RecyclerView, one SimpleDraweeView per item, each loaded
 * through ToolImage.frescoDisplayImage. The list is fixed at construction, and an optional
 * OnItemClickLitener receives the tapped item's position through onPhotoClick.
 * MyQuestionListAdapter builds one of these for each question row that has pictures.
 */
package com.solvodex.yuanhe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.utils.ToolImage;

import java.util.List;

/**
 * 问题 图片列表adapter
 */
public class QuestionListPhotosAdapte extends RecyclerView.Adapter<QuestionListPhotosAdapte.MyViewHolder> {
    private Context mContext;
    public List<String> imageDatas;

    /**
     * The list reference is kept as given; a null list yields no items, and later changes to it
     * need a notify call from the owner.
     */
    public QuestionListPhotosAdapte(Context context, List<String> imageDatas) {
        this.mContext = context;
        this.imageDatas = imageDatas;
    }

    @Override
    public int getItemCount() {
        return imageDatas == null ? 0 : imageDatas.size();
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        // Every bind reloads the image, so a recycled drawee shows the string for its new position
        // rather than the old one.
        ToolImage.frescoDisplayImage(viewHolder.sdv_photo_image, imageDatas.get(position));

        // The click listener is attached only if a callback was set before this bind; rows bound
        // earlier stay without it until rebound.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onPhotoClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.question_photos_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdv_photo_image;

        public MyViewHolder(View v) {
            super(v);
            sdv_photo_image = (SimpleDraweeView) v.findViewById(R.id.sdv_photo_image);
        }
    }

    // 定义一个 item 点击的 接口 回调
    public OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnClickLitener) {
        this.mOnItemClickLitener = mOnClickLitener;
    }

    public interface OnItemClickLitener {
        //点击 接口
        void onPhotoClick(View view, int position);
    }
}
