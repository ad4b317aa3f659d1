// Stand-in for the native media engine's Java side: the screen-capture consent activity.
package com.zenrimex.cmcc.app.zmf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * Started by ScreenCapture.start (NEW_TASK) when there is no projection yet. It asks the user for
 * MediaProjection consent, passes the projection, or null when refused, to
 * ZmfVideo.createScreenCapture, and finishes.
 */
public class ZmfActivity extends Activity {
    private static final int REQUEST_PROJECTION = 1;

    private MediaProjectionManager mManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A recreated activity is still waiting for the first request's answer.
        if (savedInstanceState == null) {
            startActivityForResult(mManager.createScreenCaptureIntent(), REQUEST_PROJECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROJECTION) {
            ZmfVideo.createScreenCapture(resultCode == RESULT_OK && data != null
                    ? mManager.getMediaProjection(resultCode, data) : null);
            finish();
        }
    }
}
