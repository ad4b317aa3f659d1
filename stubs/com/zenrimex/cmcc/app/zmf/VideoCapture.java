// Stand-in for the native media engine's Java side: camera enumeration and the capture backend base.
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import org.json.JSONObject;

/**
 * Cameras are the Camera1 indices, read through DeviceFilter.getCameraInfo. A capture id is
 * "Camera" followed by the index. Backends override the package-private abstract methods.
 */
abstract class VideoCapture {
    private static final String ID_PREFIX = "Camera";

    /** When set, previews go to this holder instead of an off-screen texture. */
    static SurfaceHolder _previewHolder = null;

    /**
     * Uses the native camera driver when the engine lists it in its traits and it initializes,
     * otherwise Camera1 through CamView.
     */
    static VideoCapture create(Context context) {
        if (Zmf.zmfTraits().contains("CamDrv |") && CamDrv.camdrvInit(Build.MODEL, Zmf.LOG_INFO) == 0) {
            return new CamDrv(context);
        }
        return new CamView(context);
    }

    /**
     * Returns the holder that was set before.
     */
    static SurfaceHolder setPreviewDisplay(SurfaceHolder holder) {
        SurfaceHolder old = _previewHolder;
        _previewHolder = holder;
        return old;
    }

    VideoCapture(Context context) {
    }

    int getCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * name needs two slots: id and a readable name.
     */
    int getName(int index, String[] name) {
        if (index < 0 || index >= getCount()) {
            return -1;
        }
        name[0] = ID_PREFIX + index;
        name[1] = (DeviceFilter.getCameraInfo(index).facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? "Front " : "Back ") + name[0];
        return 0;
    }

    String getCaptureFront() {
        return getCaptureByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    String getCaptureBack() {
        return getCaptureByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private String getCaptureByFacing(int facing) {
        for (int i = 0; i < getCount(); i++) {
            if (DeviceFilter.getCameraInfo(i).facing == facing) {
                return ID_PREFIX + i;
            }
        }
        return null;
    }

    /**
     * Capture id to camera index, or -1 for an unknown id.
     */
    int getIndexById(String captureId) {
        for (int i = 0; i < getCount(); i++) {
            if ((ID_PREFIX + i).equals(captureId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills [0] facing (1 = front), [1] the camera's mounting angle and [2] the display orientation
     * for a preview on the current screen rotation.
     */
    int getOrient(String captureId, int[] orient) {
        int index = getIndexById(captureId);
        if (index < 0) {
            return -1;
        }
        CaptureInfo ci = DeviceFilter.getCameraInfo(index);
        // sScreenOrient is the opposite of the display rotation.
        int degrees = (360 - ZmfVideo.sScreenOrient) % 360;
        orient[0] = ci.facing;
        orient[1] = ci.orientation;
        if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orient[2] = (360 - (ci.orientation + degrees) % 360) % 360;
        } else {
            orient[2] = (ci.orientation - degrees + 360) % 360;
        }
        return 0;
    }

    /**
     * The getOrient values of the capture, or null for an unknown id.
     */
    int[] getCamParam(String captureId) {
        int[] param = new int[3];
        return getOrient(captureId, param) == 0 ? param : null;
    }

    /**
     * Overrides the facing of a capture: ZmfVideo.FACE_FRONT or FACE_BACK.
     */
    int face(String captureId, int face) {
        int index = getIndexById(captureId);
        if (index < 0) {
            return -1;
        }
        CaptureInfo ci = DeviceFilter.getCameraInfo(index);
        ci.facing = face == ZmfVideo.FACE_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        ci.override = true;
        return 0;
    }

    int teminate() {
        return stopAll();
    }

    abstract int effect(int type, JSONObject param, Object[] results);

    abstract int rotate(String captureId, int angle);

    abstract int start(String captureId, int width, int height, int fps);

    abstract int stop(String captureId);

    abstract int stopAll();
}
