/*
 * Plain serializable holder for one search result row, filled through setters and read back
 * through getters with no checks, conversions or derived values.
 */
package com.solvodex.yuanhe.model.home;

import java.io.Serializable;

public class SearchItem implements Serializable {
  //类型 1新闻 2活动
  public static final int ITEM_TYPE_NEWS=1;
  /**
   * No code in this class compares a field against these two constants, so callers decide which
   * field they are matched with.
   */
  public static final int ITEM_TYPE_ACTIVITY=2;
  /**
   * Left unset, ShowTypeId stays 0, which equals neither ITEM_TYPE constant.
   */
  private int ShowTypeId;

  public void setDtlURL(String dtlURL) {
    DtlURL = dtlURL;
  }

  public String getDtlURL() {
    return DtlURL;
  }

  public int getShowTypeId() {
    return ShowTypeId;
  }

  public void setShowTypeId(int showTypeId) {
    ShowTypeId = showTypeId;
  }

  public boolean isHasLine() {
    return hasLine;
  }

  public void setHasLine(boolean hasLine) {
    this.hasLine = hasLine;
  }

  /**
   * Starts false, so an item reports no line until setHasLine(true) is called on it.
   */
  private boolean hasLine=false;

    private int ID;
    private String Title;
    private String keyword;
    private String SupTime;
    private int TypeID;
    private String DtlURL;
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSupTime(String SupTime) {
        this.SupTime = SupTime;
    }

    public void setTypeID(int TypeID) {
        this.TypeID = TypeID;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSupTime() {
        return SupTime;
    }

    public int getTypeID() {
        return TypeID;
    }
}
