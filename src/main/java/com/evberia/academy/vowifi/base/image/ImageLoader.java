/*
 * Process-wide entry point that creates image requests and routes each one to an engine once its
 * target is set. Callers pick a source with a load method, set options on the returned request,
 * and call into, which comes back here through dispatch. Unless the request carries its own
 * handler, setImageEngine must be called first.
 */
package com.evberia.academy.vowifi.base.image;

import android.net.Uri;

public class ImageLoader {

    private static volatile ImageLoader instance;
    /**
     * Static, so one assignment affects every later dispatch.
     */
    private static ImageEngine engine;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private void checkInitialized() {
        if (engine == null) {
            throw new NullPointerException("you must be set your imageLoader at first!");
        }
    }

    public ImageRequest load(int resId) {
        return new ImageRequest(resId);
    }

    public ImageRequest load(Uri uri) {
        return new ImageRequest(uri);
    }

    public ImageRequest load(String path) {
        return new ImageRequest(path);
    }

    public void setImageEngine(ImageEngine engine) {
        ImageLoader.engine = engine;
    }

    /**
     * A per-request handler wins, and checkInitialized throws only when falling back to an unset
     * global engine.
     */
    public void dispatch(ImageRequest imageRequest) {
        ImageEngine engine;
        if (imageRequest.handler != null) {
            engine = imageRequest.handler;
        } else {
            checkInitialized();
            engine = ImageLoader.engine;
        }
        engine.load(imageRequest);
    }

}
