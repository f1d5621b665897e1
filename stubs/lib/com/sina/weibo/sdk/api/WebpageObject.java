// Stand-in for com.sina.weibo.sdk.api.WebpageObject of the Weibo SDK (the Weibo client cannot be had here).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * A web page to share: its title, address, description, id, the text shown by default and a
 * thumbnail.
 */
public class WebpageObject {
    public String title;
    public String actionUrl;
    public String description;
    public String identify;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }
}
