/*
 * Helpers for the news screens that build weather-icon lookup tables, the top ad banner header,
 * the hot-search keyword chips, date sections and fixed sample news and image lists. Every method
 * is static and keeps no state between calls, so each call builds fresh maps, lists or views. The
 * banner header ties image loading (Glide) and item clicks to the same data list, and a click
 * opens WebViewActivity through Operation with the item's detail URL.
 */
package com.solvodex.yuanhe.ui.fragment.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.base.Operation;
import com.solvodex.yuanhe.model.home.HomeAdPicResult;
import com.solvodex.yuanhe.model.news.DateSection;
import com.solvodex.yuanhe.model.news.DayEntity;
import com.solvodex.yuanhe.model.news.NewsBean;
import com.solvodex.yuanhe.ui.activity.WebViewActivity;
import com.solvodex.yuanhe.utils.DrawableUtils;
import com.solvodex.yuanhe.utils.ToolLog;
import com.solvodex.yuanhe.utils.ToolSaveData;
import com.solvodex.yuanhe.utils.ToolUnit;
import com.solvodex.yuanhe.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试 的数据
 */

public class ADdebris {
    /**
     * 获取 天气 与 icon 对应 关系
     */
    public static Map<String, Integer> getWeathIconMap() {
        // A new map is built on every call. Several keys share one icon, and text with no entry
        // here makes get return null, so callers must handle a missing icon.
        Map<String, Integer> weatherIcons = new HashMap<>();
        weatherIcons.put("晴", R.mipmap.w_sun);
        weatherIcons.put("多云", R.mipmap.w_cloudy);
        weatherIcons.put("阴天", R.mipmap.w_overcast);
        weatherIcons.put("小雨", R.mipmap.w_lightrain);
        weatherIcons.put("中雨", R.mipmap.w_moderaterain);
        weatherIcons.put("大雨", R.mipmap.w_heavyrain);
        weatherIcons.put("暴雨", R.mipmap.w_heavyrain);
        weatherIcons.put("雷阵雨", R.mipmap.w_thunder_shower);
        weatherIcons.put("冰雹", R.mipmap.w_cloud_hail);
        weatherIcons.put("雾", R.mipmap.w_fog);
        weatherIcons.put("雨加雪", R.mipmap.w_snowandrain);
        weatherIcons.put("小雪", R.mipmap.w_lightsnow);
        weatherIcons.put("中雪", R.mipmap.w_moderatesnow);
        weatherIcons.put("大雪", R.mipmap.w_heavysnow);
        weatherIcons.put("暴雪", R.mipmap.w_heavysnow);
        weatherIcons.put("强风", R.mipmap.w_strongwind);
        weatherIcons.put("疯风", R.mipmap.w_neargale);
        weatherIcons.put("飓风", R.mipmap.w_neargale);
        weatherIcons.put("浮尘", R.mipmap.w_floatingdust);
        weatherIcons.put("扬沙", R.mipmap.w_floatingdust);
        weatherIcons.put("沙尘暴", R.mipmap.w_dust_devil);
        weatherIcons.put("强沙尘暴", R.mipmap.w_severedustdevil);

        return weatherIcons;
    }

    public static Map<Integer, Integer> weatherCodeIconMap() {
        // Integer codes map to icons the same way, and many codes share one icon. A code with no
        // entry, such as 505, gives null from get.
        Map<Integer, Integer> weatherIcons = new HashMap<>();
        weatherIcons.put(100, R.mipmap.w_sun);
        weatherIcons.put(101, R.mipmap.w_cloudy);
        weatherIcons.put(102, R.mipmap.w_overcast);
        weatherIcons.put(103, R.mipmap.w_overcast);
        weatherIcons.put(104, R.mipmap.w_overcast);
        weatherIcons.put(200, R.mipmap.w_strongwind);
        weatherIcons.put(201, R.mipmap.w_strongwind);
        weatherIcons.put(202, R.mipmap.w_strongwind);
        weatherIcons.put(203, R.mipmap.w_strongwind);
        weatherIcons.put(204, R.mipmap.w_strongwind);
        weatherIcons.put(205, R.mipmap.w_strongwind);
        weatherIcons.put(206, R.mipmap.w_strongwind);
        weatherIcons.put(207, R.mipmap.w_strongwind);
        weatherIcons.put(208, R.mipmap.w_neargale);
        weatherIcons.put(209, R.mipmap.w_neargale);
        weatherIcons.put(210, R.mipmap.w_neargale);
        weatherIcons.put(211, R.mipmap.w_neargale);
        weatherIcons.put(212, R.mipmap.w_neargale);
        weatherIcons.put(213, R.mipmap.w_neargale);
        weatherIcons.put(300, R.mipmap.w_lightrain);
        weatherIcons.put(301, R.mipmap.w_heavyrain);
        weatherIcons.put(302, R.mipmap.w_thunder_shower);
        weatherIcons.put(303, R.mipmap.w_snowandrain);
        weatherIcons.put(304, R.mipmap.w_snowandrain);
        weatherIcons.put(305, R.mipmap.w_lightrain);
        weatherIcons.put(306, R.mipmap.w_moderaterain);
        weatherIcons.put(307, R.mipmap.w_heavyrain);
        weatherIcons.put(308, R.mipmap.w_heavyrain);
        weatherIcons.put(309, R.mipmap.w_lightrain);
        weatherIcons.put(310, R.mipmap.w_heavyrain);
        weatherIcons.put(311, R.mipmap.w_heavyrain);
        weatherIcons.put(311, R.mipmap.w_snowandrain);
        weatherIcons.put(400, R.mipmap.w_lightsnow);
        weatherIcons.put(401, R.mipmap.w_moderatesnow);
        weatherIcons.put(402, R.mipmap.w_heavysnow);
        weatherIcons.put(403, R.mipmap.w_heavysnow);
        weatherIcons.put(404, R.mipmap.w_snowandrain);
        weatherIcons.put(405, R.mipmap.w_moderatesnow);
        weatherIcons.put(406, R.mipmap.w_snowandrain);
        weatherIcons.put(406, R.mipmap.w_snowandrain);

        weatherIcons.put(500, R.mipmap.w_fog);
        weatherIcons.put(501, R.mipmap.w_fog);
        weatherIcons.put(502, R.mipmap.w_fog);
        weatherIcons.put(503, R.mipmap.w_floatingdust);
        weatherIcons.put(504, R.mipmap.w_floatingdust);
        weatherIcons.put(506, R.mipmap.w_overcast);
        weatherIcons.put(507, R.mipmap.w_dust_devil);
        weatherIcons.put(508, R.mipmap.w_severedustdevil);

        return weatherIcons;
    }

    /**
     * 获取首页 最上方 自定义 view
     */
    public static View getCustomHeaderView(final Activity context, final List<HomeAdPicResult.DataBean> data,
                                           String searchStr) {
        // The layout is inflated with no parent, so the caller decides where the header is
        // attached.
        View headerView = View.inflate(context, R.layout.fragment_common_ad_carousel, null);
        BGABanner banner = (BGABanner) headerView.findViewById(R.id.fragment_home_ad_carouserl_bgabanner);
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each banner page loads its image URL through Glide. The default image shows
                // while loading and on failure, and thumbnail(0.1f) shows a tenth-size version
                // first.
                Glide.with(banner.getContext()).load(model)
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // A click on a null or empty list does nothing, because there is no bean to read.
                if (data == null || data.size() == 0) {
                    return;
                }
                // The position maps straight to data because imgs below is filled from data in the
                // same order, one entry per item.
                HomeAdPicResult.DataBean bean = data.get(position);
                bean.getNewsId();
                String url = bean.getDtlURL();
                Operation operation = new Operation(context);
                // The saved userId and the item's detail URL go to WebViewActivity as extras, and
                // the page is opened with 1 as the forward code.
                String userId = ToolSaveData.getData(context, "userId");
                operation.addParameter("userId", userId);
                operation.addParameter("webview_url", url);
                operation.forward(WebViewActivity.class, 1);

            }
        });
        // Each page change animates for 500 ms.
        banner.setPageChangeDuration(500);

        List<String> imgs = new ArrayList<>();
        List<String> tips = new ArrayList<>();
        // With null data the banner still gets one fixed image and tip, but it is set to GONE so
        // nothing of it shows.
        if (data == null) {
            imgs.add("http://img.daimg.com/uploads/allimg/160918/1-16091R20429.jpg");
            tips.add("pic three");
            banner.setVisibility(View.GONE);

        } else {
            // Each item adds one big-image URL and one title, so imgs and tips stay the same
            // length.
            for (HomeAdPicResult.DataBean item : data) {
                imgs.add(item.getBigImg());
                tips.add(item.getNewsTitle());
            }
            banner.setVisibility(View.VISIBLE);
        }
        ToolLog.e(" page pic url: ", imgs.toString());
        // setData is called last so the adapter and delegate set above are already in place when
        // the pages are built.
        banner.setData(R.layout.view_image, imgs, tips);

        // The search text view is changed only for a non-empty searchStr. Otherwise it keeps the
        // layout's own text.
        if (!TextUtils.isEmpty(searchStr)) {
            TextView tvSearch = (TextView) headerView.findViewById(R.id.et_fragment_search_news);
            tvSearch.setText(searchStr);
        }
        return headerView;
    }


    public static List<String> getNewsPagersData() {
        // Returns five fixed image URLs, in a new list on each call.
        List<String> data = new ArrayList<>();
        data.add("http://img.daimg.com/uploads/allimg/160918/1-16091R20429.jpg");
        data.add("http://img.daimg.com/uploads/allimg/160927/1-16092G60331.jpg");
        data.add("http://img.daimg.com/uploads/allimg/160917/3-16091H22033.jpg");
        data.add("http://img.daimg.com/uploads/allimg/160922/1-160922222K7.jpg");
        data.add("http://img.daimg.com/uploads/allimg/160910/3-160910225543.jpg");
        return data;
    }

    /**
     * Builds 15 sample beans: five with view type 101, then five with 102, then five with 103, in
     * that order.
     */
    public static List<NewsBean> generateData() {
        List<NewsBean> data = new ArrayList<>();
        List<NewsBean> mData = new ArrayList<>();

        // All five type-101 beans share this one three-item list object, so a change to it shows
        // in each of them.
        List<String> tepPic = new ArrayList<>();
        tepPic.add("http://d.lanrentuku.com/down/png/1602/tiantiansifangmao/tiantiansifangmao-02.png");
        tepPic.add("http://d.lanrentuku.com/down/png/1602/tiantiansifangmao/tiantiansifangmao-05.png");
        tepPic.add("http://d.lanrentuku.com/down/png/1602/tiantiansifangmao/tiantiansifangmao-03.png");
        for (int i = 0; i < 5; i++) {
            NewsBean tep = new NewsBean();
            tep.setTitle("这只是个pic" + i + "测试");
            tep.setViewType(101);
            tep.setNewsTag("推广");
            // i % 2 alternates the tag type 0, 1, 0, 1, 0 across the five items. The type-103 loop
            // sets no tag type.
            tep.setTagType(i % 2);
            tep.setPublishTime("一个小时前");
            tep.setSignPic("http://d.lanrentuku.com/down/png/1602/tiantiansifangmao/tiantiansifangmao-02.png");
            tep.setPic(tepPic);
            mData.add(tep);
        }
        for (int i = 0; i < 5; i++) {
            NewsBean tep = new NewsBean();
            tep.setTitle("这只是个comm" + i + "测试");
            tep.setViewType(102);
            tep.setNewsTag("推荐");
            tep.setTagType(i % 2);
            tep.setPublishTime("一个小时前");
            tep.setSignPic("http://d.lanrentuku.com/down/png/1602/tiantiansifangmao/tiantiansifangmao-02.png");
            mData.add(tep);
        }
        for (int i = 0; i < 5; i++) {
            NewsBean tep = new NewsBean();
            tep.setTitle("这只是个vido" + i + "测试");
            tep.setViewType(103);
            tep.setNewsTag("转载");
            tep.setPublishTime("一个小时前");
            tep.setSignPic("http://d.lanrentuku.com/down/png/1602/tiantiansifangmao/tiantiansifangmao-12.png");
            mData.add(tep);
        }


        // Only mData is returned. The data list above is never filled.
        return mData;
    }

    /**
     * convert List<DayEntity> to DateSection
     */
    public static List<DateSection> getDateList(List<DayEntity> dateList) {
        // Each DayEntity is wrapped in one DateSection, keeping the input order. A null list
        // throws NullPointerException in the loop.
        List<DateSection> data = new ArrayList<>();
        for (DayEntity tep : dateList) {
            data.add(new DateSection(tep));
        }
        return data;
    }

    public static FlowLayout getHotSearchViews(Context context, List<String> hotKeyWords, View.OnClickListener clickListener) {

        FlowLayout layout = new FlowLayout(context);
        // The 4dp base spacing gives the values 8dp and 12dp passed to setSpace.
        int space = ToolUnit.dipToPx(context, 4);
        layout.setSpace(space * 2, space * 3);

        // One TextView chip is made for each keyword, in list order, and an empty list gives an
        // empty layout.
        for (int i = 0; i < hotKeyWords.size(); i++) {
            String data = hotKeyWords.get(i);
            TextView tv = new TextView(context);
            tv.setText(data);
            tv.setTextColor(context.getResources().getColorStateList(R.color.home_search_hot_item));
            tv.setGravity(Gravity.CENTER);
            int padding = ToolUnit.dipToPx(context, 3);
            // A 3dp unit gives 12dp of padding left and right and 3dp top and bottom.
            tv.setPadding(padding * 4, padding, padding * 4, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Both backgrounds are rectangle shapes built with a 45dp value. The normal one uses
            // the divider color and the pressed one uses green, and the selector switches between
            // them on touch.
            GradientDrawable normalBg = DrawableUtils.getShape(GradientDrawable.RECTANGLE, ToolUnit.dipToPx(context, 45), context.getResources()
                    .getColor(R.color.divider));
            GradientDrawable pressedBg = DrawableUtils.getShape(GradientDrawable.RECTANGLE, ToolUnit.dipToPx(context, 45), context.getResources()
                    .getColor(R.color.green));
            StateListDrawable selector = DrawableUtils.getSelector(normalBg, pressedBg);
            tv.setBackgroundDrawable(selector);
            // Every chip shares one listener, so the listener must tell chips apart by the clicked
            // view, for example by its text.
            tv.setOnClickListener(clickListener);
            layout.addView(tv);
        }
        return layout;
    }
}
