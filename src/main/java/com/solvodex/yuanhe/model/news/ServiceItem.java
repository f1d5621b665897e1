/*
 * A service entry whose image, name and URL are set once by the constructor. Only getters are
 * exposed, so these values cannot be changed through this class after creation.
 */
package com.solvodex.yuanhe.model.news;

public class ServiceItem {

    private String Image;
    private String Name;
    private String Url;

    public ServiceItem(String image, String name, String url) {
        Image = image;
        Name = name;
        Url = url;
    }

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }
}
