/*
 * Callback that receives the decoded bitmap on success, or the exception on failure.
 */
package com.evberia.academy.vowifi.base.image;

import android.graphics.Bitmap;

public interface LoadListener {

    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
