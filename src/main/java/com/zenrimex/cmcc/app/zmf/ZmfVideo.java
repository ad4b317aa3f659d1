/*
 * Provides one static entry point for camera capture, screen capture and video rendering,
 * forwarding each call to the VideoCapture backend, the optional ScreenCapture, a Render view,
 * RenderNative or the Zmf layer. Capture, callback and conversion calls need a successful
 * initialize first: until sCapture is set they log an error and return -1, 0 or null, or do
 * nothing. Most calls that act on a given render view skip that check. Device tilt from an
 * OrientationEventListener is snapped to 0, 90, 180 or 270 and copied into separate capture and
 * render angles, each gated by its own rotation mask. Listening is switched on and off by a shared
 * count that captureStart/captureStop and renderStart/renderStop move. Events coming back from the
 * lower layers fan out to every Callback in sCallbacks, and terminate tears the pieces down and
 * clears the listener and render sets.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static members, so all state below is process-wide and shared by every caller.
 */
public final class ZmfVideo {
    public static final int ROTATION_ANGLE_0 = 0;
    public static final int ROTATION_ANGLE_90 = 90;
    public static final int ROTATION_ANGLE_180 = 180;
    public static final int ROTATION_ANGLE_270 = 270;

    /**
     * Screen rotation in degrees: recomputed from the default display on each device rotation, or
     * pinned by screenOrientation, after which the display is no longer consulted.
     */
    static int sScreenOrient = 0;
    /**
     * Last angle passed to renderRotate(View, int); nothing else in this class reads it.
     */
    public static int sCamAngle = 0;
    public static final int ROTATION_AUTO_SCREEN = -1;
    public static final int ROTATION_FIXED_SCREEN = -2;

    public final static int MIRROR_NONE = 0;
    public final static int MIRROR_HORIZONTAL = 0x1;
    public final static int MIRROR_VERTICAL = 0x2;
    public final static int MIRROR_FLIP_FROM_LEFT = 0x4;
    public final static int MIRROR_FLIP_FROM_TOP = 0x8;
    /**
     * Has the same value as MIRROR_HORIZONTAL | MIRROR_VERTICAL (0x1 | 0x2).
     */
    public final static int MIRROR_AUTO = 0x3;

    public final static int FACE_FRONT = 0x1;
    public final static int FACE_BACK = 0x2;

    public final static int PIXEL_I420 = 1;
    public final static int PIXEL_IYUV = 2;
    public final static int PIXEL_RGB24 = 3;
    public final static int PIXEL_ABGR = 4;
    public final static int PIXEL_ARGB = 5;
    public final static int PIXEL_ARGB4444 = 6;
    public final static int PIXEL_RGB565 = 7;
    public final static int PIXEL_ARGB1555 = 8;
    public final static int PIXEL_YUY2 = 9;
    public final static int PIXEL_YV12 = 0xA;
    public final static int PIXEL_UYVY = 0xB;
    public final static int PIXEL_MJPG = 12;
    public final static int PIXEL_NV21 = 13;
    public final static int PIXEL_NV12 = 14;
    public final static int PIXEL_BGRA = 15;

    /**
     * Bit n stands for angle n * 90, which is how onDeviceRotation turns an angle into a mask bit,
     * e.g. 180 / 90 = 2 gives 1 << 2 = ROTATION_MASK_180.
     */
    public final static int ROTATION_MASK_0 = 0x1;
    public final static int ROTATION_MASK_90 = 0x2;
    public final static int ROTATION_MASK_180 = 0x4;
    public final static int ROTATION_MASK_270 = 0x8;
    public final static int ROTATION_MASK_ALL = (ROTATION_MASK_0 | ROTATION_MASK_90 | ROTATION_MASK_180 | ROTATION_MASK_270);

    public static final int RENDER_EFFECT_NONE = 0;
    public static final int RENDER_EFFECT_BLUR = 1;
    public static final int RENDER_EFFECT_GREY = 2;
    public static final int RENDER_EFFECT_MASK = 3;
    public static final int RENDER_EFFECT_MAGNIFIER = 4;

    public static final int RENDER_FULL_SCREEN = 0;
    public static final int RENDER_FULL_CONTENT = 1;

    public static final int SOURCE_PEER = 0;
    public static final int SOURCE_CAPTURE = 1;
    public static final int SOURCE_FILE = 2;

    public static final int RENDER_MATCH_NONE = 0;
    public static final int RENDER_MATCH_TIMESTAMP = 1;

    public static final int RENDER_AUTO = -1;

    /**
     * Apart from NONE the values are distinct powers of two; they are passed to the capture
     * backend unchanged as the type argument of captureEffect.
     */
    public static final int CAPTURE_EFFECT_NONE = 0;
    public static final int CAPTURE_EFFECT_SMART_EXPOSURE = 1;
    public static final int CAPTURE_EFFECT_GAMMA_CORRECTION = 2;
    public static final int CAPTURE_EFFECT_CONTRAST_ENHANCE = 4;
    public static final int CAPTURE_EFFECT_FACE_ENHANCE = 8;

    /**
     * Created by initialize only on API level 21 or higher, so every screen-capture path checks it
     * for null first.
     */
    private static ScreenCapture sSCapture = null;
    /**
     * Non-null only between a successful initialize and terminate; most entry points use it as the
     * "initialized" gate.
     */
    private static VideoCapture sCapture = null;
    /**
     * Render views currently known to this class; renderRequestRemove(int, String) searches it by
     * id, and views leave it only when they report themselves inactive.
     */
    private static Set<Render> sRenders = new HashSet<>();
    /**
     * Listeners for the fan-out methods; being a HashSet, adding the same listener twice keeps one
     * entry, and iteration order is unspecified.
     */
    private static Set<Callback> sCallbacks = new HashSet<>();
    /**
     * Which device angles may update the render and capture angles; a mask of 0 freezes the angle
     * at the last fixed value.
     */
    private static int _videoRenderRotationMask = ROTATION_MASK_ALL;
    private static int _videoCaptureRotationMask = ROTATION_MASK_ALL;

    /**
     * Current render and capture angles in degrees, read through renderOrientation and
     * captureOrientation.
     */
    private static int _videoRenderFixedAngle = ROTATION_ANGLE_0;
    private static int _videoCaptureFixedAngle = ROTATION_ANGLE_0;
    /**
     * Reference counts of active capture and render users of the orientation listener; the
     * listener runs while their sum is above zero.
     */
    private static int sOrientCaptureCount = 0;
    private static int sOrientRenderCount = 0;
    /**
     * Created once on the first initialize that gets a context and kept across terminate, so a
     * later initialize reuses it.
     */
    private static OrientationEventListener sOrientationListener = null;
    /**
     * Captured next to the listener in initialize and cleared by screenOrientation, which stops
     * display-based updates of sScreenOrient.
     */
    private static Display sDefaultDisplay = null;

    /**
     * True only when the Zmf traits advertise native rendering and its library initialises; gates
     * the Surface and renderId paths of renderAdd, renderRemove and renderRotate.
     */
    private static boolean sSupportNativeRender = false;

    /**
     * Filled by CaptureFront and CaptureBack with the ids reported by the backend; null until
     * those are called.
     */
    public static String CAPTURE_FRONT = null;
    public static String CAPTURE_BACK = null;
    /**
     * Capture id that captureStart and captureStop route to screen capture; while it is null, no
     * id matches it, because equals(null) is false.
     */
    public static String CaptureScreen;
    /**
     * Last snapped device orientation, one of 0, 90, 180 or 270, starting at 0; it is replayed
     * when a rotation mask changes.
     */
    private static int _deviceOrientation = ROTATION_ANGLE_0;

    /**
     * Returns 0 rather than -1 when not initialized, so callers see "no cameras" instead of an
     * error code.
     */
    public static int cameraGetCount() {
        if (sCapture == null) {
            logError("video not initialized");
            return 0;
        }
        return sCapture.getCount();
    }

    /**
     * The backend writes the camera name into strName, which the caller supplies as an output
     * array.
     */
    public static int cameraGetName(int index, String[] strName) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        return sCapture.getName(index, strName);
    }

    /**
     * The returned value is whatever id Zmf assigns, which captureRemoveCallback takes back.
     */
    public static int captureAddCallback(CaptureCallback callback) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }

        return Zmf.videoCaptureAddCallback(callback);
    }

    /**
     * Needs no initialize, so listeners can be registered before the first event can fire.
     */
    public static void addCallback(Callback callback) {
        sCallbacks.add(callback);
    }

    /**
     * Refreshes the public CAPTURE_BACK cache on each call; CaptureFront below does the same for
     * CAPTURE_FRONT.
     */
    public static String CaptureBack() {
        if (sCapture == null) {
            logError("video not initialized");
            return null;
        }
        CAPTURE_BACK = sCapture.getCaptureBack();
        return CAPTURE_BACK;
    }

    public static String CaptureFront() {
        if (sCapture == null) {
            logError("video not initialized");
            return null;
        }
        CAPTURE_FRONT = sCapture.getCaptureFront();
        return CAPTURE_FRONT;
    }

    /**
     * Forwards a start event to every listener with the times argument always 0.
     */
    static void captureDidStart(String capId, int width, int height, int fps) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.captureDidStart(capId, width, height, fps, 0);
        }
    }

    /**
     * Parses param as a JSON object and hands it with type and args to the capture backend;
     * returns -1 when not initialized or when the text is not valid JSON.
     */
    public static int captureEffect(int type, String param, Object[] args) {
        if (sCapture != null) {
            trace("captureEffect: " + type + "," + param);
            JSONObject effectParam = null;
            // A null param is passed on as a null effect object rather than treated as an error.
            if (param != null) {
                JSONTokener jsonParser = new JSONTokener(param);
                try {
                    effectParam = (JSONObject) jsonParser.nextValue();
                } catch (JSONException e) {
                    e.printStackTrace();
                    logError("invalid:" + param);
                    return -1;
                }
            }
            return sCapture.effect(type, effectParam, args);
        } else {
            logError("video not initialized");
        }
        return -1;
    }

    /**
     * Applies one on/off choice to both capture and render: true allows all four angles, false
     * uses mask 0 so both stay at the given angle.
     */
    public static int captureEnableRotation(boolean autoRotation, int angle) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        // Because the mask setters act only when the mask changes, calling this twice with the
        // same autoRotation ignores the second angle, e.g. (false, 90) then (false, 180) leaves
        // 90.
        int flag = (autoRotation ? ROTATION_MASK_ALL : 0);
        captureListenRotation(flag, angle);
        renderListenRotation(flag, angle);
        return 0;
    }

    public static int captureFace(String capId, int face) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        trace("captureFace: " + capId + "," + face);
        return sCapture.face(capId, face);
    }

    /**
     * Same result as cameraGetCount, including 0 when not initialized.
     */
    public static int captureGetCount() {
        return cameraGetCount();
    }

    public static int captureGetIndex(String capId) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        return sCapture.getIndexById(capId);
    }

    public static int captureGetName(int index, String[] strName) {
        return cameraGetName(index, strName);
    }

    /**
     * The backend writes the orientation into the caller-supplied array.
     */
    public static int captureGetOrient(String capId, int[] orientation) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        return sCapture.getOrient(capId, orientation);
    }

    static int[] getCamParam(String capId) {
        if (sCapture == null) {
            logError("video not initialized");
            return null;
        }
        return sCapture.getCamParam(capId);
    }

    /**
     * Sets which device angles drive the capture angle and the angle used when none does; returns
     * 0 once initialized.
     */
    public static int captureListenRotation(int mask, int fixedAngle) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        trace("captureListenRotation: " + mask + (fixedAngle));
        // Nothing changes, not even the fixed angle, when the same mask is set again.
        if (_videoCaptureRotationMask != mask) {
            _videoCaptureRotationMask = mask;
            // Brings negative angles into range, e.g. -90 becomes (270) % 360 = 270, and 450
            // becomes 810 % 360 = 90.
            _videoCaptureFixedAngle = (fixedAngle + 360) % 360;
            // Replays the current device orientation so a newly allowed angle takes effect at
            // once; with mask ALL and the device at 90, the fixed angle just stored is overwritten
            // by 90.
            if (mask != 0) {
                onDeviceRotation(_deviceOrientation);
            }
        }
        return 0;
    }
    /**
     * Current capture angle, either the fixed one or the last device angle the mask let through.
     */
    static int captureOrientation () {
        return _videoCaptureFixedAngle;
    }

    /**
     * Takes an id returned by captureAddCallback.
     */
    public static int captureRemoveCallback(int id) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }

        return Zmf.videoCaptureRemoveCallback(id);
    }

    /**
     * This and the next two methods only relay lower-layer requests to every registered listener.
     */
    static void captureRequestChange(String capId, int width, int height, int fps) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.captureRequestChange(capId, width, height, fps);
        }
    }

    static void captureRequestStart(String capId, int width, int height, int fps) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.captureRequestStart(capId, width, height, fps);
        }
    }

    static void captureRequestStop(String capId) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.captureRequestStop(capId);
        }
    }

    /**
     * Needs a non-null capture id; the angle goes to the backend unchanged.
     */
    public static int captureRotate(String capId, int angle) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        if (capId == null) {
            logError("null capture id");
            return -1;
        }

        trace("captureRotate: " + capId + "," + angle);
        return sCapture.rotate(capId, angle);
    }

    /**
     * Pins the screen orientation exactly as screenOrientation does.
     */
    public static int captureSetScreenOrientation(int orient) {
        return screenOrientation(orient);
    }

    /**
     * Routes the id to screen capture or to the camera backend, returning the chosen backend's
     * result or -1 on a missing prerequisite.
     */
    public static int captureStart(String sCapId, int width, int height, int fps) {
        int ret = -1;
        if (sCapture == null) {
            logError("video not initialized");
            return ret;
        }
        if (sCapId == null) {
            logError("null capture id");
            return ret;
        }
        trace("captureStart: " + sCapId + "," + width + "," + height + "," + fps);

        // The sCapId != null test is always true here because null was rejected above.
        if (sCapId != null && sCapId.equals(CaptureScreen)) {
            if (sSCapture != null) {
                // Each backend object is also the lock for its own start and stop, so screen and
                // camera calls don't block each other.
                synchronized (sSCapture) {
                    return sSCapture.start(width, height, fps);
                }
            }

            logError("screen capture not initialized: requiried api 21; current " + Build.VERSION.SDK_INT);
            return ret;
        }

        synchronized (sCapture) {
            // Raises the capture count before starting, whether or not start succeeds; captureStop
            // lowers it whatever stop returns.
            enableRotation(true, false, false);
            return sCapture.start(sCapId, width, height, fps);
        }
    }

    /**
     * Mirrors captureStart: the same id test picks screen or camera capture, and only the camera
     * path changes the rotation count.
     */
    public static int captureStop(String sCapId) {
        int ret = -1;
        if (sCapture == null) {
            logError("video not initialized");
            return ret;
        }
        if (sCapId == null) {
            logError("null capture id");
            return ret;
        }
        trace("captureStop: " + sCapId);

        if (sCapId != null && sCapId.equals(CaptureScreen)) {
            if (sSCapture != null) {
                synchronized (sSCapture) {
                    return sSCapture.stop();
                }
            }

            logError("screen capture not initialized: requiried api 21; current " + Build.VERSION.SDK_INT);
            return ret;
        }
        synchronized (sCapture) {
            enableRotation(false, false, false);
            return sCapture.stop(sCapId);
        }
    }

    /**
     * Resets the capture side of the orientation count to zero, then stops screen capture and
     * finally every camera capture under the backend's lock; the render count is left as it is.
     */
    public static int captureStopAll() {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        trace("captureStopAll");
        enableRotation(false, false, true);

        if (sSCapture != null) {
            synchronized (sSCapture) {
                sSCapture.stop();
            }
        }

        synchronized (sCapture) {
            return sCapture.stopAll();
        }
    }

    /**
     * Delegates to Zmf; the only local check is the initialize gate.
     */
    public static int convertFromI420(ByteBuffer bufYUV, int size, ByteBuffer bufRGB, int pixelFormat, int stride) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        return Zmf.convertFromI420(bufYUV, size, bufRGB, pixelFormat, stride);
    }

    /**
     * Same as the overload below with null strides.
     */
    public static int convertToI420(final ByteBuffer srcBuf, int srcSize, ByteBuffer dstBuf, int dstSize, int pixelFormat, int angle) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        return Zmf.convertToI420(srcBuf, srcSize, dstBuf, dstSize, pixelFormat, angle, null);
    }

    public static int convertToI420(final ByteBuffer srcBuf, int srcSize, ByteBuffer dstBuf, int dstSize, int pixelFormat, int angle, int[] strides) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        return Zmf.convertToI420(srcBuf, srcSize, dstBuf, dstSize, pixelFormat, angle, strides);
    }

    /**
     * Fails with -1 below API 21, where initialize never creates the screen capture object.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int createScreenCapture(MediaProjection mediaProjection) {
        if (sSCapture == null) {
            logError("screen capture not initialized: requiried api 21; current " + Build.VERSION.SDK_INT);
            return -1;
        }
        trace("createScreenCapture");
        synchronized (sSCapture) {
            return sSCapture.createScreenCapture(mediaProjection);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int destroyScreenCapture() {
        if (sSCapture == null) {
            logError("screen capture not initialized");
            return -1;
        }
        trace("destoryScreenCapture");
        synchronized (sSCapture) {
            return sSCapture.destroyScreenCapture();
        }
    }

    /**
     * Counts orientation listeners for render and capture separately and enables the listener when
     * the total first reaches 1 and disables it when it returns to 0; before initialize the
     * listener is null and nothing is counted.
     */
    private static synchronized void enableRotation(boolean enable, boolean render, boolean all) {
        if (sOrientationListener == null) {
            return;
        }
        if (enable) {
            if (render) {
                sOrientRenderCount++;
            } else {
                sOrientCaptureCount++;
            }
            // Only the move from 0 to 1 enables the listener, e.g. capture 1 then render 1 gives
            // total 2 and no second enable.
            if (sOrientRenderCount + sOrientCaptureCount == 1) {
                trace("start listening rotation");
                sOrientationListener.enable();
            }
        } else {
            // With nothing counted, a stop call returns early, so counts can't go negative and the
            // listener isn't disabled twice.
            if (sOrientRenderCount + sOrientCaptureCount == 0) {
                return;
            }
            if (render) {
                // With all set, the chosen side's count is zeroed in one step; otherwise it drops
                // by one and never below zero.
                if (all) {
                    sOrientRenderCount = 0;
                } else if (sOrientRenderCount > 0) {
                    sOrientRenderCount--;
                }
            } else {
                if (all) {
                    sOrientCaptureCount = 0;
                } else if (sOrientCaptureCount > 0) {
                    sOrientCaptureCount--;
                }
            }

            // Disables once the sum is zero, e.g. render 1 and capture 0 with a render stop gives
            // 0 and stops listening.
            if (sOrientRenderCount + sOrientCaptureCount == 0) {
                trace("stop listening rotation");
                sOrientationListener.disable();
            }
        }
    }

    /**
     * Builds the orientation listener, Zmf, the camera backend, native render support and screen
     * capture, each only if not already present, so repeated calls are harmless; returns -1 for a
     * null context or a failed Zmf or backend start.
     */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            logError("android context is null");
            return -1;
        }
        // Created even if Zmf or the backend then fails, and kept by terminate.
        if (sOrientationListener == null) {
            sOrientationListener = new OrientationEventListener(context) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Negative values are the listener's unknown orientation, e.g. a device lying
                    // flat, and are ignored.
                    if (orientation < 0) {
                        return;
                    }
                    // Reverses the reported angle before it is compared with _deviceOrientation
                    // and snapped.
                    orientation = 360 - orientation;
                    // Near upright while already at 0 is ignored; otherwise rotate once outside the +/-60 band
                    boolean bRotate = (_deviceOrientation != ROTATION_ANGLE_0 ||
                            (orientation < 300 && orientation > 60))
                            && (orientation < (_deviceOrientation - 60) || orientation > (_deviceOrientation + 60));
                    if (!bRotate) {
                        return;
                    }

                    // Snaps to a multiple of 90 by rounding odd multiples of 45 up: 260 / 45 = 5,
                    // plus 1 = 6, times 45 = 270; 100 / 45 = 2 stays 2 and gives 90; 360 gives 8,
                    // 360, then 0.
                    orientation /= 45;
                    orientation += orientation % 2;
                    orientation *= 45;
                    orientation %= 360;
                    onDeviceRotation(orientation);
                }
            };
            // Kept so onDeviceRotation can read the screen rotation on each device change.
            sDefaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        // Zmf must be up before the capture backend and native render are set up.
        if (sCapture == null) {
            if (Zmf.initialize(context) != 0) {
                return -1;
            }
            logInfo("initialize Video");
            // From here on the application context is used, including for screen capture when this
            // call also created the backend.
            context = context.getApplicationContext();
            sCapture = VideoCapture.create(context);
            if (sCapture == null) {
                return -1;
            }

            // Needs both the "RenderNative |" token in the Zmf traits string and a zero result
            // from the native library init.
            sSupportNativeRender = (Zmf.zmfTraits().contains("RenderNative |") &&
                    RenderNative.nlInit(context.getApplicationInfo().nativeLibraryDir, Build.VERSION.SDK_INT) == 0);
        }
        // The API level check keeps screen capture absent on older devices, which the
        // screen-capture calls report as not initialized.
        if (sSCapture == null && Build.VERSION.SDK_INT >= 21) {
            sSCapture = new ScreenCapture(context);
            logInfo("init screen capture: SDK version " + Build.VERSION.SDK_INT);
        }
        return 0;
    }

    /**
     * Levels passed to Zmf: 0 debug, 1 info, 2 warn, 3 error.
     */
    public static void logDebug(String logString) {
        Zmf.zmfLog(0, logString);
    }

    public static void logError(String error) {
        Zmf.zmfLog(3, error);
    }

    public static void logInfo(String info) {
        Zmf.zmfLog(1, info);
    }

    public static void logWarn(String logString) {
        Zmf.zmfLog(2, logString);
    }

    /**
     * Packs the two plane strides into the array form the other overload takes.
     */
    public static void onCapture(String capId, int pixelFormat, int width, int height, int strideY, int strideUV, ByteBuffer bfData) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        Zmf.onVideoCapture(capId, pixelFormat, width, height, new int[]{strideY, strideUV}, bfData);
    }

    public static void onCapture(String capId, int pixelFormat, int width, int height, int[] strides, ByteBuffer bfData) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        Zmf.onVideoCapture(capId, pixelFormat, width, height, strides, bfData);
    }

    public static void onCaptureDidStop(String capId) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        trace("onCaptureDidStop: " + capId);
        Zmf.onVideoCaptureDidStop(capId);
    }

    /**
     * Stores a snapped device angle: each side's fixed angle follows it only if its mask has that
     * angle's bit, while _deviceOrientation always follows it.
     */
    static void onDeviceRotation(int orient) {
        // Turns the angle into its mask bit, e.g. 270 / 90 = 3 gives 1 << 3 = ROTATION_MASK_270; a
        // mask of 0 lets no angle through.
        int mask = (1 << (orient / 90));
        if ((_videoCaptureRotationMask & mask) != 0) {
            _videoCaptureFixedAngle = orient;
        }
        if ((mask & _videoRenderRotationMask) != 0) {
            _videoRenderFixedAngle = orient;
        }
        _deviceOrientation = orient;
        if (null != sDefaultDisplay) {
            // Display rotation steps 0 to 3 become 0, 270, 180, 90, e.g. step 1 gives (360 - 90) %
            // 360 = 270; skipped once screenOrientation has cleared the display.
            sScreenOrient = (360 - sDefaultDisplay.getRotation() * 90) % 360;
        }
    }

    /**
     * Unlike the neighbouring methods, this one forwards without the initialize check.
     */
    public static void onErrorOccurred(String error) {
        Zmf.videoErrorOccurred(error);
    }

    /**
     * Hands a render frame to Zmf with Y and UV strides kept as separate arguments.
     */
    public static void onRender(String renderId, int pixelFormat, int width, int height, int strideY, int strideUV, ByteBuffer data) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        Zmf.onVideoRender(renderId, pixelFormat, width, height, strideY, strideUV, data);
    }

    public static void onRenderDidReceive(View render, int nType, String renderId, int width, int height) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        trace("onRenderDidReceive: " + renderId + "," + width + "," + height);
        Zmf.videoRenderDidReceive(render, nType, renderId, width, height);
    }

    public static void onRenderDidResize(View render, int nType, String renderId, int width, int height) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        trace("onRenderDidResize: " + renderId + "," + width + "," + height);
        Zmf.videoRenderDidResize(render, nType, renderId, width, height);
    }

    public static void onRenderDidStart(View render, int nType, String renderId, int width, int height) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        trace("onRenderDidStart: " + renderId + "," + width + "," + height);
        Zmf.videoRenderDidStart(render, nType, renderId, width, height);
    }


    /**
     * Forwards a removal request for one render id on the given view to Zmf.
     */
    public static void onRenderRequestRemove(View render, int MediaType, String renderId) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        trace("onRenderRequestRemove: " + renderId);
        Zmf.onVideoRenderRequestRemove(render, MediaType, renderId);
    }


    public static void removeCallback(Callback callback) {
        sCallbacks.remove(callback);
    }

    /**
     * Accepts a Render, which is tracked in sRenders before the id is added, or, when native
     * rendering is on, a Surface; any other object returns -1, and no initialize is required.
     */
    public static int renderAdd(Object render, String renderId, int zOrder, int Source) {
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        trace("renderAdd: " + renderId + "," + zOrder + "," + Source);
        if (render instanceof Render) {
            Render r = (Render) render;
            sRenders.add(r);
            return r.videoRenderAdd(renderId, zOrder, Source);
        }
        // Surfaces are never tracked in sRenders, so renderRequestRemove(int, String) can't find
        // their ids.
        if (sSupportNativeRender && render instanceof Surface) {
            return RenderNative.renderAdd((Surface) render, renderId);
        }
        logError("renderAdd:not child of Zmf.Render");
        return -1;
    }

    public static int renderAddCallback(RenderCallback callback) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }

        return Zmf.videoRenderAddCallback(callback);
    }


    /**
     * This and the next two methods relay render events to every registered listener.
     */
    static void renderDidReceive(View render, int nType, String renderId, int width, int height) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.renderDidReceive(render, nType, renderId, width, height);
        }
    }

    static void renderDidResize(View render, int nType, String renderId, int width, int height) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.renderDidResize(render, nType, renderId, width, height);
        }
    }

    static void renderDidStart(View render, int nType, String renderId, int width, int height) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.renderDidStart(render, nType, renderId, width, height);
        }
    }

    /**
     * Checks the view type before the id and logs the call first, so rejected calls still appear
     * in the trace; param is parsed as in captureEffect.
     */
    public static int renderEffect(View render, String renderId, int type, String param, Object[] args) {
        trace("renderEffect: " + renderId + "," + type + "," + param);
        if (!(render instanceof Render)) {
            logError("renderEffect: not child of Zmf.Render");
            return -1;
        }
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        JSONObject effectParam = null;
        if (param != null) {
            JSONTokener jsonParser = new JSONTokener(param);
            try {
                effectParam = (JSONObject) jsonParser.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                logError("invalid:" + param);
                return -1;
            }
        }
        Render r = (Render) render;
        return r.videoRenderEffect(renderId, type, effectParam, args);
    }

    public static int renderFillMode(View render, String renderId, int mode) {
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        trace("renderFillMode: " + renderId + "," + mode);
        if (render instanceof Render) {
            Render r = (Render) render;
            return r.videoRenderFillMode(renderId, mode);
        }
        logError("renderFillMode: not child of Zmf.Render");
        return -1;
    }

    /**
     * Like the other view methods it needs a Render view and a non-null id, and it returns the
     * view's own result.
     */
    public static int renderFreeze(View render, String renderId, boolean freeze) {
        trace("renderFreeze: " + renderId + "," + freeze);
        if (!(render instanceof Render)) {
            logError("renderFreeze: not child of Zmf.Render");
            return -1;
        }
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        Render r = (Render) render;
        return r.videoRenderFreeze(renderId, freeze);
    }

    public static int renderGetLocation(View render, String renderId, float[] rect) {
        trace("renderMatch: "+ renderId);
        if (!(render instanceof Render)) {
            logError("renderGetLocation: not child of Zmf.Render");
            return -1;
        }
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        Render r = (Render) render;
        return r.videoRenderGetLocation(renderId, rect);
    }

    /**
     * Same rules as captureListenRotation, applied to the render angle and mask.
     */
    public static int renderListenRotation(int mask, int fixedAngle) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }
        trace("renderListenRotation: " + mask + fixedAngle);
        if (_videoRenderRotationMask != mask) {
            _videoRenderRotationMask = mask;
            _videoRenderFixedAngle = (fixedAngle + 360) % 360;
            if (mask != 0) {
                onDeviceRotation(_deviceOrientation);
            }
        }
        return 0;
    }

    /**
     * Only the first id is checked; param is parsed to JSON and params goes to the view unchanged.
     */
    public static int renderMatch(View render, String renderId1, int mode, String param, Object[] params) {
        trace("renderMatch: " + renderId1 + "," + mode + "," + param);
        if (!(render instanceof Render)) {
            logError("renderMatch: not child of Zmf.Render");
            return -1;
        }
        if (renderId1 == null) {
            logError("render source is null");
            return -1;
        }
        Render r1 = (Render) render;
        JSONObject effectParam = null;
        if (param != null) {
            JSONTokener jsonParser = new JSONTokener(param);
            try {
                effectParam = (JSONObject) jsonParser.nextValue();
            } catch (JSONException e) {
                e.printStackTrace();
                logError("invalid:" + param);
                return -1;
            }
        }
        return r1.videoRenderMatch(renderId1, mode, effectParam, params);
    }

    public static int renderMirror(View render, String renderId, int mode) {
        trace("renderMirror: " + renderId + "," + mode);
        if (!(render instanceof Render)) {
            logError("renderMirror: not child of Zmf.Render");
            return -1;
        }
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        Render r = (Render) render;
        return r.videoRenderMirror(renderId, mode);
    }

    public static int renderMove(View render, String renderId, float left, float top, float right, float bottom) {
        trace("renderMove: " + renderId + "," + left + "," + top + "," + right + "," + bottom);
        if (!(render instanceof Render)) {
            logError("renderMove: not child of Zmf.Render");
            return -1;
        }
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        Render r = (Render) render;
        return r.videoRenderMove(renderId, left, top, right, bottom);
    }

    /**
     * Both overloads just call surfaceView, which picks the GL view type.
     */
    public static SurfaceView renderNew(Context context) {
        return surfaceView(context);
    }

    public static SurfaceView renderNew(Context context, int glVersion)
    {
        return surfaceView(context, glVersion);
    }

    /**
     * Current render angle, either the fixed one or the last device angle the render mask let
     * through.
     */
    static int renderOrientation () {
        return _videoRenderFixedAngle;
    }

    /**
     * Removes one id from a Render view, or, when native rendering is on, from RenderNative for
     * any other view, including null.
     */
    public static int renderRemove(View render, String renderId) {
        if (renderId == null) {
            logError("render source is null");
            return -1;
        }
        trace("renderRemove: " + renderId);

        if (render != null && render instanceof Render) {
            Render r = (Render) render;
            int nret = r.videoRenderRemove(renderId);
            // The view stays tracked while it still reports itself active, e.g. while it shows
            // other ids.
            if (!r.isActive()) {
                sRenders.remove(render);
            }
            return nret;
        }
        // The renderId != null test always holds here because null was rejected at the start.
        if (sSupportNativeRender && renderId != null) {
            return RenderNative.renderRemove(renderId);
        }
        logError("renderRemove: not child of Zmf.Render");
        return -1;
    }

    /**
     * Clears every id on a Render view and untracks it once it reports inactive.
     */
    public static int renderRemoveAll(View render) {
        trace("renderRemoveAll");
        if (render instanceof Render) {
            Render r = (Render) render;
            int nret = r.videoRenderRemoveAll();
            if (!r.isActive()) {
                sRenders.remove(render);
            }
            return nret;
        }
        logError("renderRemoveAll: not child of Zmf.Render");
        return -1;
    }

    public static int renderRemoveCallback(int id) {
        if (sCapture == null) {
            logError("video not initialized");
            return -1;
        }

        return Zmf.videoRenderRemoveCallback(id);
    }

    /**
     * Both ids must be non-null before the view is asked to swap them.
     */
    public static int renderReplace(View render, String renderId1, String renderId2) {
        if (renderId1 == null || renderId2 == null) {
            logError("render source is null");
            return -1;
        }
        trace("renderReplace: " + renderId1 + "," + renderId2);
        if (render instanceof Render) {
            Render r = (Render) render;
            return r.videoRenderReplace(renderId1, renderId2);
        }
        logError("renderReplace: not child of Zmf.Render");
        return -1;
    }

    /**
     * Relays a request to add a render for the given id and type to every listener.
     */
    static void renderRequestAdd(String renderId, int type) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.renderRequestAdd(renderId, type);
        }
    }

    /**
     * Looks up every tracked view that shows the id and passes each one to Zmf, so one id can
     * match several views.
     */
    static void renderRequestRemove(int type, String renderId) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Render r : sRenders) {
            if (r.has(renderId)) {
                // Relies on every tracked Render also being a View.
                Zmf.onVideoRenderRequestRemove((View) r, type, renderId);
            }
        }
    }

    /**
     * Overload taking the view itself; relays the request to listeners instead of searching
     * sRenders.
     */
    static void renderRequestRemove(View render, int type, String renderId) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.renderRequestRemove(render, type, renderId);
        }
    }

    /**
     * Records the angle in sCamAngle before the view rotates, so it changes even if the view then
     * fails.
     */
    public static int renderRotate(View render, int angle) {
        trace("renderRotate: " + angle);
        if (render instanceof Render) {
            Render r = (Render) render;
            sCamAngle = angle;
            return r.videoRenderRotate(angle);
        }
        logError("renderRotate: not child of Zmf.Render");
        return -1;
    }

    /**
     * Native-only: returns -1 when native rendering is off or the id is null.
     */
    public static int renderRotate(String renderId, int angle) {
        trace("renderRotate: " + renderId + "," + angle);
        if (sSupportNativeRender && renderId != null) {
            return RenderNative.renderRotate(renderId, angle);
        }
        return -1;
    }

    /**
     * Needs no initialize; only the id and the path are checked before Zmf takes the snapshot.
     */
    public static int renderSnapshot(String sCapID, int width, int height, String path) {
        if (sCapID == null || path == null) {
            logError("Snapshot param invalid is null");
            return -1;
        }
        return Zmf.videoRenderSnapshot(sCapID, width, height, path);
    }

    /**
     * Each call raises the render rotation count and tracks the view, even if the view was already
     * started.
     */
    public static int renderStart(View render) {
        trace("renderStart: ");
        if (render instanceof Render) {
            enableRotation(true, true, false);
            Render r = (Render) render;
            sRenders.add(r);
            return r.videoRenderStart();
        }
        logError("renderStart: not child of Zmf.Render");
        return -1;
    }

    /**
     * Returns 0 without changing the count for views that aren't tracked Render views.
     */
    public static int renderStop(View render) {
        trace("renderStop: ");
        int ret = 0;
        // Only tracked views lower the render count, which keeps stops for unknown views from
        // disabling the listener early.
        if ((render instanceof Render) && sRenders.contains(render)) {
            enableRotation(false, true, false);
            Render r = (Render) render;
            ret = r.videoRenderStop();
            if (!r.isActive()) {
                sRenders.remove(render);
            }
        }
        return ret;
    }

    /**
     * Pins the screen orientation and stops display-based updates of it until initialize creates a
     * new listener and display.
     */
    public static int screenOrientation(int orient) {
        trace("screenOrientation: " + orient);
        sDefaultDisplay = null;
        // Normalises angles, e.g. -90 gives 270 % 360 = 270 and 450 gives 810 % 360 = 90.
        sScreenOrient = (orient + 360) % 360;
        return 0;
    }

    /**
     * Delegates straight to the backend's static method, with no initialize check.
     */
    public static SurfaceHolder setPreviewDisplay(SurfaceHolder holder) {
        return VideoCapture.setPreviewDisplay(holder);
    }

    /**
     * Uses the device's required GLES version from ConfigurationInfo to choose the view.
     */
    public static SurfaceView surfaceView(Context ctx) {
        ActivityManager am = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = am.getDeviceConfigurationInfo();

        return surfaceView(ctx, configurationInfo.reqGlEsVersion);
    }

    public static SurfaceView surfaceView(Context ctx, int glVersion) {
        trace("renderNew: " + glVersion);
        // The major version sits in the upper 16 bits, so 0x00020000 is GLES 2.0: 0x00030000 gives
        // a GLES2View and 0x00010001 a GLES1View.
        if (glVersion >= 0x00020000) {
            return new GLES2View(ctx);
        } else {
            return new GLES1View(ctx);
        }
    }

    /**
     * Always returns 0, even when nothing was initialized.
     */
    public static synchronized int terminate() {

        trace("terminate:");
        // Teardown order: screen capture first, then the camera driver and capture, then Zmf last.
        // Zmf.terminate runs only if capture was initialized. The orientation listener is kept,
        // so a later initialize reuses it, but its counts are cleared and it is disabled.
        enableRotation(false, false, true);
        // Runs after the capture side has been zeroed, so whichever call brings the total to zero
        // is the one that disables the listener.
        enableRotation(false, true, true);
        if (sSCapture != null) {
            sSCapture.destroyScreenCapture();
            sSCapture = null;
        }
        if (sCapture != null) {
            CamDrv.camdrvTerm();
            sCapture.teminate();
            sCapture = null;
            logInfo("terminate Video");
            Zmf.terminate();
        }
        // Listeners and tracked views are dropped even when capture was never initialized, so
        // callers must add them again after the next initialize.
        sCallbacks.clear();
        sRenders.clear();
        return 0;
    }

    /**
     * Returns null below API 14, which callers must check for.
     */
    public static TextureView textureView(Context ctx) {
        trace("textureView: ");
        if (Build.VERSION.SDK_INT < 14) {
            return null;
        }
        return new ZmfTextureView(ctx);
    }

    /**
     * Traces go to the info level through logInfo.
     */
    private static void trace(String str) {
        logInfo(str);
    }

    /**
     * Relays an error to every listener, but only once initialize has succeeded.
     */
    static void videoErrorOccurred(String error) {
        if (sCapture == null) {
            logError("video not initialized");
            return;
        }
        for (Callback callback : sCallbacks) {
            callback.videoErrorOccurred(error);
        }
    }

    /**
     * Frame hook registered through captureAddCallback; it receives the plane strides as one
     * array.
     */
    public interface CaptureCallback {
        boolean onFrame(String capId, int timeStamp, int width, int height, int[] strides, ByteBuffer bfData);
    }

    public interface RenderCallback {
        boolean onFrame(String renderId, int timeStamp, int width, int height, int strideY, int strideUV, ByteBuffer bfData, int nType);
    }

    /**
     * Listener for the events that the package-private fan-out methods dispatch; register it with
     * addCallback and remove it with removeCallback.
     */
    public interface Callback {
        void captureDidStart(String capId, int width, int height, int fps, int times);

        void captureRequestChange(String capId, int width, int height, int fps);

        void captureRequestStart(String capId, int width, int height, int fps);

        void captureRequestStop(String capId);

        void renderDidReceive(View render, int nType, String renderId, int width, int height);

        void renderDidResize(View render, int nType, String renderId, int width, int height);

        void renderDidStart(View render, int nType, String renderId, int width, int height);

        void renderRequestAdd(String renderID, int rType);

        void renderRequestRemove(View render, int nType, String renderID);

        void videoErrorOccurred(String error);
    }
}
