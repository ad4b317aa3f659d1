// Stand-in for the native media engine's Java side: the OpenGL ES 2.0 render view.
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * Uploads each I420 frame as three luminance textures (texId Y, U, V, the layout MagnifierRender
 * reads) and converts to RGB in the shader.
 */
class GLES2View
    extends GLView
    implements GLSurfaceView.Renderer
{
    /** Limited-range BT.601, as in MagnifierRender. */
    private static final String YUV_FRAG =
            "precision mediump float;\n" +
            "uniform sampler2D _tex[3];\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(){\n" +
            "  float y = 1.1643*(texture2D(_tex[0], vTextureCoord).r-0.0625);\n" +
            "  float u = texture2D(_tex[1], vTextureCoord).r-0.5;\n" +
            "  float v = texture2D(_tex[2], vTextureCoord).r-0.5;\n" +
            "  gl_FragColor = vec4(y+1.5958*v, y-0.39173*u-0.81290*v, y+2.017*u, 1.0);\n" +
            "}\n";

    private EffectFx _yuv;

    public GLES2View(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    void onLayerDraw(Layer l) {
        if (_yuv == null) {
            _yuv = new EffectFx() {
                {
                    _texId = new int[]{TEX_LAY_Y, TEX_LAY_U, TEX_LAY_V};
                }

                @Override
                boolean compile(GLView.Layer layer) {
                    return load(_stdVert, YUV_FRAG);
                }
            };
        }
        if (_yuv.bind(0, 0, _transform, l)) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            checkGlError("glDrawArrays");
        }
        _yuv.unbind();
    }

    @Override
    void onLayerPrepare(Layer l, boolean frame, boolean reset) {
        if (reset) {
            if (l.texId != null) {
                GLES20.glDeleteTextures(l.texId.length, l.texId, 0);
            }
            l.texId = new int[3];
            GLES20.glGenTextures(3, l.texId, 0);
            for (int i = 0; i < 3; i++) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, l.texId[i]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                int tw = i == 0 ? l.texWidth : (l.texWidth + 1) / 2;
                int th = i == 0 ? l.texHeight : (l.texHeight + 1) / 2;
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, tw, th, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, null);
            }
            checkGlError("glTexImage2D");
        }
        if (frame) {
            // The planes follow each other in yuvBuf: Y, then U and V at half size rounded up.
            ByteBuffer plane = l.yuvBuf.duplicate();
            int offset = 0;
            for (int i = 0; i < 3; i++) {
                int pw = i == 0 ? l.width : (l.width + 1) / 2;
                int ph = i == 0 ? l.height : (l.height + 1) / 2;
                ((Buffer) plane).position(offset);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, l.texId[i]);
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, pw, ph, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
                offset += pw * ph;
            }
            checkGlError("glTexSubImage2D");
        }
    }

    @Override
    void releaseGL() {
        super.releaseGL();
        _yuv = null;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Plane rows are tightly packed, whatever their width.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        allocateGL();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        releaseGL();
        _surfaceCreated = true;
    }

    /** Effects, location and match are not offered, as on GLES1View. */
    @Override
    public int videoRenderEffect(String renderId, int effect, JSONObject param, Object[] obj) {
        return -1;
    }

    @Override
    public int videoRenderGetLocation(String renderId, float[] location) {
        return -1;
    }

    @Override
    public int videoRenderMatch(String renderId, int matchMode, JSONObject param, Object[] obj) {
        return -1;
    }
}
