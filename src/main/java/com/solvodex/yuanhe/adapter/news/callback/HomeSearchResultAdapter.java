/*
 * Binds a sectioned search result list. Header items set the header text; other items show a title
 * with every occurrence of the search keyword colored green, the publish time, and a divider line
 * shown or hidden per item.
 */
package com.solvodex.yuanhe.adapter.news.callback;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solvodex.yuanhe.R;
import com.solvodex.yuanhe.model.home.HomeSearchSection;
import com.solvodex.yuanhe.model.home.SearchItem;

import java.util.List;

/**
 * 首页/新闻搜索结果：分组标题（相关新闻、相关活动）和结果行（标题中的关键字高亮、发布时间、分割线）
 */
public class HomeSearchResultAdapter extends BaseSectionQuickAdapter<HomeSearchSection> {

    public HomeSearchResultAdapter(Context context, int layoutResId, int sectionHeadResId, List<HomeSearchSection> data) {
        super(layoutResId, sectionHeadResId, data);
        // mContext is the base adapter's field; it is set here because highlight reads its color
        // through it.
        mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HomeSearchSection item) {
        helper.setText(R.id.iv_text_view_service_header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSearchSection item) {
        SearchItem searchItem = item.t;
        helper.setText(R.id.tv_home_search_item_title, highlight(searchItem.getTitle(), searchItem.getKeyword()))
                .setText(R.id.tv_home_search_item_time, searchItem.getSupTime())
                .setVisible(R.id.view_home_search_item_line, searchItem.isHasLine());
    }

    /**
     * Returns text unchanged when either text or keyword is null or empty, otherwise a span-marked
     * copy of it.
     */
    private CharSequence highlight(String text, String keyword) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(mContext, R.color.green);
        // The search resumes after each match, so matches never overlap: in "aaaa" with keyword
        // "aa" the spans cover 0-2 and 2-4, and a title with no match comes back without spans.
        int start = text.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }
}
