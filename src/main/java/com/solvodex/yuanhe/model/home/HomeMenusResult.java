/*
 * Reply holder whose Data is a list of menu entries, each with a name, an image string and a URL
 * string.
 */
package com.solvodex.yuanhe.model.home;

import java.util.List;

public class HomeMenusResult {

    /**
     * The getter returns the stored list without copying it, null when unset.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Entries carry no ordering field, so their order is simply the list's order.
         */
        private String Name;
        private String Image;
        private String Url;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
