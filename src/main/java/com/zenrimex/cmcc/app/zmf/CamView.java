/*
 * Drives Android's legacy Camera API for up to 16 capture slots, each a Device found by the index
 * getIndexById returns, which is also the index passed to Camera.open. start reserves a slot under
 * the Device's lock, then opens and configures the camera on a new thread that runs its own
 * Looper. A 10-second check posted to Zmf._handler reports a camera that is still missing or has
 * delivered no frame. Each preview frame is throttled to the requested rate, copied into a direct
 * buffer, converted by ZmfVideo.convertToI420 and handed to ZmfVideo.onCapture with its rotation
 * angles. stop and stopAll undo this under the same lock, quitting the looper and releasing the
 * camera so the slot can be reused.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.json.JSONObject;

@TargetApi(11)
class CamView extends VideoCapture {
    
    /**
     * Holds one slot's camera, buffers and timing. start, stop, onError and run execute while
     * holding this Device's monitor; onPreviewFrame takes no lock.
     */
    class Device implements Camera.ErrorCallback, Camera.PreviewCallback, Runnable 
    {
        Camera          _camera;
        /**
         * _deltime is the minimum gap in milliseconds between accepted frames (1000 / fps). _dir
         * is 1 for a front camera and -1 otherwise. _camAngle is the camera angle reported by
         * getOrient.
         */
        int             _camAngle, _rotateAngle, _dir, _width, _height, _deltime;
        String          _captureId;
        ByteBuffer      _previewBuf;
        ByteBuffer      _bufI420;
        /**
         * Cleared by each start and by rotate. The first frame after that sets it, recomputes
         * _croppedSize and tells the watchdog in run that frames are arriving.
         */
        boolean         _previewIncomed;
        Looper          _looper;
        /**
         * Identity of the latest start request, so a start thread that gets the lock after the
         * slot was stopped or restarted does nothing.
         */
        Object          _startToken;
        int             _format;
        /**
         * True when frames arrive in the three buffers queued by start. Each one must be handed
         * back with addCallbackBuffer or the camera has nothing to fill.
         */
        boolean         _ownsBuffers;
        /**
         * Width and height passed to convertToI420 and onCapture, each rounded down to a multiple
         * of 8.
         */
        private final int[] _croppedSize = new int[2];
        
        long            _lasttime;
        
        int effect(int feature, JSONObject parameters, Object[] results) {
            // Sends the parameters to Zmf.onCaptureEnhance as JSON text, or as an empty string
            // when they are null; results is not read.
            return Zmf.onCaptureEnhance(feature, parameters != null ? parameters.toString() : "");
        }
        
        @Override
        public void onError(int error, Camera camera) {
            // Reports only while the slot is started; the lock keeps stop from clearing _captureId
            // while the message is built.
            synchronized(this) {
                if (this._captureId != null) {
                    String errorMsg = "camera " + this._captureId + ":";
                    if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                        errorMsg += "server died";
                    } else {
                        errorMsg += "unknown";
                    }
                    ZmfVideo.onErrorOccurred(errorMsg);
                }
            }
        }
        
        @Override
        public void onPreviewFrame(byte[] frameData, Camera camera) {
            if (frameData == null) {
                return;
            }
            // Frames closer than _deltime to the last accepted slot are dropped. With fps 15,
            // _deltime is 66: if _lasttime is 1000 and a frame comes at 1150, the loop below steps
            // _lasttime to 1066, then 1132, and stops because 1198 > 1150, so the next frame is
            // accepted only from 1198.
            long t = SystemClock.elapsedRealtime();
            if (t - _lasttime < _deltime) 
            {
                // If the clock reads earlier than _lasttime, _lasttime is pulled back so frames
                // are not dropped until the clock catches up.
                if (t < _lasttime) _lasttime = t;
                // A dropped buffer still goes back to the camera, otherwise the queue of three
                // empties.
                if (_ownsBuffers) {
                    camera.addCallbackBuffer(frameData);
                }
                return;
            }
            do
            {
                _lasttime += _deltime;
            } while (_lasttime + _deltime <= t);
            int angle = _rotateAngle;
            if (!_previewIncomed) {
                _previewIncomed = true;
                // Masking with 0xfffffff8 rounds down to a multiple of 8, e.g. 1282 x 722 becomes
                // 1280 x 720.
                _croppedSize[0] = _width & 0xfffffff8;
                _croppedSize[1] = _height & 0xfffffff8;
            }
            
            // The frame is copied into a direct buffer for the converter. The buffer is
            // reallocated only when a larger frame arrives, so its capacity may exceed
            // frameData.length.
            if (_previewBuf == null || frameData.length > _previewBuf.capacity()) {
                _previewBuf = ByteBuffer.allocateDirect(frameData.length).order(ByteOrder.nativeOrder());
            }
            ((Buffer) _previewBuf).position(0);
            _previewBuf.put(frameData);
            // The byte array can go back to the camera as soon as its content is copied.
            if (_ownsBuffers) {
                camera.addCallbackBuffer(frameData);
            }
            if (ZmfVideo.convertToI420(_bufI420, _format, _previewBuf, _width, _height, angle, _croppedSize) != 0) {
                ZmfVideo.logError("Zmf_ConvertToI420 failed");
            } else {
                // For camera angle 90 and requested angle 270, renderAngle is (90+360-270)%360 =
                // 180. The +360 terms keep operands non-negative, since Java's % keeps a negative
                // sign; for a back camera _dir is -1, so the capture orientation is subtracted.
                int renderAngle = (_camAngle + 360 - angle) % 360;
                int rotate = (this._dir * ZmfVideo.captureOrientation() + _camAngle + 360) % 360;
                // The second argument is 1 for a front camera and 2 otherwise.
                ZmfVideo.onCapture(_captureId, this._dir == 1 ? 1 : 2, rotate, renderAngle, _croppedSize, _bufI420);
                // For quarter-turn rotations the two entries of _croppedSize are exchanged after
                // delivery.
                if (angle == 90 || angle == 270) {
                    int tmp = _croppedSize[0];
                    _croppedSize[0] = _croppedSize[1];
                    _croppedSize[1] = tmp;
                }
            }
        }
        
        @Override
        public void run() {
            synchronized(this) {
                if (_captureId != null) {
                    String errorMsg = null;
                    if (this._camera == null) {
                        errorMsg = "camera " + this._captureId + ":disconnect";
                    } else if (!_previewIncomed) {
                        errorMsg = "camera " + this._captureId + ":timeout";
                    }
                    if (errorMsg != null) {
                        ZmfVideo.onErrorOccurred(errorMsg);
                    }
                }
            }
        }
        
        @SuppressLint("NewApi")
        void start(Camera camera, int width, int height, int fps) throws Exception {
            _deltime = 1000 / fps;
            // _lasttime starts at now, so the first frame is accepted only after one _deltime has
            // passed.
            _lasttime = SystemClock.elapsedRealtime();
            if (fps > 60) fps = 60;
            _previewIncomed = false;
            Camera.Parameters params = camera.getParameters();
            // At 512*1024 pixels or more, the 0x100 preview format is chosen when it is listed;
            // otherwise the camera's current format stays.
            if (width * height >= 512 * 1024)
            {
                if (params.getSupportedPreviewFormats().contains(0x100)) {
                    params.setPreviewFormat(0x100); // use mjpeg
                } else {
                    ZmfVideo.logWarn("video can't support mjpeg, FPS maybe slowly");
                }
            }
            // Maps the preview format to the integer code convertToI420 receives. Any unlisted
            // format leaves _format at its earlier value.
            switch (params.getPreviewFormat()) {
            case ImageFormat.NV21:
                this._format = 13;
                break;
            case ImageFormat.YV12:
                this._format = 10;
                break;
            case ImageFormat.JPEG:
                this._format = 12;
                break;
            case ImageFormat.YUY2:
                this._format = 9;
                break;
            case ImageFormat.YUV_420_888:               
                this._format = 1;
                break;
            case ImageFormat.RGB_565:
                this._format = 7;
                break;
            case ImageFormat.UNKNOWN:
            case ImageFormat.NV16:
                throw new Exception("invalid format");
            default:
                break;
            }
            ZmfVideo.logInfo("CamView enable preview format " + _format);
        
            // Picks the size with the smallest weighted distance from the request, each axis
            // scaled by the other requested dimension; ties keep the first. For 640x480, 800x600
            // scores 160*480 + 120*640 = 153600, while 320x240 scores 2*(320*480) + 2*(240*640) =
            // 614400. An empty filtered list leaves _width and _height at their earlier values.
            List<Camera.Size> sizes = DeviceFilter.filterPreviewSizes(params.getSupportedPreviewSizes());
            int selDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // sizes smaller than requested are penalized twice as much
                int diffWidth = (size.width - width) * height;
                int diffHeight = (size.height - height) * width;
                if (diffWidth < 0) diffWidth *= -2;
                if (diffHeight < 0) diffHeight *= -2;
                int diff = diffWidth + diffHeight;
                if (diff < selDiff) {
                    selDiff = diff;
                    this._width = size.width;
                    this._height = size.height;
                }
            }
            params.setPreviewSize(_width, _height);
            ZmfVideo.logInfo("CamView enable preview size " + _width + " x " + _height);
        
            List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();
            // Without fps ranges the legacy rate list is used: the smallest rate at or above fps,
            // or the highest rate when none is high enough; 999 marks that no rate qualified.
            if (fpsRanges == null) {
                List<Integer> rates = params.getSupportedPreviewFrameRates();
                Integer targetFps = 999, maxFps = 0;
                for (Integer rate : rates) {
                    if (rate >= fps) {
                        targetFps = Math.min(rate, targetFps);
                    }
                    maxFps = Math.max(rate, maxFps);
                }
                if (targetFps == 999) {
                    targetFps = maxFps;
                }
                params.setPreviewFrameRate(targetFps);
                ZmfVideo.logInfo("CamView enable preview FPS " + targetFps);
            } else {
                // Ranges are in thousandths of a frame per second. The first range seeds min and
                // max. A later range replaces them when its upper bound is closer to the target on
                // the same side, or reaches the target while the current one does not; an equal
                // upper bound only lowers min. With target 15000, [7000,30000] followed by
                // [15000,15000] ends at [15000,15000].
                int min = 0, max = 0;
                for (int[] range : fpsRanges) {
                    if (min == 0 || max == 0) {
                        min = range[0];
                        max = range[1];
                        continue;
                    }
                    int targetFps = fps * 1000;
                    int aval = max - targetFps;
                    int val2 = range[1] - targetFps;
                    if (aval == val2) { 
                        if (min > range[0]) min = range[0];
                    }
                    else if (aval >= 0 && val2 >= 0) {
                        if (aval > val2) {
                            max = range[1];
                            min = range[0];
                        }
                    }
                    else if (aval <= 0 && val2 <= 0) {
                        if (aval < val2) {
                            max = range[1];
                            min = range[0];
                        }
                    }
                    else {
                        if (aval < 0) {
                            max = range[1];
                            min = range[0];
                        }
                    }
                }
                ZmfVideo.logInfo("CamView enable preview FPS " + min +  " , " + max);
                params.setPreviewFpsRange(min, max);
            }
            
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                ZmfVideo.logInfo("CamView use continuous video focus mode");
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (params.isVideoStabilizationSupported()) {
                    ZmfVideo.logDebug("video stabilization default value " + params.getVideoStabilization());
                    params.setVideoStabilization(true);
                    ZmfVideo.logInfo("CamView enable video stabilization");
                } else {
                    ZmfVideo.logInfo("CamView video stabilization is not supported");
                }
            }
            
            // getOrient fills facing, camera angle and display orientation, in that order.
            int[] angleList = new int[3];
            CamView.this.getOrient(_captureId, angleList);
            this._camAngle = angleList[1];
            if (angleList[0] == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this._dir = 1;
            } else {
                this._dir = -1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) 
            {
                PixelFormat pxlFmt = new PixelFormat();
                PixelFormat.getPixelFormatInfo(params.getPreviewFormat(), pxlFmt);
                // Callback buffers are sized from the preview format's bits per pixel; three are
                // queued and recycled by onPreviewFrame.
                int bufSize = _width * _height * pxlFmt.bitsPerPixel / 8;
                for (int i = 0; i < 3; i++) {
                    camera.addCallbackBuffer(new byte[bufSize]);
                }
                camera.setPreviewCallbackWithBuffer(this);
                _ownsBuffers = true;
                
                // Display orientation is set only when previewing to a holder; the SurfaceTexture
                // path leaves it alone.
                if (_previewHolder != null) {
                    camera.setDisplayOrientation(angleList[2]);
                }
            } else {
                if (_previewHolder != null) {
                    params.setRotation(angleList[2]);
                }
                camera.setPreviewCallback(this);
                _ownsBuffers = false;
            }
            
            // I420 needs 12 bits per pixel, e.g. 640x480 needs 460800 bytes. The buffer is kept
            // across restarts and only grows.
            int nI420Size = _width * _height * 3 / 2;
            if (_bufI420 == null || nI420Size > _bufI420.capacity()) {
                _bufI420 = ByteBuffer.allocateDirect(nI420Size).order(ByteOrder.nativeOrder());
            }
            // Parameters are applied before the preview target is set and preview starts. _camera
            // is assigned only after startPreview succeeds, so an exception leaves it null and the
            // calling thread releases the camera.
            camera.setParameters(params);
            if (_previewHolder != null) {
                camera.setPreviewDisplay(_previewHolder);
            } else {
                camera.setPreviewTexture(_preview);
            }
            camera.startPreview();
            ZmfVideo.logInfo("CamView camera startPreview");
            _camera = camera;
            _camera.setErrorCallback(Device.this);
        }
        
        /**
         * Cancels the watchdog and quits the start thread's looper so Looper.loop returns and the
         * thread ends, then stops and releases the camera. onCaptureDidStop is sent only when a
         * camera was open. Clearing _captureId frees the slot for the next start, while _bufI420
         * is kept for reuse.
         */
        void stop(int index, String captureId) {
            Zmf._handler.removeCallbacks(this);
            if (_looper != null) {
                _looper.quit();
                _looper = null;
            }
            if (_camera != null) {
                try {
                    _camera.stopPreview();
                    // Errors while detaching are logged, and the camera is still released.
                    _camera.setPreviewDisplay(null);
                    if (_ownsBuffers) {
                        _camera.setPreviewCallbackWithBuffer(null);
                    } else {
                        _camera.setPreviewCallback(null);
                    }
                } catch (Exception ex) {
                    ZmfVideo.logError("Failed to setPreviewDisplay(null)");
                }
                _camera.release();
                _camera = null;
                ZmfVideo.onCaptureDidStop(captureId);
            }
            _previewBuf  = null;
            _captureId = null;
        }
    }

    private SurfaceTexture _preview;
    private Device []      _devices;
    
    CamView(Context context) {
        super(context);
        // Offscreen texture used as the preview target when _previewHolder is null. All 16 slots
        // are created up front, so every index in range has a Device.
        _preview = new SurfaceTexture(0);
        _devices = new Device[16];
        for (int i = 0; i < _devices.length; i++) {
            _devices[i] = new Device();
        }
    }

    @Override
    int effect(int feature, JSONObject parameters, Object[] results) {
        int ret = 0;
        // The same feature call is made once per slot, stopping at the first -1; the last return
        // value is what the caller gets.
        for (int i = 0; i < _devices.length; i++) {
            ret = _devices[i].effect(feature, parameters, results);
            if (ret == -1) {
                break;
            }
        }
        return ret;
    }

    @Override
    int rotate(String captureId, int angle) {
        int index = this.getIndexById(captureId);
        if (index >= 0 && index < _devices.length) {
            Device device = _devices[index];
            if (device != null) {
                // The new angle applies from the next frame, and clearing _previewIncomed makes
                // that frame recompute _croppedSize. Unknown ids still return 0.
                device._rotateAngle = angle;
                device._previewIncomed = false;
            }
        }
        return 0;
    }


    @Override
    int start(String captureId, int width, int height, int fps) {
        // Returns -1 for an unknown id or a busy slot. Otherwise it returns 0 before the camera
        // opens, and later failures arrive through Zmf.videoErrorOccurred.
        final int index = this.getIndexById(captureId);
        if (index < 0 || index >= _devices.length) return -1;
        final Device device = _devices[index];
        if (device == null) return -1;
        final Object token = new Object();
        
        synchronized(device) {
            // A slot counts as busy while it has a camera, a looper or a capture id.
            if (device._camera != null || device._looper != null || device._captureId != null) {
                ZmfVideo.logError(captureId + " already started");
                return -1;
            }
            device._captureId = captureId; // lock device
            device._startToken = token;
        }
        final int devicewidth = width;
        final int deviceheight = height;
        final int deviceFps = fps;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The camera is opened on this thread after Looper.prepare, so its callbacks are
                // delivered through this thread's looper.
                Looper.prepare();
                synchronized(device) {
                    // Skips the open if stop ran, or another start replaced the token, before this
                    // thread got the lock.
                    if (device._captureId == null || device._startToken != token) {
                        return;
                    }
                    device._looper = Looper.myLooper();
                    Camera camera = null;
                    try {
                        camera = Camera.open(index);
                        device.start(camera, devicewidth, deviceheight, deviceFps);
                    } catch (Exception ex) {
                        Zmf._handler.removeCallbacks(device);
                        Zmf.videoErrorOccurred("camera " + captureId + ":" + ex.getLocalizedMessage());
                        if (camera != null) camera.release();
                    }
                }
                Looper.loop();
            }
        });
        t.setPriority(Thread.NORM_PRIORITY - 2);
        t.start();
        Zmf._handler.postDelayed(device, 10000); // check camera in 10s
        return 0;
    }

    @Override
    int stop(String captureId) {
        int index = this.getIndexById(captureId);
        if (index >= 0 && index < _devices.length) {
            Device device = _devices[index];
            if (device != null) {
                synchronized(device) {
                    // Only a started slot is stopped, so repeated stop calls do nothing.
                    if (device._captureId != null) {
                        device.stop(index, captureId);
                    }
                }
            }
        }
        return 0;
    }

    @Override
    int stopAll() {
        // Stops every started slot, each under its own lock.
        for (int i = 0; i < this._devices.length; i++) {
            synchronized(this._devices[i]) {
                if (this._devices[i]._captureId != null) {
                    this._devices[i].stop(i, this._devices[i]._captureId);
                }
            }
        }
        return 0;
    }
}
