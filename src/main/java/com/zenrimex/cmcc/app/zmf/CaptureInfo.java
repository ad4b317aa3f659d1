/*
 * A Camera.CameraInfo whose override flag marks caller-supplied facing and orientation, which
 * DeviceFilter returns as stored instead of re-querying.
 */
package com.zenrimex.cmcc.app.zmf;

import android.hardware.Camera;

class CaptureInfo extends Camera.CameraInfo {
    boolean override;
    
    CaptureInfo() {
        super();
        this.override = false;
    }
    
    CaptureInfo(Camera.CameraInfo captureInfo) {
        super();
        this.facing = captureInfo.facing;
        this.orientation = captureInfo.orientation;
        this.override = true;
    }
}
