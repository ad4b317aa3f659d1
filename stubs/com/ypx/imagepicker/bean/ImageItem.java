// Stand-in for com.ypx.imagepicker.bean.ImageItem (picture bean of an image-picker library no registry serves), with only the two obfuscated members the app uses.
package com.ypx.imagepicker.bean;

public class ImageItem {

    /**
     * Path or URL of the picture.
     */
    public String k;

    public void a(String path) {
        k = path;
    }
}
