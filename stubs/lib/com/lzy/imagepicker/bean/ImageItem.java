// Replaces com.lzy.imagepicker.bean.ImageItem of the ImagePicker library (not served by any registry).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked image: the path of its file.
 */
public class ImageItem implements Serializable {
    public String path;
}
