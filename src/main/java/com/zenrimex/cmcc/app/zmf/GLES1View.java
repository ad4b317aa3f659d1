/*
 * Renders video layers with the fixed-function OpenGL ES 1.x pipeline as a GLSurfaceView renderer.
 * onLayerPrepare() keeps one RGBA texture per layer, converts each I420 frame to RGBA on the CPU
 * and uploads it. onLayerDraw() draws that texture as a 4-vertex strip from the bound vertex
 * buffer. Surface callbacks set an orthographic projection and client arrays. The effect,
 * location, mask and match requests all return -1 here.
 */
package com.zenrimex.cmcc.app.zmf;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * OpenGL|ES 1.1 显示画面
 */
@SuppressWarnings("deprecation")
class GLES1View
	extends GLView
	implements GLSurfaceView.Renderer
{
	public GLES1View(Context context) {
		super(context);
		
		// RGB565 with no alpha, depth or stencil buffer. Frames are drawn only when a render is
		// requested.
		setEGLConfigChooser(5, 6, 5, 0, 0, 0);
		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	void onLayerDraw(Layer l) {
		GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, l.texId[0]);
		GLES10.glLoadMatrixf(_transform, 0);
		// The vertex buffer layout is 4 positions of 2 floats at byte 0, then 4 texture
		// coordinates at byte 32. The same layout is used by EffectFx.bind().
		GLES11.glVertexPointer(2, GLES10.GL_FLOAT, 0, 0);
		GLES11.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, 4 * 2 * 4);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}
	
	@Override
	void onLayerPrepare(Layer l, boolean frame, boolean reset) {
		// On reset the old texture is deleted, and storage of texWidth×texHeight is allocated with
		// no pixel data. Each frame then fills only the l.width×l.height corner with
		// glTexSubImage2D.
		if (reset) {
			if (l.texId != null) {
				GLES10.glDeleteTextures(l.texId.length, l.texId, 0);
			}
			l.texId = new int[1];
			GLES10.glGenTextures(l.texId.length, l.texId, 0);
			checkGlError("glGenTextures");
			GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, l.texId[0]);
			GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
			GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			GLES10.glTexParameterx(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
			GLES10.glTexImage2D(GLES10.GL_TEXTURE_2D, 0, GLES10.GL_RGBA, l.texWidth, l.texHeight, 0, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, null);
		}
		if (frame) {
			// Uses 4 bytes per RGBA pixel, so a 640×480 buffer needs 1,228,800 bytes. The direct
			// buffer is reallocated only when it is too small.
			int bl = l.bufWidth * l.bufHeight * 4;
			
			if (l.texBuf == null || l.texBuf.capacity() < bl) {
				l.texBuf = ByteBuffer.allocateDirect(bl).order(ByteOrder.nativeOrder());
			}
			// On a conversion error nothing is uploaded, and the texture keeps the previous frame.
			if (ZmfVideo.convertFromI420(l.texBuf, 4, l.yuvBuf, l.bufWidth, l.bufHeight) != 0) {
				ZmfVideo.logError("convert failed");
				return;
			}
			GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, l.texId[0]);
			GLES10.glTexSubImage2D(GLES10.GL_TEXTURE_2D, 0, 0, 0, l.width, l.height, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, l.texBuf.position(0));
			checkGlError("glTexSubImage2D");
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GLES10.glViewport(0, 0, width, height);
		GLES10.glClearColor(0f, 0f, 0f, 1f);
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// Maps -1..1 on x and y straight to the viewport, so quad coordinates are in normalized
		// device space.
		GLES10.glOrthof(-1f, 1f, -1f, 1f, 0, 1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		
		//-- Enable GL Client Capabilities --/
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		checkGlError("glEnableClientState");
		allocateGL();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Clears GL state held from a previous context before marking the surface usable.
		releaseGL();
		_surfaceCreated = true;
	}
	
	@Override
	public int videoRenderEffect(String name, int cmd,
			JSONObject fx, Object[] buffers)
	{
		return -1;
	}

	@Override
	public int videoRenderGetLocation(String id, float points[]) {
		return -1;
	}

	public int videoRenderMask(String userName, ByteBuffer mask, int width, int height) {
		return -1;
	}

	@Override
	public int videoRenderMatch(String userName, int cmd, JSONObject match, Object[] buffers) {
		return -1;
	}
}
