/*
 * Reply holder for a services page: Data is a list of modules, each with a name and a Services
 * list of entries holding an image, a name and a URL. ServicesBean has the same three fields as
 * ServiceItem, but it has setters and no constructor.
 */
package com.solvodex.yuanhe.model.news;

import java.util.List;

public class ServicePageResult {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * A plain String per module, and nothing here checks it for uniqueness.
         */
        private String ModuleName;
        /**
         * Null until set; each module has its own list, returned as stored.
         */
        private List<ServicesBean> Services;

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String ModuleName) {
            this.ModuleName = ModuleName;
        }

        public List<ServicesBean> getServices() {
            return Services;
        }

        public void setServices(List<ServicesBean> Services) {
            this.Services = Services;
        }

        public static class ServicesBean {

            private String Image;
            private String Name;
            private String Url;

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }
        }
    }
}
