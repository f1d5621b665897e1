/*
 * Reply holder whose Data wraps a Rows list of SearchItem entries; no paging counts are kept here.
 */
package com.solvodex.yuanhe.model.home;

import java.util.List;

public class HomeSearchResult {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Returned as stored, and null when unset.
         */
        private List<SearchItem> Rows;

        public List<SearchItem> getRows() {
            return Rows;
        }

        public void setRows(List<SearchItem> Rows) {
            this.Rows = Rows;
        }
    }
}
