/*
 * Sets a TextView's text with the first occurrence of a keyword colored with R.color.green.
 */
package com.solvodex.yuanhe.utils.searchactivity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.solvodex.yuanhe.R;

public class ViewUtil {

    /**
     * 显示 text，其中第一处 keyword 变色；keyword 为空或不在 text 中时原样显示
     */
    public static void showTextHighlight(TextView textView, String text, String keyword) {
        if (text == null) {
            textView.setText(null);
            return;
        }
        // indexOf is case-sensitive and finds only the first match. An empty or null keyword skips
        // the search.
        int start = TextUtils.isEmpty(keyword) ? -1 : text.indexOf(keyword);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        SpannableString highlight = new SpannableString(text);
        int color = textView.getResources().getColor(R.color.green);
        // For example, text "summer camp" with keyword "camp" gives start 7, and characters 7 to
        // 10 are colored. Exclusive flags keep the span from spreading to text inserted at its
        // edges.
        highlight.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(highlight);
    }
}
