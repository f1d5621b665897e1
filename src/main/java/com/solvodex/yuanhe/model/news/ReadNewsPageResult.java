/*
 * Holds Data as a list of strings, and the getter hands out the stored list, null when unset.
 */
package com.solvodex.yuanhe.model.news;

import java.util.List;

public class ReadNewsPageResult {

    private List<String> Data;

    public List<String> getData() {
        return Data;
    }

    public void setData(List<String> Data) {
        this.Data = Data;
    }
}
