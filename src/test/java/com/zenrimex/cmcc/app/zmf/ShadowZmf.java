package com.zenrimex.cmcc.app.zmf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers the native methods of the media library with no-ops, so zmfTraits would be
 * null. With no native library loaded no native backend is compiled in: the trait list is empty.
 */
@Implements(className = "com.zenrimex.cmcc.app.zmf.Zmf")
public class ShadowZmf {

    @Implementation
    protected static String zmfTraits() {
        return "";
    }
}
