// Replaces com.lzy.imagepicker.loader.ImageLoader of the ImagePicker library (not served by any registry).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Draws the image file at path into imageView, sized width x height; ImageGridActivity uses it
 * for its cells.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
