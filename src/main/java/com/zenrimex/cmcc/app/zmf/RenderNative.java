/*
 * Static JNI entry points into a native renderer. Three thin wrappers add a Surface under a string
 * tag, remove a tag, or set its rotation, each returning the native result code.
 */
package com.zenrimex.cmcc.app.zmf;

import android.view.Surface;

class RenderNative {
    static native int nlInit(String d, int type);
    static native int nlTerm();
    static native int nlRenderAdd(Surface w, String tag);
    static native int nlRenderRemove(String tag);
    static native int nlRenderRotate(String tag, int rotate);

    static int renderAdd(Surface w, String tag){
        return nlRenderAdd(w, tag);
    }

    static int renderRemove(String tag){
        return nlRenderRemove(tag);
    }

    static int renderRotate(String tag, int rotate){
        return nlRenderRotate(tag, rotate);
    }
}
