/*
 * Mutable description of one image load. Its source comes from the constructor, and display and
 * caching options are assigned directly on the public fields before into hands the request to the
 * loader.
 */
package com.evberia.academy.vowifi.base.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;

public class ImageRequest {

    public File file;
    public Uri uri;
    public int resId;
    public String path;
    public View target;
    public LoadListener listener;
    public int width;
    public int height;
    public float aspectRatio;
    public float scale;
    public boolean memoryCache;
    public boolean diskCache;
    public boolean circleCrop;
    public int placeholderId;
    public int errorId;
    public boolean fade;
    /**
     * Defaults to RGB_565, which stores two bytes per pixel and has no alpha channel.
     */
    public Bitmap.Config config = Bitmap.Config.RGB_565;
    public ImageEngine handler;

    public ImageRequest(int resId) {
        this.resId = resId;
    }

    public ImageRequest(Uri uri) {
        this.uri = uri;
    }

    public ImageRequest(String path) {
        this.path = path;
    }

    /**
     * Records the target and dispatches at once, so every option must already be set.
     */
    public void into(View target) {
        this.target = target;
        ImageLoader.getInstance().dispatch(this);
    }
}
