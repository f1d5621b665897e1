/*
 * Holds one page of activities for fastjson, together with search state kept on each activity: a
 * match type, the matched keywords and a pinyin unit of the title. mSearchComparator orders search
 * hits using that state, and the getters marked serialize = false keep it out of JSON that
 * fastjson writes.
 */
package com.solvodex.yuanhe.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.pinyinsearch.model.PinyinSearchUnit;

import java.util.Comparator;
import java.util.List;

public class ActivityBean {

    /**
     * Stays null until set, so callers check it before reading rows.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int TotalCount;
        private int PageIndex;
        private int TotalPages;
        /**
         * Rows stays null unless set; no default list is created.
         */
        private List<Activity> Rows;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public int getPageIndex() {
            return PageIndex;
        }

        public void setPageIndex(int PageIndex) {
            this.PageIndex = PageIndex;
        }

        public int getTotalPages() {
            return TotalPages;
        }

        public void setTotalPages(int TotalPages) {
            this.TotalPages = TotalPages;
        }

        public List<Activity> getRows() {
            return Rows;
        }

        public void setRows(List<Activity> Rows) {
            this.Rows = Rows;
        }

        /**
         * One activity. The search fields below the server's ones are filled locally by
         * SearchActivityHelper; only the four-argument constructor builds the title's pinyin unit.
         */
        public static class Activity {

            private String Title;
            private String TypeName;
            private String StartStr;
            private String Address;
            private int Price;
            private String ImgPath;
            private String Url;

            /**
             * Declaration order matters: the comparator uses compareTo, so SearchByName (ordinal
             * 1) sorts ahead of SearchByNull (ordinal 0), and reordering the constants flips the
             * sort.
             */
            public enum SearchByType {
                SearchByNull, SearchByName
            }

            /**
             * Defaults to SearchByNull, so an activity that is never marked sorts after the name
             * matches.
             */
            private SearchByType searchByType = SearchByType.SearchByNull;
            /**
             * One buffer per activity, reused: setMatchKeywords empties and refills it instead of
             * replacing it, so a buffer returned by getMatchKeywords stays current.
             */
            private StringBuffer matchKeywords = new StringBuffer();
            /**
             * Null for activities built by the no-argument constructor; setTitle does not rebuild
             * it, so it keeps the title given at construction.
             */
            private PinyinSearchUnit namePinyinSearchUnit;

            /**
             * Name matches first, then the earlier the matched text starts in the title, then by
             * title.
             */
            public static final Comparator<Activity> mSearchComparator = new Comparator<Activity>() {
                @Override
                public int compare(Activity lhs, Activity rhs) {
                    // Taking rhs before lhs reverses the enum order: lhs SearchByName against rhs
                    // SearchByNull gives 0 compared with 1, which is -1, so the name match comes
                    // first.
                    if (lhs.searchByType != rhs.searchByType) {
                        return rhs.searchByType.compareTo(lhs.searchByType);
                    }
                    // Example with keywords "Fair": the title "Fair Day" gives 0 and "Spring Fair"
                    // gives 7, so "Fair Day" comes first; a title without the keywords gets
                    // Integer.MAX_VALUE and goes after both.
                    int byStart = Integer.compare(lhs.matchStart(), rhs.matchStart());
                    if (byStart != 0) {
                        return byStart;
                    }
                    // Final tie-break by natural String order; String.valueOf turns a null title
                    // into the text "null" instead of throwing.
                    return String.valueOf(lhs.Title).compareTo(String.valueOf(rhs.Title));
                }
            };

            public Activity() {
            }

            public Activity(String title, String typeName, String startStr, String url) {
                Title = title;
                TypeName = typeName;
                StartStr = startStr;
                Url = url;
                namePinyinSearchUnit = new PinyinSearchUnit(title);
            }

            private int matchStart() {
                // indexOf looks for the whole buffer content and is case-sensitive; a null title
                // counts as no match.
                int index = Title == null ? -1 : Title.indexOf(matchKeywords.toString());
                return index < 0 ? Integer.MAX_VALUE : index;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getTypeName() {
                return TypeName;
            }

            public void setTypeName(String TypeName) {
                this.TypeName = TypeName;
            }

            public String getStartStr() {
                return StartStr;
            }

            public void setStartStr(String StartStr) {
                this.StartStr = StartStr;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public String getImgPath() {
                return ImgPath;
            }

            public void setImgPath(String ImgPath) {
                this.ImgPath = ImgPath;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public void setSearchByType(SearchByType searchByType) {
                this.searchByType = searchByType;
            }

            @JSONField(serialize = false)
            public StringBuffer getMatchKeywords() {
                return matchKeywords;
            }

            /**
             * Passing null appends the text "null", since StringBuffer.append writes a null String
             * that way.
             */
            public void setMatchKeywords(String matchKeywords) {
                this.matchKeywords.delete(0, this.matchKeywords.length());
                this.matchKeywords.append(matchKeywords);
            }

            @JSONField(serialize = false)
            public PinyinSearchUnit getNamePinyinSearchUnit() {
                return namePinyinSearchUnit;
            }

            /**
             * The helper walks a chain of entries per match; the search list is keyed by title, so
             * each activity stands alone and there is no next one.
             */
            @JSONField(serialize = false)
            public Activity getNextActivity() {
                return null;
            }
        }
    }
}
