/*
 * Draws video frames for one render id onto this view's Surface, rotated, scaled and mirrored to
 * fit the view. After videoRenderStart registers it with ZmfVideo, each I420 frame reaching
 * onFrame is converted into a reusable ARGB bitmap, which is then drawn onto the Surface. The
 * SurfaceTextureListener callbacks create and release that Surface. The video* methods set the
 * render id, fill mode, mirror and rotation that onFrame reads. onFrame and both Surface callbacks
 * are synchronized on this, because they share mSurface, mBitmap and the frame size.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;

import org.json.JSONObject;

@SuppressLint("NewApi")
class ZmfTextureView extends TextureView implements TextureView.SurfaceTextureListener, Render, ZmfVideo.RenderCallback {

    /**
     * Handle from ZmfVideo.renderAddCallback; -1 means no callback is registered.
     */
    int mHandle = -1;
    String mRenderId;

    /**
     * mOrient -2 derives the angle from screen orientation, and other negatives use the derivation
     * in onFrame; mCfgMirror 3 lets the channel decide mirroring.
     */
    int mWidth, mHeight, mOrient = -2, mCfgMirror = 3;

    Surface mSurface;

    Bitmap mBitmap;

    /**
     * Target drawing area, kept up to date by onSizeChanged.
     */
    int mViewWidth, mViewHeight;

    /**
     * 1 fits the whole frame, -1 picks fit or fill per frame, and any other value fills the view.
     */
    int mFullMode;

    /**
     * Allocated only when the direct buffer's int view has no backing array, so pixels are copied
     * through it.
     */
    int[] mRGBA;
    ByteBuffer mBuffer;

    public ZmfTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public boolean has(String renderId) {
        // renderId must be non-null.
        return renderId.equals(mRenderId);
    }

    @Override
    public boolean isActive() {
        // Active while a callback is registered or a render id is bound.
        return mHandle != -1 || mRenderId != null;
    }

    @Override
    public synchronized boolean onFrame(String renderId, int channel, int orient,
            int mirror, int width, int height, ByteBuffer yuv, int flags) {

        // Frames for another render id are left unhandled by returning false.
        if (!renderId.equals(mRenderId)) {
            return false;
        }
        // An empty or zero-sized frame asks ZmfVideo to remove this render, and still counts as
        // handled.
        if (yuv == null || width <= 0 || height <= 0) {
            ZmfVideo.onRenderRequestRemove(this, channel, renderId);
            return true;
        }
        // For 90 or 270 the reported width and height are swapped: a 640x480 frame at 90 is
        // reported as 480x640.
        boolean portrait = orient == 90 || orient == 270;
        // Sizes are zero right after videoRenderStart, so the first frame reports receipt even
        // before a Surface exists.
        if (mHeight == 0 && mWidth == 0) {
            mWidth = width;
            ZmfVideo.onRenderDidReceive(this, channel, renderId,
                    portrait ? height : width, portrait ? width : height);
        }
        // With no Surface yet, nothing is drawn but the frame counts as handled.
        if (mSurface == null) {
            return true;
        }
        // The bitmap and pixel buffer are rebuilt on the first drawn frame and on any size change;
        // the first reports start, later ones report resize.
        if (mBitmap == null || height != mHeight || width != mWidth) {
            if (mBitmap == null) {
                ZmfVideo.onRenderDidStart(this, channel, renderId,
                        portrait ? height : width, portrait ? width : height);
            } else {
                ZmfVideo.onRenderDidResize(this, channel, renderId,
                        portrait ? height : width, portrait ? width : height);
            }
            mWidth = width;
            mHeight = height;
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Four bytes per pixel: 640x480 needs 1,228,800 bytes.
            mBuffer = ByteBuffer.allocateDirect((width * height) << 2);
            if (!mBuffer.asIntBuffer().hasArray()) {
                mRGBA = new int[width * height];
            }
        }
        // Converts the I420 frame into packed 32-bit pixels in mBuffer, which are then copied into
        // the bitmap.
        ZmfVideo.convertFromI420(mBuffer, 15, yuv, width, height);
        if (mRGBA != null) {
            mBuffer.asIntBuffer().get(mRGBA);
            mBitmap.setPixels(mRGBA, 0, mWidth, 0, 0, mWidth, mHeight);

        } else {
            mBitmap.setPixels(mBuffer.asIntBuffer().array(), 0, mWidth, 0, 0, mWidth, mHeight);
        }

        // negative orientation: derive the angle from the screen and render orientation
        int angle = mOrient;
        // Example: for channel 1 with mOrient -2 and sScreenOrient 90, angle is 90; for channel 1
        // with mOrient -1 and renderOrientation 90, angle is 270; for other channels with mOrient
        // -1, angle is 0.
        if (angle < 0) {
            if (channel == 1) {
                angle = angle == -2 ? ZmfVideo.sScreenOrient : (360 - ZmfVideo
                        .renderOrientation()) % 360;
            } else {
                angle = angle == -2 ? (ZmfVideo.renderOrientation() + ZmfVideo
                        .sScreenOrient) % 360 : 0;
            }
        }

        float dw = mViewWidth;
        float dh = mViewHeight;

        float scalex, scaley, rw, rh;

        // The total rotation decides the on-screen size: 640x480 turned 90 degrees occupies
        // 480x640.
        if ((((angle + orient) % 360) == 90) || (((angle + orient) % 360) == 270)) {
            rw = height;
            rh = width;
        } else {
            rw = width;
            rh = height;
        }

        // Per-axis scale that would stretch the rotated frame exactly over the view.
        scalex = dw / rw;
        scaley = dh / rh;

        int fm = mFullMode;

        // -1: choose filling when the aspect ratios are close enough, fitting otherwise
        if (fm == -1) {
            // Example: a 1080x1920 view and a 480x640 frame at 90 give scales 2.25 and 3.0, and 1
            // - 0.75 = 0.25 < 0.3, so fill is chosen.
            fm = 1f - Math.min(scalex, scaley) / Math.max(scalex, scaley) < 0.3
                    ? 0 : 1;
        }

        // Fit takes the smaller scale so the whole frame shows; otherwise the larger scale covers
        // the view and crops the overflow.
        if (fm == 1) {
            scalex = scaley = Math.min(scalex, scaley);
        } else {
            scalex = scaley = Math.max(scalex, scaley);
        }
        // Only the low two bits are used; 3 follows the frame's own mirror flag on channel 1 and
        // means no mirror elsewhere.
        int mirror2 = mCfgMirror & 3;
        if (mirror2 == 3) {
            if (channel == 1) {
                mirror2 = mirror;
            } else {
                mirror2 = 0;
            }
        }
        if (mirror2 != 0) {
            // Scaling is applied after rotating, so at 90 or 270 the frame's axes are swapped
            // relative to the screen; the flipped axis swaps so each mirror mode flips the same
            // screen direction.
            if (((angle + orient) % 360) == 90 || ((angle + orient) % 360) == 270) {
                if (mirror2 == 1) {
                    scaley *= -1;
                } else if (mirror2 == 2) {
                    scalex *= -1;
                }
            } else {
                if (mirror2 == 1) {
                    scalex *= -1;
                } else if (mirror2 == 2) {
                    scaley *= -1;
                }
            }
        }

        // Hardware canvas is used from API 23.
        final Canvas canvas = Build.VERSION.SDK_INT >= 23 ? mSurface.lockHardwareCanvas() :
                mSurface.lockCanvas(null);
        // Moves to the view centre, rotates, scales (mirror signs included), then shifts back by
        // half the frame so the frame is drawn centred.
        canvas.translate(dw / 2, dh / 2);
        canvas.rotate((angle + orient) % 360);
        canvas.scale(scalex, scaley);
        canvas.translate(-width / 2, -height / 2);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        mSurface.unlockCanvasAndPost(canvas);

        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Read by the next onFrame to compute scaling.
        mViewWidth = w;
        mViewHeight = h;
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
            int height) {
        if (mSurface == null) {
            // The Surface is created once and drawn on until the texture is destroyed.
            mSurface = new Surface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public synchronized boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Nulling the surface stops onFrame from drawing. Returning true lets TextureView release
        // the SurfaceTexture itself.
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public int videoRenderAdd(String renderId, int channel, int fullMode) {
        // Only one render id is bound; a new one replaces the old, along with its fill mode.
        mRenderId = renderId;
        mFullMode = fullMode;
        return 0;
    }

    @Override
    public int videoRenderEffect(String rednerId, int effect, JSONObject param, Object[] obj) {
        // Unsupported operations report -1.
        return -1;
    }

    @Override
    public int videoRenderFillMode(String rednerId, int fillMode) {
        // Changes apply only to the bound render id, from the next frame.
        if (!rednerId.equals(mRenderId)) {
            return -1;
        }
        mFullMode = fillMode;
        return 0;
    }

    @Override
    public int videoRenderFreeze(String rednerId, boolean freeze) {
        return -1;
    }

    @Override
    public int videoRenderGetLocation(String rednerId, float[] location) {
        return -1;
    }

    @Override
    public int videoRenderMatch(String rednerId, int matchMode, final JSONObject param,
            final Object[] obj) {
        return -1;
    }

    @Override
    public int videoRenderMirror(String rednerId, int mirror) {
        if (!rednerId.equals(mRenderId)) {
            return -1;
        }
        // Read on the next frame; only its low two bits matter.
        mCfgMirror = mirror;
        return 0;
    }

    @Override
    public int videoRenderMove(String rednerId, float x1, float x2, float y1, float y2) {
        return -1;
    }

    @Override
    public int videoRenderRemove(String renderId) {
        if (renderId.equals(mRenderId)) {
            // Unbinding makes onFrame ignore frames, but the callback stays registered until
            // videoRenderStop.
            mRenderId = null;
        }
        return 0;
    }

    @Override
    public int videoRenderRemoveAll() {
        mRenderId = null;
        return 0;
    }

    @Override
    public int videoRenderReplace(String renderId, String renderIdTarget) {
        if (!renderId.equals(mRenderId)) {
            return -1;
        }
        // Rebinds to the target id so later frames for it are drawn here.
        mRenderId = renderIdTarget;
        return 0;
    }

    @Override
    public int videoRenderRotate(int angle) {
        // A negative angle makes onFrame derive the angle from screen and render orientation.
        mOrient = angle;
        return 0;
    }

    @Override
    public int videoRenderStart() {
        if (mHandle == -1) {
            // Registers once; repeated starts keep the same handle.
            mHandle = ZmfVideo.renderAddCallback(this);
        }
        // Cleared under the lock shared with onFrame, so the next frame reports receipt and start
        // again and rebuilds the bitmap.
        synchronized (this) {
            mWidth = 0;
            mHeight = 0;
            mBitmap = null;
        }
        return 0;
    }

    @Override
    public int videoRenderStop() {
        if (mHandle != -1) {
            // Unregisters and marks no callback, leaving the render id bound.
            ZmfVideo.renderRemoveCallback(mHandle);
            mHandle = -1;
        }
        return 0;
    }
}
