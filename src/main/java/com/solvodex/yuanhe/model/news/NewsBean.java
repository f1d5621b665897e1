/*
 * One news list entry for a multi-type list adapter. getItemType returns the stored viewType,
 * which the adapter uses to pick the row kind, and the NEWS_ITEM_* constants are the values
 * collected in NEW_ITEM_TYPES. The entry carries a title, a tag, a URL, a sign picture and a list
 * of picture URLs. getShowTime turns the raw publishTime string into display text through
 * RelativeDateFormat.
 */
package com.solvodex.yuanhe.model.news;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solvodex.yuanhe.utils.RelativeDateFormat;

import java.util.ArrayList;
import java.util.List;

public class NewsBean implements MultiItemEntity {
    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        isAudio = audio;
    }
    public static final int NEWS_ITEM_THREE_PIC=101;
    public static final int NEWS_ITEM_COMMON=102;
    public static final int NEWS_ITEM_VIDO=103;

    public static final int AUDIO_SHOW_TYPE=4;
    /**
     * Filled once by the static block below with the three NEWS_ITEM_* values, in declaration
     * order. It is package-private and mutable, so other code in the package can read it or change
     * it.
     */
    static List<Integer> NEW_ITEM_TYPES;

    static {
        NEW_ITEM_TYPES=new ArrayList<>();
        NEW_ITEM_TYPES.add(NEWS_ITEM_THREE_PIC);
        NEW_ITEM_TYPES.add(NEWS_ITEM_COMMON);
        NEW_ITEM_TYPES.add(NEWS_ITEM_VIDO);
    }

    private int newsId;
    /**
     * Left unset, viewType is 0, which matches none of the NEWS_ITEM_* values.
     */
    private int viewType;

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsId() {
        return newsId;
    }
    private boolean isAudio=false;
    private String signPic;
    private String title;
    private int tagType;
    private String publishTime;
    private String newsTag;
    private String url;
    private List<String> pic;//作为三个图片的承载

    /**
     * Returns the same field as getViewType, so setViewType is the only way to change what the
     * adapter receives.
     */
    @Override
    public int getItemType() {
        return viewType;
    }


    /**
     * Computed on each call from publishTime rather than stored. How null or unparsable input is
     * handled depends on RelativeDateFormat.getShowTime.
     */
    public String getShowTime() {
        return RelativeDateFormat.getShowTime(publishTime);
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getPic() {
        return pic;
    }
    public String getPublishTime() {
        return publishTime;
    }

    public String getNewsTag() {
        return newsTag;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getPic.
     */
    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setNewsTag(String newsTag) {
        this.newsTag = newsTag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
