/*
 * Connects a native media library to Java-side capture, render, audio and codec code. Loading the
 * class loads the native library, and `initialize`/`terminate` are reference counted around the
 * native start and stop. Event methods build a JSONObject, pass it to `sendMessage` so registered
 * observers are notified on `_handler`, and then post the matching `ZmfVideo` or `ZmfAudio` call
 * to the same handler. Codec classes are registered by name in `_codecsMap`, and `codecNew`
 * instantiates them as `ZmfCodec` objects that the `codec*` helpers drive. Each piece of shared
 * state has its own lock: the map, the observer set, and the class lock for the count.
 */
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members, so the codec map, the observer set, the handler and the reference count
 * are shared by every caller.
 */
public final class Zmf {
    static {
        // A load failure is logged and swallowed, so the class still loads. Any native method
        // declared below then throws UnsatisfiedLinkError when it is called.
        try {
            System.loadLibrary("zmf");
        } catch (Throwable e) {
            Log.e("ZMF", "loadLibrary libzmf.so failed!");
            e.printStackTrace();
        }
    }

    /**
     * Keys of the JSONObject payloads that the event methods below pass to observers. `Window`
     * carries a View object rather than text.
     */
    public final static String AudioInput = "AudioInput";
    public final static String AudioOutput = "AudioOutput";
    public final static String Capture = "Capture";
    public final static String Render = "Render";
    public final static String Window = "Window";
    public final static String SourceType = "SourceType";
    public final static String Angle = "Angle";
    public final static String Face = "Face";
    public final static String Width = "Width";
    public final static String Height = "Height";
    public final static String SamplingRate = "SamplingRate";
    public final static String ChannelNumber = "ChannelNumber";
    public final static String FrameRate = "FrameRate";
    public final static String AcousticEchoCancel = "AcousticEchoCancel";
    public final static String AutoGainControl = "AutoGainControl";
    /**
     * Event codes passed to `sendMessage` and on to `ZmfObserver.handleNotification`. The values
     * are not contiguous: render events use 25 to 29, and the capture change uses 30.
     */
    public final static int AudioInputRequestStart = 1;
    public final static int AudioInputRequestStop = 2;
    public final static int AudioInputDidStart = 3;
    public final static int AudioOutputRequestStart = 4;
    public final static int AudioOutputRequestStop = 5;
    public final static int AudioOutputDidStart = 6;
    public final static int AudioErrorOccurred = 7;
    public final static int VideoCaptureRequestStart = 20;
    public final static int VideoCaptureRequestStop = 21;
    public final static int VideoCaptureDidStart = 22;
    public final static int VideoCaptureRequestChange = 30;
    public final static int VideoRenderRequestAdd = 25;
    public final static int VideoRenderDidReceive = 26;
    public final static int VideoRenderDidStart = 27;
    public final static int VideoRenderDidResize = 28;
    public final static int VideoRenderRequestRemove = 29;
    public final static int VideoErrorOccurred = 31;

    /**
     * Payload keys for the single string that `videoErrorOccurred` and `audioErrorOccurred` send.
     */
    public final static String VideoError = "VideoError";
    public final static String AudioError = "AudioError";

    /**
     * Pixel format codes in the form taken by the `pixelFormat` argument of `convertToI420` and
     * `convertFromI420`.
     */
    static final int PIXEL_AUTO = 0;
    static final int PIXEL_I420 = 1;
    static final int PIXEL_IYUV = 2;
    static final int PIXEL_RGB24 = 3;
    static final int PIXEL_ABGR = 4;
    static final int PIXEL_ARGB = 5;
    static final int PIXEL_ARGB4444 = 6;
    static final int PIXEL_RGB565 = 7;
    static final int PIXEL_ARGB1555 = 8;
    static final int PIXEL_YUY2 = 9;
    static final int PIXEL_YV12 = 10;
    static final int PIXEL_UYVY = 11;
    static final int PIXEL_MJPG = 12;
    static final int PIXEL_NV21 = 13;
    static final int PIXEL_NV12 = 14;
    static final int PIXEL_BGRA = 15;

    /**
     * Level argument for `zmfLog`. The failure paths in this class log at `LOG_ERROR`, and
     * observer registration logs at `LOG_INFO`.
     */
    static final int LOG_DEBUG = 0;
    static final int LOG_INFO = 1;
    static final int LOG_WARN = 2;
    static final int LOG_ERROR = 3;

    /**
     * Maps a full codec name such as "zmf.builtin.H264.encoder" to the class that `codecNew`
     * instantiates. Every read and write synchronizes on the map itself.
     */
    private static Map<String, Class> _codecsMap = new HashMap<>();

    /* ********************** 数据回调接口 **********************/

    static native void onAudioInput(String iAudioInput, int samplingRate, int channels, ByteBuffer data, int length, int dbSPL, int voiceQuality);

    static native void onAudioInputDidStop(String iAudioInput);

    static native void onAudioOutput(String iAudioOutput, int samplingRate, int channels, ByteBuffer data);

    static native void onAudioOutputDidStop(String iAudioOutput);

    static native void onVideoCapture(String iCapture, int rotation, int width, int height, int[] bufferN, ByteBuffer buffer);

    static native void onVideoCaptureDidStop(String iCapture);

    static native void onVideoRender(String iRender, int rotation, int width, int height, int errLevel, int fillMode, ByteBuffer data);

    static native int onCaptureEnhance(int face, String format);

    /**
     * Called only from `initialize`, with the app package name, its native library directory and
     * the SDK level.
     */
    private static native int zmfInitialize(String packageName, String dir, int sdkVer);

    /**
     * Called only from `terminate`, when the reference count drops to zero.
     */
    private static native int zmfTerminate();

    static native String zmfTraits();

    /**
     * Native logging used by every error path in this class, so those paths also depend on the
     * library having loaded.
     */
    static native void zmfLog(int level, String log);

    /* ********************** 编解码器 **********************/

    public static native boolean codecHasClass(String codecName);

    /**
     * Native half of registration. The public `codecRegister(String, Class)` treats a negative
     * result as failure and then leaves `_codecsMap` untouched.
     */
    private static native int codecRegister(String codecName);

    /**
     * Native half of `codecDeregister`. A negative result keeps the Java map entry in place.
     */
    private static native int codecDeRegister(String codecName);

    /**
     * Turns a registered name into a ready codec. The last dot-separated part selects the encoder
     * flag, and the part before it is passed to `init` as the codec type. For example,
     * "zmf.builtin.H264.encoder" splits into four parts and calls `init(true, "H264", ...)`, while
     * "H264.decoder" calls `init(false, "H264", ...)`. Any last part other than "encoder" gives
     * false. Returns null on every failure.
     */
    static Object codecNew(String codecName, long context, long params) {
        String[] andStr = codecName.split("\\.");
        // A name without a dot, such as "H264", yields one part and is rejected here, because the
        // code reads two parts from the end.
        if (andStr == null || andStr.length < 2) {
            zmfLog(LOG_ERROR, "invalid codecName");
            return null;
        }
        Class cls;
        // Only the lookup holds the lock. Instantiation and `init` run outside it, so a slow codec
        // constructor does not block registration.
        synchronized (_codecsMap) {
            cls = _codecsMap.get(codecName);
        }
        if (cls == null) {
            zmfLog(LOG_ERROR, "no codec:" + codecName);
            return null;
        }

        ZmfCodec codec;
        try {
            // Needs an accessible no-argument constructor. A registered class that is not a
            // `ZmfCodec` fails the cast with ClassCastException, which the catch below also turns
            // into a null result.
            codec = (ZmfCodec) cls.newInstance();
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            // Some exceptions carry no message, so the codec name is logged instead of "null".
            String errorMsg = (localizedMessage != null ? localizedMessage : "invalid newInstance " + codecName);
            zmfLog(LOG_ERROR, "codecNew: " + errorMsg);
            return null;
        }
        if (codec != null) {
            codec.init(andStr[andStr.length - 1].equals("encoder"), andStr[andStr.length - 2], context, params);
        }
        return codec;
    }

    /**
     * These helpers take the codec as a plain Object and cast it back. Passing anything other than
     * an object returned by `codecNew` throws ClassCastException.
     */
    static int codecSet(Object codec, int key, byte[] data) {
        return ((ZmfCodec) codec).set(key, data);
    }

    static int codecSet(Object codec, int key, int val) {
        return ((ZmfCodec) codec).set(key, val);
    }

    static int codecGet(Object codec, int key) {
        return ((ZmfCodec) codec).get(key);
    }

    static int codecGet(Object codec, int key, byte[] data) {
        return ((ZmfCodec) codec).get(key, data);
    }

    static int codecReset(Object codec, long param) {
        return ((ZmfCodec) codec).reset(param);
    }

    /**
     * `codecDo` maps onto `ZmfCodec.enqueue`, passing the buffer, id, flags and notify flag
     * through unchanged.
     */
    static int codecDo(Object codec, ByteBuffer buffer, long id, long flags, boolean notify) {
        return ((ZmfCodec) codec).enqueue(buffer, id, flags, notify);
    }

    /**
     * Releases the codec. The object is not removed from anywhere in this class, because
     * `codecNew` never stores it.
     */
    static void codecDelete(Object codec) {
        ((ZmfCodec) codec).release();
    }

    static native int convertToI420(ByteBuffer src, int srcLength, ByteBuffer dst, int dstLength, int rotation, int pixelFormat, int[] bufferN);

    static native int convertFromI420(ByteBuffer src, int srcLength, ByteBuffer dst, int dstLength, int pixelFormat);

    static native void codecDoCallback(long func, long handler, ByteBuffer buffer, int length, long time, boolean keyframe);

    static native int codecParametersGetInt(long param, String key);

    static native String codecParametersGetString(long param, String key);

    /**
     * The render and capture forwarders below call `ZmfVideo` synchronously and return its int
     * result unchanged, unlike the Request methods, which post their work to `_handler`.
     */
    private static int videoRenderAdd(View view, String iRender, int renderMode, int sortIndex) {
        return ZmfVideo.renderAdd(view, iRender, renderMode, sortIndex);
    }

    private static int videoRenderRemove(View view, String iRender) {
        return ZmfVideo.renderRemove(view, iRender);
    }

    private static int videoRenderRotate(View view, int rotate) {
        return ZmfVideo.renderRotate(view, rotate);
    }

    private static int videoRenderMirror(View view, String iRender, int mirror) {
        return ZmfVideo.renderMirror(view, iRender, mirror);
    }

    private static int videoRenderStop(View view) {
        return ZmfVideo.renderStop(view);
    }

    private static int videoRenderStart(View view) {
        return ZmfVideo.renderStart(view);
    }

    private static int videoRenderMove(View view, String iRender, float x, float y, float width, float height) {
        return ZmfVideo.renderMove(view, iRender, x, y, width, height);
    }

    /**
     * Follows the pattern shared by every event method below: observers are notified through
     * `sendMessage` first, and then the `ZmfVideo` call is posted. Both go to the same handler in
     * that order, so observers run before `captureRequestStart`. If building the JSON fails, the
     * `ZmfVideo` call is still posted.
     */
    private static void videoCaptureRequestStart(final String iCapture, final int width, final int height, final int frame) {
        try {
            JSONObject object = new JSONObject();
            object.put(Capture, iCapture);
            object.put(Width, width);
            object.put(Height, height);
            object.put(FrameRate, frame);
            sendMessage(VideoCaptureRequestStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        // Parameters are final so the anonymous Runnable can capture them. The work runs later on
        // the handler's thread, not on the caller's thread.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.captureRequestStart(iCapture, width, height, frame);
            }
        });
    }

    private static void videoCaptureRequestStop(final String iCapture) {
        try {
            JSONObject object = new JSONObject();
            object.put(Capture, iCapture);
            sendMessage(VideoCaptureRequestStop, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.captureRequestStop(iCapture);
            }
        });
    }

    private static int videoCaptureStop(String iCapture) {
        return ZmfVideo.captureStop(iCapture);
    }

    private static int videoCaptureStopAll() {
        return ZmfVideo.captureStopAll();
    }

    private static int videoCaptureStart(String iCapture, int width, int height, int frame) {
        return ZmfVideo.captureStart(iCapture, width, height, frame);
    }

    private static int[] getCamParam(String iCapture) {
        return ZmfVideo.getCamParam(iCapture);
    }

    private static int cameraGetCount() {
        return ZmfVideo.cameraGetCount();
    }

    /**
     * `ZmfVideo` fills the two-element array. Any slot it leaves unset stays null in the returned
     * array.
     */
    private static String[] cameraGetName(int index) {
        String[] names = new String[2];
        ZmfVideo.cameraGetName(index, names);
        return names;
    }

    static native int videoCaptureAddCallback(ZmfVideo.CaptureCallback d);

    static native int videoCaptureRemoveCallback(int id);

    /**
     * Returns a three-element array that `ZmfVideo.captureGetOrient` fills in place. Unset entries
     * remain 0.
     */
    private static int[] videoCaptureGetOrient(String iCapture) {
        int[] parm = new int[3];
        ZmfVideo.captureGetOrient(iCapture, parm);
        return parm;
    }

    static native int videoRenderAddCallback(ZmfVideo.RenderCallback d);

    static native int videoRenderRemoveCallback(int id);

    static native int videoRenderSnapshot(String iRender, int width, int height, String path);

    /**
     * Width and height reach observers in the JSON, but `ZmfVideo.renderRequestAdd` receives only
     * the render id and source type.
     */
    private static void videoRenderRequestAdd(final String iRender, final int sourceType, int width, int height) {
        try {
            JSONObject object = new JSONObject();
            object.put(Render, iRender);
            object.put(SourceType, sourceType);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderRequestAdd, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderRequestAdd(iRender, sourceType);
            }
        });
    }

    /**
     * This view-less variant passes a null View to `ZmfVideo.renderRequestRemove`.
     * `onVideoRenderRequestRemove` is the variant that supplies one.
     */
    private static void videoRenderRequestRemove(final String iRender, final int soureType) {
        try {
            JSONObject object = new JSONObject();
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            sendMessage(VideoRenderRequestRemove, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderRequestRemove(null, soureType, iRender);
            }
        });
    }

    /**
     * View-less overload: it neither logs nor puts a `Window` entry, and it passes null as the
     * View to `ZmfVideo`.
     */
    static void videoRenderDidReceive(final String iRender, final int soureType, final int width, final int height) {
        try {
            JSONObject object = new JSONObject();
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderDidReceive, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderDidReceive(null, soureType, iRender, width, height);
            }
        });
    }

    /**
     * Stores the View object itself under `Window`, so observers receive the live View through the
     * JSONObject. The debug line is assembled by hand and is separate from the payload.
     */
    static void videoRenderDidReceive(final View view, final int soureType, final String iRender, final int width, final int height) {
        zmfLog(LOG_DEBUG, "Evt:videoRendDidRecv={\"Render\":\"" + iRender + "\",\"Width\":" + width + ",\"Height\":" + height + "}");
        try {
            JSONObject object = new JSONObject();
            object.put(Window, view);
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderDidReceive, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderDidReceive(view, soureType, iRender, width, height);
            }
        });
    }

    /**
     * View-less resize overload; it sends the same payload as the View variant, minus `Window`.
     */
    static void videoRenderDidResize(final String iRender, final int soureType, final int width, final int height) {
        try {
            JSONObject object = new JSONObject();
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderDidResize, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderDidResize(null, soureType, iRender, width, height);
            }
        });
    }

    /**
     * Resize event carrying the View. It logs first and then follows the usual
     * observer-then-`ZmfVideo` order.
     */
    static void videoRenderDidResize(final View view, final int soureType, final String iRender, final int width, final int height) {
        zmfLog(LOG_DEBUG, "Evt:videoRendDidResz={\"Render\":\"" + iRender + "\",\"Width\":" + width + ",\"Height\":" + height + "}");
        try {
            JSONObject object = new JSONObject();
            object.put(Window, view);
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderDidResize, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderDidResize(view, soureType, iRender, width, height);
            }
        });
    }

    /**
     * View-less start overload: no debug log, and null is passed as the View to
     * `ZmfVideo.renderDidStart`.
     */
    static void videoRenderDidStart(final String iRender, final int soureType, final int width, final int height) {
        try {
            JSONObject object = new JSONObject();
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderDidStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderDidStart(null, soureType, iRender, width, height);
            }
        });
    }

    /**
     * Start event carrying the View, built the same way as the receive and resize variants with
     * the View.
     */
    static void videoRenderDidStart(final View view, final int soureType, final String iRender, final int width, final int height) {
        zmfLog(LOG_DEBUG, "Evt:videoRendDidStat={\"Render\":\"" + iRender + "\",\"Width\":" + width + ",\"Height\":" + height + "}");
        try {
            JSONObject object = new JSONObject();
            object.put(Window, view);
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            object.put(Width, width);
            object.put(Height, height);
            sendMessage(VideoRenderDidStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderDidStart(view, soureType, iRender, width, height);
            }
        });
    }

    /**
     * Remove event carrying the View. It is sent under the same `VideoRenderRequestRemove` code as
     * the view-less `videoRenderRequestRemove`, so observers can tell the two apart only by
     * whether `Window` is present.
     */
    static void onVideoRenderRequestRemove(final View view, final int soureType, final String iRender) {
        zmfLog(LOG_DEBUG, "Evt:videoRendReqRemv={\"Render\":\"" + iRender + "\"}");
        try {
            JSONObject object = new JSONObject();
            object.put(Window, view);
            object.put(SourceType, soureType);
            object.put(Render, iRender);
            sendMessage(VideoRenderRequestRemove, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.renderRequestRemove(view, soureType, iRender);
            }
        });
    }

    /**
     * The source type is stored under the `Face` key. The angle goes only to observers and is not
     * passed to `ZmfVideo.captureDidStart`.
     */
    private static void videoCaptureDidStart(final String captureId, final int soureType, final int width, final int height, final int angle) {
        try {
            JSONObject object = new JSONObject();
            object.put(Capture, captureId);
            object.put(Face, soureType);
            object.put(Width, width);
            object.put(Height, height);
            object.put(Angle, angle);
            sendMessage(VideoCaptureDidStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.captureDidStart(captureId, soureType, width, height);
            }
        });
    }

    /**
     * Same flow as `videoCaptureRequestStart`, under the `VideoCaptureRequestChange` code (30).
     */
    private static void videoCaptureRequestChange(final String captureId, final int width, final int height, final int frame) {
        try {
            JSONObject object = new JSONObject();
            object.put(Capture, captureId);
            object.put(Width, width);
            object.put(Height, height);
            object.put(FrameRate, frame);
            sendMessage(VideoCaptureRequestChange, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.captureRequestChange(captureId, width, height, frame);
            }
        });
    }

    /**
     * Logs the error text before notifying. The log happens even when no observer is registered
     * and `sendMessage` drops the event.
     */
    static void videoErrorOccurred(final String error) {
        zmfLog(LOG_ERROR, error);
        try {
            JSONObject object = new JSONObject();
            object.put(VideoError, error);
            sendMessage(VideoErrorOccurred, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfVideo.videoErrorOccurred(error);
            }
        });
    }

    /**
     * The audio forwarders below call `ZmfAudio` synchronously and return its int result
     * unchanged.
     */
    private static int audioInputStart(String iAudioInput, int samplingRate, int channels, int quality, int gain) {
        return ZmfAudio.inputStart(iAudioInput, samplingRate, channels, quality, gain);
    }

    private static int audioInputStop(String iAudioInput) {
        return ZmfAudio.inputStop(iAudioInput);
    }

    private static int audioInputStopAll() {
        return ZmfAudio.inputStopAll();
    }

    private static int audioInputGetCount() {
        return ZmfAudio.inputGetCount();
    }

    /**
     * `ZmfAudio` fills the two-element array in place. Unfilled slots stay null.
     */
    private static String[] audioInputGetName(int index) {
        String[] name = new String[2];
        ZmfAudio.inputGetName(index, name);
        return name;
    }

    private static int audioOutputStart(String iAudioOutput, int samplingRate, int channels) {
        return ZmfAudio.outputStart(iAudioOutput, samplingRate, channels);
    }

    private static int audioOutputStop(String iAudioOutput) {
        return ZmfAudio.outputStop(iAudioOutput);
    }

    private static int audioOutputStopAll() {
        return ZmfAudio.outputStopAll();
    }

    private static int audioOutputGetCount() {
        return ZmfAudio.outputGetCount();
    }

    private static String[] audioOutputGetName(int index) {
        String[] name = new String[2];
        ZmfAudio.outputGetName(index, name);
        return name;
    }

    /**
     * `quality` is reported to observers under `AcousticEchoCancel` and `gain` under
     * `AutoGainControl`. Both are then passed unchanged to `ZmfAudio.inputRequestStart`.
     */
    private static void audioInputRequestStart(final String iAudioInput, final int samplingRate, final int channels, final int quality, final int gain) {
        try {
            JSONObject object = new JSONObject();
            object.put(AudioInput, iAudioInput);
            object.put(SamplingRate, samplingRate);
            object.put(ChannelNumber, channels);
            object.put(AcousticEchoCancel, quality);
            object.put(AutoGainControl, gain);
            sendMessage(AudioInputRequestStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.inputRequestStart(iAudioInput, samplingRate, channels, quality, gain);
            }
        });
    }

    private static void audioInputRequestStop(final String iAudioInput) {
        try {
            JSONObject object = new JSONObject();
            object.put(AudioInput, iAudioInput);
            sendMessage(AudioInputRequestStop, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.inputRequestStop(iAudioInput);
            }
        });
    }

    /**
     * Reports a started input with its rate and channel count, then posts
     * `ZmfAudio.inputDidStart`.
     */
    private static void audioInputDidStart(final String iAudioInput, final int samplingRate, final int channels) {
        try {
            JSONObject object = new JSONObject();
            object.put(AudioInput, iAudioInput);
            object.put(SamplingRate, samplingRate);
            object.put(ChannelNumber, channels);
            sendMessage(AudioInputDidStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.inputDidStart(iAudioInput, samplingRate, channels);
            }
        });
    }

    /**
     * Output counterpart of `audioInputRequestStart`, without the quality and gain values.
     */
    private static void audioOutputRequestStart(final String iAudioOutput, final int samplingRate, final int channels) {
        try {
            JSONObject object = new JSONObject();
            object.put(AudioOutput, iAudioOutput);
            object.put(SamplingRate, samplingRate);
            object.put(ChannelNumber, channels);
            sendMessage(AudioOutputRequestStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.outputRequestStart(iAudioOutput, samplingRate, channels);
            }
        });
    }

    private static void audioOutputRequestStop(final String iAudioOutput) {
        try {
            JSONObject object = new JSONObject();
            object.put(AudioOutput, iAudioOutput);
            sendMessage(AudioOutputRequestStop, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.outputRequestStop(iAudioOutput);
            }
        });
    }

    /**
     * Reports a started output to observers, then posts `ZmfAudio.outputDidStart` with the same
     * values.
     */
    private static void audioOutputDidStart(final String iAudioOutput, final int samplingRate, final int channels) {
        try {
            JSONObject object = new JSONObject();
            object.put(AudioOutput, iAudioOutput);
            object.put(SamplingRate, samplingRate);
            object.put(ChannelNumber, channels);
            sendMessage(AudioOutputDidStart, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.outputDidStart(iAudioOutput, samplingRate, channels);
            }
        });
    }

    /**
     * Audio twin of `videoErrorOccurred`: it logs, notifies observers under the `AudioError` key,
     * then posts to `ZmfAudio`.
     */
    static void audioErrorOccurred(final String error) {
        zmfLog(LOG_ERROR, error);
        try {
            JSONObject object = new JSONObject();
            object.put(AudioError, error);
            sendMessage(AudioErrorOccurred, object);
        } catch (JSONException e) {
            e.printStackTrace();
            zmfLog(LOG_ERROR, e.getLocalizedMessage());
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                ZmfAudio.audioErrorOccurred(error);
            }
        });
    }

    /* ********************** APP管理 **********************/

    public static boolean codecRegister(String codec, Class cls) {
        // Registration is checked in order: non-null arguments, a trial instantiation whose
        // instance is discarded, then native registration. The class enters `_codecsMap` only
        // after all three pass. Registering a name again replaces the stored class.
        String errorMsg;
        if (codec == null || cls == null) {
            errorMsg = "null param";
            zmfLog(LOG_ERROR, "codecRegister: " + errorMsg);
            return false;
        }

        try {
            // Instantiating here makes a class without an accessible no-argument constructor fail
            // at registration instead of later in `codecNew`.
            cls.newInstance();
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            errorMsg = (localizedMessage != null ? localizedMessage : "invalid newInstance " + codec);
            zmfLog(LOG_ERROR, "codecRegister: " + errorMsg);
            return false;
        }

        if (codecRegister(codec) < 0) {
            return false;
        }

        synchronized (_codecsMap) {
            _codecsMap.put(codec, cls);
            return true;
        }
    }

    /**
     * The native side is deregistered first. The Java map entry is removed only when that
     * succeeds, so a failure leaves both sides as they were.
     */
    public static boolean codecDeregister(String codec) {
        if (codec == null) {
            zmfLog(LOG_ERROR, "codecRegister: null param");
            return false;
        }

        if (codecDeRegister(codec) < 0) {
            return false;
        }

        synchronized (_codecsMap) {
            _codecsMap.remove(codec);
            return true;
        }
    }

    /**
     * Returns null for a name that was never registered or that has been deregistered.
     */
    public static Class codecGetClass(String codec) {
        synchronized (_codecsMap) {
            return _codecsMap.get(codec);
        }
    }

    /**
     * Names follow the "<type>.<role>" shape that `codecNew` parses from the end, so any prefix is
     * allowed. `FILE_ENCODER_H264` becomes "FILE.H264.encoder" and still parses as an H264
     * encoder.
     */
    public final static String ENCODER_H264 = "H264.encoder";
    public final static String DECODER_H264 = "H264.decoder";
    public final static String ENCODER_H265 = "H265.encoder";
    public final static String DECODER_H265 = "H265.decoder";

    public final static String FILE_ENCODER_H264 = "FILE." + ENCODER_H264;

    /**
     * Four-part names whose last two parts are the type and the role. These are the names
     * `BUILTIN_CODECS` hands to `ZmfMediaCodec`.
     */
    public final static String BUILTIN_ENCODER_H264 = "zmf.builtin." + ENCODER_H264;
    public final static String BUILTIN_DECODER_H264 = "zmf.builtin." + DECODER_H264;
    public final static String BUILTIN_ENCODER_H265 = "zmf.builtin." + ENCODER_H265;
    public final static String BUILTIN_DECODER_H265 = "zmf.builtin." + DECODER_H265;

    public static native String getVersion();

    public static native int getApiLevel();

    /**
     * A WeakHashMap used as a set: observers are weak keys with null values. An observer that
     * nothing else references strongly can disappear without `removeObserver`, and it then stops
     * receiving events.
     */
    static WeakHashMap<ZmfObserver, Object> sObservers = new WeakHashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, and
     * construction fails on a thread without one. Every observer notification and every posted
     * `ZmfVideo`/`ZmfAudio` call runs on that thread.
     */
    static final Handler _handler = new Handler();
    /**
     * Counts `initialize` calls not yet matched by `terminate`. It is read and written only inside
     * those two static synchronized methods.
     */
    static int _refCount = 0;

    /**
     * Only the call that moves the count from 0 to 1 registers the built-in codecs (SDK 21 and
     * later) and starts the native library. Later calls just increment and return 0. The count
     * rises even if `zmfInitialize` fails, so a matching `terminate` is still needed.
     */
    static synchronized int initialize(Context context) {
        if (_refCount++ == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                ZmfMediaCodec.register(BUILTIN_CODECS, false);
            }
            return zmfInitialize(context.getPackageName(),
                    context.getApplicationInfo().nativeLibraryDir,
                    Build.VERSION.SDK_INT);
        }
        return 0;
    }

    /**
     * For example, after two `initialize` calls, the first `terminate` only lowers the count to 1.
     * The second lowers it to 0, deregisters the built-in codecs and calls `zmfTerminate`. A call
     * at count 0 changes nothing and returns 0.
     */
    static synchronized int terminate() {
        if (_refCount > 0) {
            if (--_refCount == 0) {
                if (Build.VERSION.SDK_INT >= 21) {
                    ZmfMediaCodec.deregister(BUILTIN_CODECS);
                }
                return zmfTerminate();
            }
        }
        return 0;
    }

    static void sendMessage(final int eventName, final JSONObject json) {
        // The size is checked before posting, so an observer added right after this check misses
        // the event. When no observers exist nothing is posted and the JSON is dropped.
        synchronized (sObservers) {
            if (sObservers.size() == 0) {
                return;
            }
        }
        // The same JSONObject instance goes to every observer in turn, so a change made by one
        // observer is visible to those notified after it.
        final int message = eventName;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // The observers are copied under the sObservers lock and notified outside it, so an
                // observer that adds or removes observers from inside handleNotification affects
                // only later events.
                ZmfObserver[] observers;
                synchronized (sObservers) {
                    observers = sObservers.keySet().toArray(new ZmfObserver[0]);
                }
                for (ZmfObserver obs : observers) {
                    // `addObserver(null)` stores a null key, which WeakHashMap allows. This check
                    // skips it instead of throwing.
                    if (obs != null) {
                        obs.handleNotification(message, json);
                    }
                }
            }
        });
    }

    /**
     * Adding the same observer twice keeps a single entry, so one `removeObserver` call removes
     * it.
     */
    public static void addObserver(ZmfObserver observer) {
        zmfLog(LOG_INFO, "addObserver: " + observer);
        synchronized (sObservers) {
            sObservers.put(observer, null);
        }
    }

    /**
     * Removing an observer that is not registered does nothing.
     */
    public static void removeObserver(ZmfObserver observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }

    /**
     * The names that `initialize` registers and `terminate` deregisters through `ZmfMediaCodec` on
     * SDK 21 and later. Static initialization fills the array before any method can run.
     */
    static String[] BUILTIN_CODECS = {
            BUILTIN_DECODER_H264,
            BUILTIN_ENCODER_H264,
            BUILTIN_DECODER_H265,
            BUILTIN_ENCODER_H265,
    };
}
