/*
 * A list row for a collected news item that a multi-type list adapter can read: getItemType
 * returns the value stored by setViewType, and the other members carry the row's title,
 * thumbnails, source, time and link.
 */
package com.solvodex.yuanhe.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A collected news row as the collection list shows it, built from MyCollectNewsBean.DataBean.News.
 * viewType picks the row layout: 0 common, 1 pictures, 2 big picture.
 */
public class CollectNewsBean implements MultiItemEntity {

    private int NewsId;
    private String NewsTitle;
    /**
     * Stays null until set; the list is stored by reference.
     */
    private List<String> SmallImg;
    private String Source;
    private String SupTime;
    private boolean IsTop;
    private String Url;
    /**
     * Reads 0, the common layout, until setViewType is called.
     */
    private int viewType;

    /**
     * Returns the stored value unchecked; a value the adapter has no layout for is passed on as
     * is.
     */
    @Override
    public int getItemType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setNewsId(int NewsId) {
        this.NewsId = NewsId;
    }

    public String getNewsTitle() {
        return NewsTitle;
    }

    public void setNewsTitle(String NewsTitle) {
        this.NewsTitle = NewsTitle;
    }

    public List<String> getSmallImg() {
        return SmallImg;
    }

    public void setSmallImg(List<String> SmallImg) {
        this.SmallImg = SmallImg;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String Source) {
        this.Source = Source;
    }

    public String getSupTime() {
        return SupTime;
    }

    public void setTop(boolean IsTop) {
        this.IsTop = IsTop;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
