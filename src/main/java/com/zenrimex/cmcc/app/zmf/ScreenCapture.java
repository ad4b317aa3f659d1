/*
 * Mirrors the device screen through a MediaProjection into a virtual display backed by an
 * ImageReader. Each paced RGBA frame is turned into an I420 buffer and passed to
 * ZmfVideo.onCapture with a rotation angle. createScreenCapture keeps the projection in a static
 * field shared by every instance. If no projection exists yet, start launches ZmfActivity and
 * marks the start as pending, and a later createScreenCapture resumes it with the saved size and
 * fps. Frames arrive on a looper thread created in start, while orientation events and the
 * auto-rotate setting observer keep the angle current and can swap width and height, rebuilding
 * the reader; stop releases what start set up.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

/**
 * Extends OrientationEventListener so device tilt reaches onOrientationChanged; start calls
 * enable() and stop calls disable(), so tilt is tracked only while capturing.
 */
public class ScreenCapture extends OrientationEventListener {
    /**
     * Static, so a projection granted through one instance is seen by all, and replacing it in
     * createScreenCapture first stops any capture built on the old one.
     */
    private static MediaProjection sMediaProjection;

    private int mWidth;
    private int mHeight;
    private int mFps;
    private int mDurationMs;      // 30fps: 33ms, 25fps: 40ms, 15fps: 66ms, 10fps: 100ms

    private Display mDisplay;
    private int mRotation = 0;
    /**
     * Device tilt snapped to 0, 90, 180 or 270 degrees; it only moves once the raw reading is more
     * than 60 degrees away, giving hysteresis against jitter.
     */
    private int mScreenOrient = 0;
    /**
     * Angle sent with every frame; it keeps its last value while auto-rotate is off, because
     * onOrientationChanged only recomputes it when _enableRotate is nonzero.
     */
    private int mRotateAngle = 0;
    /**
     * Mirrors the system auto-rotate setting; nonzero means tilt is tracked.
     */
    private int _enableRotate = 1;

    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private Handler mHandler;

    ByteBuffer _tempBuf;
    byte[] _midBuf;
    int _format;

    Context _appCxt;
    private Boolean mStarted;
    /**
     * True while a start call waits for a projection; width and height then hold the requested
     * size, not the capture size.
     */
    private Boolean mIsStarting;

    private static int screenNum = 0;
    private static final int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR
            | DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;

    /**
     * Reused between starts and only reallocated when a larger frame needs more than its capacity.
     */
    ByteBuffer _bufI420;
    /**
     * Start of the current frame slot; onImageAvailable advances it in whole steps of mDurationMs.
     */
    private long mLastTimeMs;

    ScreenCapture(Context context) {
        super(context);

        _appCxt = context;
        mStarted = false;
        mIsStarting = false;

        WindowManager wm = (WindowManager) _appCxt.getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();

        // The same name is given to the virtual display and passed to onCapture and
        // onCaptureDidStop.
        ZmfVideo.CaptureScreen = "Screen_Capture_0";
        screenNum++;
    }

    @Override
    @SuppressLint("NewApi")
    public void onOrientationChanged(int orientation) {
        // Locked because orientation events and the capture thread both touch the shared size and
        // reader fields.
        synchronized (this) {
            try {
                // A negative reading means the tilt is unknown, so the snapped orientation is left
                // as it was.
                if (_enableRotate != 0 && orientation >= 0) {
                    boolean change = false;
                    if (mScreenOrient == 0) {
                        // With the stored value at 0, readings above 300 or below 60 count as
                        // still upright, covering the wrap past 360.
                        if (orientation < 300 && orientation > 60) change = true;
                    } else {
                        if (orientation < mScreenOrient - 60 || orientation > mScreenOrient + 60)
                            change = true;
                    }
                    if (change) {
                        // Rounds to an even multiple of 45: 100 gives 2, stays 2, becomes 90; 150
                        // gives 3, becomes 4, becomes 180; 340 gives 7, becomes 8, 360, then 0
                        // after the modulo.
                        mScreenOrient = orientation / 45;
                        mScreenOrient += mScreenOrient % 2;
                        mScreenOrient *= 45;
                        mScreenOrient %= 360;
                    }
                }
                mRotation = mDisplay.getRotation();
                if (_enableRotate != 0) {
                    // Example: tilt 90 with display rotation 1 gives (90 + 90) % 360 = 180.
                    mRotateAngle = (mScreenOrient + mRotation * 90) % 360;
                }

                Point screenSize = new Point();
                mDisplay.getSize(screenSize);
                // Swaps only when the screen's aspect disagrees with the capture size, so a repeat
                // event with no rotation changes nothing.
                if ((screenSize.x > screenSize.y && mWidth < mHeight)
                        || (screenSize.x < screenSize.y && mWidth > mHeight)) {
                    // change to landscape or portrait, swap width and height
                    int tmp = mWidth;
                    mWidth = mHeight;
                    mHeight = tmp;
                    if (mVirtualDisplay != null) {
                        // The surface is detached before the resize and the reader swap, so the
                        // display never writes into the reader being closed.
                        mVirtualDisplay.setSurface(null);

                        // resize
                        mVirtualDisplay.resize(mWidth, mHeight, 240);

                        if (mImageReader != null) {
                            // clear old handler
                            mImageReader.setOnImageAvailableListener(null, null);
                            mImageReader.close();

                            // re-create imageReader
                            mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);
                            // re-add listener
                            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);

                            // re-bind surface
                            mVirtualDisplay.setSurface(mImageReader.getSurface());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null projection means the user refused; it cancels the pending start, reports the error
     * and returns -1.
     */
    public int createScreenCapture(MediaProjection mediaProjection) {
        if (mediaProjection == null) {
            String error = "Screen:user denied";
            mIsStarting = false;
            ZmfVideo.onErrorOccurred(error);
            return -1;
        }
        if (sMediaProjection != null) {
            stop();
        }

        sMediaProjection = mediaProjection;

        ZmfVideo.logInfo("create screen capture");

        // Resumes a start that was waiting for permission, reusing the width, height and fps saved
        // by that call.
        if (mIsStarting) {
            mIsStarting = false;
            start(mWidth, mHeight, mFps);
        }
        return 0;
    }

    /**
     * Tears down the capture, then stops and forgets the shared projection, so the next start must
     * ask for permission again.
     */
    @SuppressLint("NewApi")
    public int destroyScreenCapture() {
        stop();
        if (sMediaProjection != null) {
            sMediaProjection.stop();
            sMediaProjection = null;
            ZmfVideo.logInfo("destroy screen capture");
        }

        return 0;
    }

    @SuppressLint("NewApi")
    public int start(int width, int height, int fps) {
        // A second start while running returns 0 without changing size or fps.
        if (mStarted) {
            ZmfVideo.logInfo("screen capture already started.");
            return 0;
        }

        // Clamps fps to 4 when zero or negative and to 30 above that; at 30 fps the slot is
        // 1000/30 = 33 ms.
        if (fps <= 0) {
            fps = 4;
        } else if (fps > 30) {
            fps = 30;
        }

        mFps = fps;
        mLastTimeMs = SystemClock.elapsedRealtime();
        mDurationMs = 1000/mFps;

        if (sMediaProjection != null) {
            mIsStarting = false;
            enable();
            onAccelerometerRotationChange();

            // Re-reads the auto-rotate setting whenever the user toggles it; the observer is
            // removed in stop.
            _observer = new ContentObserver(Zmf._handler) {
                @Override
                public void onChange(boolean selfChange) {
                    onAccelerometerRotationChange();
                }
            } ;

            final Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
            _appCxt.getContentResolver().registerContentObserver(uri, false, _observer);

            // the requested width x height is swapped only when its orientation differs from the
            // screen's.
            mRotation = mDisplay.getRotation();
            Point screenSize = new Point();
            mDisplay.getSize(screenSize);
            if (width != 0 && height != 0) {
                // Example: on a 1920x1080 screen, a request for 480x640 becomes 640x480, and
                // 640x480 is kept; a zero width or height captures at the screen size.
                if ((screenSize.x > screenSize.y) == (width > height)) {
                    mWidth = width;
                    mHeight = height;
                } else {
                    mWidth = height;
                    mHeight = width;
                }
            } else {
                mWidth = screenSize.x;
                mHeight = screenSize.y;
            }

            // Size of an I420 frame, a full luma plane plus two quarter-size chroma planes:
            // 720x1280 needs 1,382,400 bytes.
            int sizeI420 = mWidth*mHeight*3/2;
            if(_bufI420 == null || sizeI420 > _bufI420.capacity()) {
                _bufI420 = ByteBuffer.allocateDirect(sizeI420).order(ByteOrder.nativeOrder());
            }

            // start capture reader
            mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 2);

            _format = 4;

            try {
                mVirtualDisplay = sMediaProjection.createVirtualDisplay(ZmfVideo.CaptureScreen,
                        mWidth, mHeight, 240, VIRTUAL_DISPLAY_FLAGS,
                        mImageReader.getSurface(), null /*Callbacks*/, null /*Handler*/);
            } catch (Exception e) {
                String error = "screen capture:" + e.getLocalizedMessage();
                ZmfVideo.onErrorOccurred(error);
                // Releases what was already set up, such as the reader, the orientation listener
                // and the setting observer.
                stop();
                return -1;
            }
            // The latch makes start wait until the new thread has created its Looper and assigned
            // mHandler, because both registrations below pass that handler.
            final CountDownLatch handlerReady = new CountDownLatch(1);
            Thread thread = new Thread(){
                @Override
                public void run() {
                    Looper.prepare();
                    mHandler = new Handler();
                    handlerReady.countDown();
                    Looper.loop();
                }
            };
            thread.start();
            try {
                handlerReady.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on with the setup.
                Thread.currentThread().interrupt();
            }
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), mHandler);
            sMediaProjection.registerCallback(new MediaProjectionStopCallback(), mHandler);

            mStarted = true;
            ZmfVideo.logInfo("screen capture started");
            return 0;
        }

        // No projection yet: the activity is opened only on the first call, so repeated starts
        // while waiting do not launch it again.
        if (!mIsStarting) {
            try {
                Intent intent = new Intent(_appCxt, ZmfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _appCxt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                String error = "Screen:failed to start ZmfActivity!";
                ZmfVideo.onErrorOccurred(error);
                return -1;
            }
        }

        // Saves the raw requested size; createScreenCapture passes it back into start once a
        // projection arrives.
        mIsStarting = true;
        mWidth = width;
        mHeight = height;
        return 0;
    }

    @SuppressLint("NewApi")
    public int stop(){
        // Each release below is guarded and its field nulled, so stop can run twice, and it can
        // also run after a failed or partial start.
        disable();
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null) {
            // The listener is removed before the reader is closed, so no frame callback runs
            // against a closed reader.
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
        if (mHandler != null) {
            // Ends the looper thread created in start once the messages already queued have run.
            mHandler.getLooper().quitSafely();
            mHandler = null;
        }
        if (_observer != null) {
            _appCxt.getContentResolver().unregisterContentObserver(_observer);
            _observer = null;
        }
        String info = "screen capture already stopped";
        // The stop notification is sent only if the capture had fully started.
        if (mStarted) {
            mStarted = false;
            ZmfVideo.onCaptureDidStop(ZmfVideo.CaptureScreen);
            info = "screen capture stopped";
        }
        ZmfVideo.logInfo(info);

        return 0;
    }

    private ContentObserver _observer = null;

    /**
     * Reads the system auto-rotate flag, where 0 means off; a missing setting is treated as on.
     */
    private void onAccelerometerRotationChange() {
        try {
            _enableRotate = Settings.System.getInt(_appCxt.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            // default to enable screen auto rotation.
            _enableRotate = 1;
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private class ImageAvailableListener
            implements ImageReader.OnImageAvailableListener {
        @Override
        public void onImageAvailable(ImageReader reader) {
            // Drops frames that arrive after stop has cleared the started flag.
            if (!mStarted) {
                return;
            }

            Image image = null;

            try {
                // Takes the newest frame, so frames that queued up while the last one was
                // processed are skipped.
                image = mImageReader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                long current = SystemClock.elapsedRealtime();
                if (current - mLastTimeMs < mDurationMs) {
                    image.close();
                    return;
                }

                // Moves the slot start forward past skipped slots without a burst: last 1000, step
                // 100 and now 1350 end at 1300, so the next frame is accepted from 1400.
                do {
                    mLastTimeMs += mDurationMs;
                } while ((mLastTimeMs + mDurationMs) <= current);

                final Image.Plane[] planes = image.getPlanes();
                final ByteBuffer buffer = planes[0].getBuffer();
                final int width = image.getWidth();
                final int height = image.getHeight();
                final int pixelStride = planes[0].getPixelStride();
                final int rowPadding = planes[0].getRowStride();
                final int pixelStrideNoPadding = pixelStride * width;
                final int size = pixelStrideNoPadding * height;
                // Skips a frame whose buffer holds less than width × height × pixelStride bytes.
                if (buffer == null || buffer.remaining() < size) {
                    image.close();
                    return;
                }
                if (_tempBuf == null || _tempBuf.capacity() < size) {
                    _tempBuf = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
                }
                ((Buffer) _tempBuf).position(0);
                if (rowPadding == pixelStrideNoPadding) {
                    ((Buffer) buffer).limit(buffer.position() + size);
                    _tempBuf.put(buffer);
                } else {
                    // copy row by row, dropping the row padding
                    if (_midBuf == null || _midBuf.length < rowPadding) {
                        _midBuf = new byte[rowPadding];
                    }
                    for (int i = 0; i < height; i++) {
                        // Each row is read with its padding except the last, which may hold only
                        // pixel data. Example: at width 720 with 4-byte pixels, 2880 bytes are
                        // kept out of a 2944-byte row stride.
                        buffer.get(_midBuf, 0, i < height - 1 ? rowPadding : pixelStrideNoPadding);
                        _tempBuf.put(_midBuf, 0, pixelStrideNoPadding);
                    }
                }
                ZmfVideo.convertToI420(_bufI420, _format, _tempBuf, width, height, 0);
                ZmfVideo.onCapture(ZmfVideo.CaptureScreen, 0,
                        mRotateAngle, 0, width, height, _bufI420);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (image != null) {
                    image.close();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private class MediaProjectionStopCallback extends MediaProjection.Callback {
        /**
         * Captured when the callback is created in start, so onStop can tell whether the shared
         * projection has since been replaced.
         */
        private final MediaProjection mProjection = sMediaProjection;

        @Override
        public void onStop() {
            Log.e("ScreenCapture", "stopping projection.");
            // Unregisters itself, then runs the same teardown as stop(). sMediaProjection is
            // cleared if it is still the projection that ended, so the next start asks again.
            if (sMediaProjection != null) {
                sMediaProjection.unregisterCallback(this);
            }
            if (sMediaProjection == mProjection) {
                sMediaProjection = null;
            }
            stop();
        }
    }
}
