// Stand-in for the native media engine's Java side: the GLSurfaceView base of the GL renders.
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * One Layer per render id, drawn in the order added. Frames arrive on the engine's thread through
 * onFrame (registered by videoRenderStart) and are copied into the layer; onDrawFrame then lets the
 * subclass upload (onLayerPrepare) and draw (onLayerDraw) each layer with _transform placing the
 * unit quad. The subclass is the GLSurfaceView.Renderer and calls allocateGL/releaseGL.
 */
abstract class GLView extends GLSurfaceView implements Render, ZmfVideo.RenderCallback {

    static class Layer {
        int[] texId;
        /** Texture size (powers of two), frame buffer size, drawn frame size, mirror on screen. */
        int texWidth, texHeight, bufWidth, bufHeight, width, height, flipMirror;
        ByteBuffer texBuf, yuvBuf;
        EffectParam effect_param;
        /** Frame extent in texture units, and the amount cropped on each side. */
        float sw, sh, sx, sy;

        int channel, angle, mirror, cfgMirror = ZmfVideo.MIRROR_AUTO, fillMode;
        /** left, top, right, bottom as fractions of the view. */
        float[] rect = {0, 0, 1, 1};
        boolean freeze, frame, received, started;
    }

    /** Model-view transform of the layer being drawn. */
    float[] _transform = new float[16];
    boolean _surfaceCreated = false;

    private final Map<String, Layer> _layers = new LinkedHashMap<>();
    private int _handle = -1;
    /** -2 follows the screen, as in ZmfTextureView. */
    private int _orient = -2;
    private final int[] _vbo = new int[1];
    private final FloatBuffer _texCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    GLView(Context context) {
        super(context);
    }

    abstract void onLayerDraw(Layer l);

    abstract void onLayerPrepare(Layer l, boolean frame, boolean reset);

    void checkGlError(String op) {
        int error;
        while ((error = GLES10.glGetError()) != GLES10.GL_NO_ERROR) {
            ZmfVideo.logError(op + ": glError " + error);
        }
    }

    /**
     * Creates the quad buffer once per context and leaves it bound: four positions for a triangle
     * strip, then four texture coordinates at byte 32, which draw time rewrites per layer.
     */
    void allocateGL() {
        if (_vbo[0] == 0) {
            FloatBuffer quad = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 0});
            ((Buffer) quad).position(0);
            GLES11.glGenBuffers(1, _vbo, 0);
            GLES11.glBindBuffer(GLES11.GL_ARRAY_BUFFER, _vbo[0]);
            GLES11.glBufferData(GLES11.GL_ARRAY_BUFFER, 16 * 4, quad, GLES11.GL_DYNAMIC_DRAW);
            checkGlError("glBufferData");
        }
    }

    /**
     * For a new GL context: the old context's objects are forgotten, and each layer gets new
     * textures and its last frame again on the next draw.
     */
    void releaseGL() {
        _vbo[0] = 0;
        synchronized (_layers) {
            for (Layer l : _layers.values()) {
                l.texId = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        _surfaceCreated = false;
        super.surfaceDestroyed(holder);
    }

    /** GLSurfaceView.Renderer.onDrawFrame for the subclass, which is the renderer. */
    public void onDrawFrame(GL10 gl) {
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        int viewW = getWidth();
        int viewH = getHeight();
        if (viewW == 0 || viewH == 0) {
            return;
        }
        synchronized (_layers) {
            for (Layer l : _layers.values()) {
                if (l.yuvBuf == null) {
                    continue;
                }
                boolean reset = l.texId == null || l.width != l.bufWidth || l.height != l.bufHeight;
                if (reset) {
                    l.width = l.bufWidth;
                    l.height = l.bufHeight;
                    l.texWidth = pow2(l.width);
                    l.texHeight = pow2(l.height);
                    l.sw = (float) l.width / l.texWidth;
                    l.sh = (float) l.height / l.texHeight;
                }
                onLayerPrepare(l, l.frame || reset, reset);
                l.frame = false;
                place(l, viewW, viewH);
                GLES11.glBufferSubData(GLES11.GL_ARRAY_BUFFER, 8 * 4, 8 * 4, _texCoords);
                onLayerDraw(l);
            }
        }
    }

    private static int pow2(int n) {
        int p = 1;
        while (p < n) {
            p <<= 1;
        }
        return p;
    }

    /**
     * Sets _transform, the crop (sx, sy), flipMirror and the texture coordinates of a layer. The
     * angle, fill and mirror rules are those of ZmfTextureView.onFrame, applied to the layer's rect.
     */
    private void place(Layer l, int viewW, int viewH) {
        int angle = _orient;
        if (angle < 0) {
            if (l.channel == 1) {
                angle = angle == -2 ? ZmfVideo.sScreenOrient : (360 - ZmfVideo.renderOrientation()) % 360;
            } else {
                angle = angle == -2 ? (ZmfVideo.renderOrientation() + ZmfVideo.sScreenOrient) % 360 : 0;
            }
        }
        angle = (angle + l.angle) % 360;
        boolean quarter = angle == 90 || angle == 270;
        float rw = (l.rect[2] - l.rect[0]) * viewW;
        float rh = (l.rect[3] - l.rect[1]) * viewH;
        float fw = quarter ? l.height : l.width;
        float fh = quarter ? l.width : l.height;
        float scalex = rw / fw;
        float scaley = rh / fh;
        int fm = l.fillMode;
        if (fm == -1) {
            fm = 1f - Math.min(scalex, scaley) / Math.max(scalex, scaley) < 0.3 ? 0 : 1;
        }
        float s = fm == 1 ? Math.min(scalex, scaley) : Math.max(scalex, scaley);
        // Filling crops what overflows the rect evenly from both sides of the frame's own axes.
        l.sx = l.sw * (1 - Math.min(1f, (quarter ? rh : rw) / (l.width * s))) / 2;
        l.sy = l.sh * (1 - Math.min(1f, (quarter ? rw : rh) / (l.height * s))) / 2;
        float x0 = l.sx, x1 = l.sw - l.sx, y0 = l.sy, y1 = l.sh - l.sy;
        _texCoords.put(0, x0).put(1, y1).put(2, x1).put(3, y1).put(4, x0).put(5, y0).put(6, x1).put(7, y0);

        int mirror = l.cfgMirror & 3;
        if (mirror == 3) {
            mirror = l.channel == 1 ? l.mirror & 3 : 0;
        }
        l.flipMirror = mirror;
        Matrix.setIdentityM(_transform, 0);
        Matrix.translateM(_transform, 0, l.rect[0] + l.rect[2] - 1, 1 - l.rect[1] - l.rect[3], 0);
        Matrix.scaleM(_transform, 0, Math.min(rw, fw * s) / viewW * ((mirror & 1) != 0 ? -1 : 1),
                Math.min(rh, fh * s) / viewH * ((mirror & 2) != 0 ? -1 : 1), 1);
        // Clockwise on screen, like Canvas.rotate in ZmfTextureView.
        Matrix.rotateM(_transform, 0, -angle, 0, 0, 1);
    }

    /**
     * Same reporting as ZmfTextureView: received on the first frame after start, then started or
     * resized once there is a surface to draw on. Sizes are reported upright.
     */
    @Override
    public boolean onFrame(String renderId, int channel, int angle, int mirror, int width, int height, ByteBuffer yuv, int flags) {
        synchronized (_layers) {
            Layer l = _layers.get(renderId);
            if (l == null) {
                return false;
            }
            if (yuv == null || width <= 0 || height <= 0) {
                ZmfVideo.onRenderRequestRemove(this, channel, renderId);
                return true;
            }
            boolean portrait = angle == 90 || angle == 270;
            int w = portrait ? height : width;
            int h = portrait ? width : height;
            if (!l.received) {
                l.received = true;
                ZmfVideo.onRenderDidReceive(this, channel, renderId, w, h);
            }
            if (!_surfaceCreated || l.freeze) {
                return true;
            }
            if (!l.started) {
                l.started = true;
                ZmfVideo.onRenderDidStart(this, channel, renderId, w, h);
            } else if (width != l.bufWidth || height != l.bufHeight) {
                ZmfVideo.onRenderDidResize(this, channel, renderId, w, h);
            }
            l.channel = channel;
            l.angle = angle;
            l.mirror = mirror;
            l.bufWidth = width;
            l.bufHeight = height;
            int size = width * height + ((width + 1) / 2) * ((height + 1) / 2) * 2;
            if (l.yuvBuf == null || l.yuvBuf.capacity() < size) {
                l.yuvBuf = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
            }
            ByteBuffer src = yuv.duplicate();
            ((Buffer) src).clear();
            ((Buffer) src).limit(Math.min(size, src.capacity()));
            ((Buffer) l.yuvBuf).clear();
            l.yuvBuf.put(src);
            ((Buffer) l.yuvBuf).clear();
            l.frame = true;
        }
        requestRender();
        return true;
    }

    private Layer layer(String renderId) {
        synchronized (_layers) {
            return _layers.get(renderId);
        }
    }

    /** Deletes a dropped layer's textures on the GL thread. */
    private void drop(Layer l) {
        final int[] tex = l.texId;
        if (tex != null) {
            queueEvent(() -> GLES10.glDeleteTextures(tex.length, tex, 0));
        }
    }

    @Override
    public boolean has(String renderId) {
        return layer(renderId) != null;
    }

    @Override
    public boolean isActive() {
        synchronized (_layers) {
            return _handle != -1 || !_layers.isEmpty();
        }
    }

    /**
     * Adding an id that is already shown only updates its channel and fill mode.
     */
    @Override
    public int videoRenderAdd(String renderId, int channel, int fillMode) {
        synchronized (_layers) {
            Layer l = _layers.get(renderId);
            if (l == null) {
                l = new Layer();
                _layers.put(renderId, l);
            }
            l.channel = channel;
            l.fillMode = fillMode;
        }
        return 0;
    }

    @Override
    public int videoRenderFillMode(String renderId, int fillMode) {
        Layer l = layer(renderId);
        if (l == null) {
            return -1;
        }
        l.fillMode = fillMode;
        requestRender();
        return 0;
    }

    @Override
    public int videoRenderFreeze(String renderId, boolean freeze) {
        Layer l = layer(renderId);
        if (l == null) {
            return -1;
        }
        l.freeze = freeze;
        return 0;
    }

    @Override
    public int videoRenderMirror(String renderId, int mirror) {
        Layer l = layer(renderId);
        if (l == null) {
            return -1;
        }
        l.cfgMirror = mirror;
        requestRender();
        return 0;
    }

    @Override
    public int videoRenderMove(String renderId, float left, float top, float right, float bottom) {
        Layer l = layer(renderId);
        if (l == null) {
            return -1;
        }
        l.rect = new float[]{left, top, right, bottom};
        requestRender();
        return 0;
    }

    @Override
    public int videoRenderRemove(String renderId) {
        synchronized (_layers) {
            Layer l = _layers.remove(renderId);
            if (l != null) {
                drop(l);
            }
        }
        requestRender();
        return 0;
    }

    @Override
    public int videoRenderRemoveAll() {
        synchronized (_layers) {
            for (Layer l : _layers.values()) {
                drop(l);
            }
            _layers.clear();
        }
        requestRender();
        return 0;
    }

    @Override
    public int videoRenderReplace(String renderId, String renderIdTarget) {
        synchronized (_layers) {
            Layer l = _layers.remove(renderId);
            if (l == null) {
                return -1;
            }
            _layers.put(renderIdTarget, l);
        }
        return 0;
    }

    @Override
    public int videoRenderRotate(int angle) {
        _orient = angle;
        requestRender();
        return 0;
    }

    /**
     * Registers for frames once; every start makes the next frames report received and started
     * again.
     */
    @Override
    public int videoRenderStart() {
        synchronized (_layers) {
            if (_handle == -1) {
                _handle = ZmfVideo.renderAddCallback(this);
            }
            for (Layer l : _layers.values()) {
                l.received = false;
                l.started = false;
            }
        }
        return 0;
    }

    @Override
    public int videoRenderStop() {
        synchronized (_layers) {
            if (_handle != -1) {
                ZmfVideo.renderRemoveCallback(_handle);
                _handle = -1;
            }
        }
        return 0;
    }
}
