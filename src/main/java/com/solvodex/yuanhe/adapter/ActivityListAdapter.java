/*
 * Fills a list of activity cards from a list the caller binds. Each row shows the title, start
 * text, address, type, a free or paid price tag and a cover image. The image is fetched only on a
 * Wi-Fi connection; otherwise an empty path is passed to the image loader. The view holder sizes
 * each cover to the full screen width at a 2:1 ratio. Clicks and long clicks go to the listener
 * set through setOnItemClickLitener, which must be set before rows are bound for those rows to get
 * listeners.
 */
package com.solvodex.yuanhe.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.ActivityBean;
import com.solvodex.yuanhe.utils.ToolImage;
import com.solvodex.yuanhe.utils.ToolNetwork;
import com.solvodex.yuanhe.utils.ToolPhone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.MyViewHolder> {


    public List<ActivityBean.DataBean.Activity> datas;

    private OnItemClickLitener mOnItemClickLitener;

    int mNormalBg = R.drawable.bg_rectangle_with_stroke_only;
    int mRedBg = R.drawable.bg_rectangle_with_red_stroke_only;

    private int currentYear = 0;

    private Context mContext;
    private Calendar calendar;
    private SimpleDateFormat format;
    public ActivityListAdapter(Context mContext) {
        this.mContext = mContext;
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Only swaps the list reference and does not notify, so the caller has to notify the adapter
     * before rows refresh. A null list shows zero rows.
     */
    public void bindData(List<ActivityBean.DataBean.Activity> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final ActivityListAdapter.MyViewHolder viewHolder, int position) {
        ActivityBean.DataBean.Activity activity = datas.get(position);
        viewHolder.tvTitle.setText(activity.getTitle());
        viewHolder.tvTime.setText(activity.getStartStr()+"开始");
        viewHolder.tvAddress.setText(activity.getAddress());
        viewHolder.tvActivityType.setText(activity.getTypeName());
        // The price is turned into a string so setTagBg can compare it with "0".
        setTagBg(viewHolder.tvPrice,""+activity.getPrice());

        // 根据当前网络条件加载图片，连接类型为1时才加载
        if (ToolNetwork.getConnectedType(mContext) == ConnectivityManager.TYPE_WIFI) {
            ToolImage.frescoDisplayImage(viewHolder.sdvActivityImage, activity.getImgPath());
        } else {
            ToolImage.frescoDisplayImage(viewHolder.sdvActivityImage, "");
        }
        // Listeners report the position given to this bind. With no listener set, the row gets
        // none, and a listener set later reaches only rows bound after that.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, position);
                    // Returning false leaves the long press marked as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * 根据是否免费设置价格标签的文字和背景颜色
     * @param tvPrice
     * @param price
     */
    private void setTagBg(TextView tvPrice, String price) {
        // Both branches set the text, background and color, so a recycled row never keeps the
        // previous row's tag style.
        if ("0".equals(price)) {
            tvPrice.setText("免费");
            tvPrice.setBackgroundResource(mRedBg);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.news_list_item_tag));
        } else {
            tvPrice.setText("收费");
            tvPrice.setBackgroundResource(mNormalBg);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.news_list_publish_time));
        }
    }

    @Override
    public ActivityListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_item,
                parent, false);
        return new ActivityListAdapter.MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        private RelativeLayout freeLayout;
        private SimpleDraweeView sdvActivityImage;
        private TextView tvActivityType;
        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;
        private TextView tvAddress;

        public MyViewHolder(View view)
        {
            super(view);

            sdvActivityImage = (SimpleDraweeView) view.findViewById(R.id.sdv_activity_image);
            tvActivityType = (TextView) view.findViewById(R.id.tv_activity_type);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);

            // Example: on a screen 1080 pixels wide the image becomes 1080 by 540. The cast
            // requires the image's parent to be a RelativeLayout.
            int width = ToolPhone.getScreenWidth(mContext);
            RelativeLayout.LayoutParams para;
            para = (RelativeLayout.LayoutParams) sdvActivityImage.getLayoutParams();
            para.width = width;
            para.height = width/2;

            sdvActivityImage.setLayoutParams(para); //为ImageView设置改变后的布局属性。
        }
    }

    //define interface
    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
        void onItemLongClick(View view , int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
