/*
 * Compiles and runs a GLES 2.0 shader effect over a video layer. load() compiles and links the
 * vertex and fragment shaders, then build() records every active uniform and attribute with a
 * role. Roles come from fixed names (_mvp, _tex), the _semantics map, or the manual_ptr() hook. On
 * each draw, bind() selects the program, runs the upload_param() hook, binds textures to units,
 * points attributes into the current vertex buffer and uploads uniforms by role; unbind() undoes
 * this. Subclasses supply compile(), and ref()/unref() count the users sharing one instance.
 */
package com.zenrimex.cmcc.app.zmf;

import android.opengl.GLES10;
import android.opengl.GLES20;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 特效
 */
abstract class EffectFx
{
	/** 每帧迭代次数 */
	protected int _iterate = 1;
	/** 程序 */
	private int _program = 0;
	/** 纹理 */
	protected int _texId[] = new int[]{-1};
	/** 纹理ID：Y */
	protected final int TEX_LAY_Y = -4;
	/** 纹理ID：U */
	protected final int TEX_LAY_U = -3;
	/** 纹理ID：V */
	protected final int TEX_LAY_V = -2;
	/** 纹理ID：帧缓存 */
	protected final int TEX_FBO = -1;
	/** 引用计数 */
	private int _refCount = 0;
	
	/** modelview/projection矩阵 */
	static final int FS_TRANSFORM = 1;
	/** 纹理 */
	static final int FS_TEXTURES = 2;
	/** 手工 */
	static final int FS_MANUAL = 0;
	
	/** 语义 */
	private final Map<String, Integer> _semantics = new HashMap<String, Integer>();
	
	/** UNIFORM */
	class FxUniform
	{
		/** 类型 */
		int glType;
		/** 语义 */
		int semantic;
		/** 阵列大小 */
		int arraySize;
		/** 值 */
		float[] value;
		/** 位置 */
		int location;
	}
	
	/** UNIFORM列表 */
	private Map<String, FxUniform> _uniforms = new HashMap<String, FxUniform>();
	
	/** 顶点属性 */
	static final int FA_VERTICES = 0;
	/** 纹理坐标 */
	static final int FA_TEXCOORD = 1;
	
	/** ATTRIBUTE */
	class FxAttribute
	{
		/** 类型 */
		int type;
		/** 尺寸 */
		int size;
		/** 位置 */
		int location;
	}
	
	/** Attribute列表 */
	private Map<String, FxAttribute> _attributes = new HashMap<String, FxAttribute>();
	
	/** 默认着色器：片段着色器 */
	static final String _stdFrag =
			"precision mediump float;\n" +
			"uniform sampler2D _tex;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main(){\n" +
			"   gl_FragColor = texture2D( _tex, vTextureCoord);\n" +
			"}\n";
	
	/** 默认着色器：顶点着色器 */
	static final String _stdVert =
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTextureCoord;\n" +
			"uniform mat4 _mvp;\n" +
			"varying vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  gl_Position = _mvp*aPosition;\n" +
			"  vTextureCoord = aTextureCoord;\n" +
			"}";
	
	/** 特效顶点着色器 */
	static final String _stdEffectVert = 
			 "attribute vec4 aPosition;\n"
			+"uniform mat4 _mvp;\n"
			+"varying vec2 vTextureCoord;\n"
			+"void main() {\n"
			+"  gl_Position = _mvp*aPosition;\n"
			+"  vTextureCoord = gl_Position.xy*0.5+0.5;\n"
			+"}\n";
	
	/**
	 * 构造函数
	 */
	EffectFx()
	{
	}
	
	/**
	 * Only logs a leaked reference; GL objects are not freed here, because they belong to the GL
	 * thread's context.
	 */
	@Override
	protected void finalize() 
			throws Throwable  {
		if (_refCount > 0) {
			ZmfVideo.logError("EffexFx unref() missing");
		}
		super.finalize();
	}
	
	/**
	 * Returns this, so a caller can take a reference and keep the object in one expression.
	 */
	EffectFx ref() {
		_refCount++;
		return this;
	}
	
	/**
	 * Returns true only on the call that brings the count from 1 to 0, which tells that caller to
	 * release(). At zero it stays at zero and returns false.
	 */
	boolean unref() {
		if (_refCount > 0) {
			if (--_refCount == 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 释放GL资源
	 */
	void release() {
		if (_program != 0) {
			GLES20.glDeleteProgram(_program);
			_program = 0;
			checkGlError("glDeleteProgram");
		}
		// Only positive entries are real texture names; the negative markers (TEX_LAY_*, TEX_FBO)
		// name textures owned elsewhere and are left alone.
		for (int i=0; i<_texId.length; i++) {
			if (_texId[i] > 0) {
				GLES10.glDeleteTextures(1, _texId, i);
				_texId[i] = 0;
				checkGlError("glDeleteTextures");
			}
		}
	}

	/**
	 * 构建UNIFORM和ATTRIBUTE列表
	 * + 映射规则：
	 *  - _mvp     = FS_TRANSFORM: modelview/projection矩阵
	 *  - _tex     = FS_TEXTURES: 纹理
	 *  - 其他     = FS_MANUAL: 调用manual_ptr()获取值
	 * 
	 * @param vert 顶点着色器代码
	 * @return 成功返回true，否则返回false
	 */
	boolean build(String vert) {
		int values[] = new int[]{0};
		int sizes[] = new int[]{0};
		int lengths[] = new int[]{0};
		int types[] = new int[]{0};
		byte nameb[] = new byte[256];
		
		// Both lists are cleared before the program check, so a failed load leaves no stale
		// entries for bind() or unbind().
		_uniforms.clear();
		_attributes.clear();
		if (_program == 0) {
			return false;
		}
		GLES20.glGetProgramiv(_program, GLES20.GL_ACTIVE_UNIFORMS, values, 0);
		checkGlError("glGetProgramiv");
		for (int i=0; i<values[0]; i++) {
			FxUniform u = new FxUniform();
			
			lengths[0] = 0;
			GLES20.glGetActiveUniform(_program, i, 256, lengths, 0, sizes, 0, types, 0, nameb, 0);
			checkGlError("glGetActiveUniform");
			if (lengths[0] == 0) continue;
			String name = new String(nameb, 0, lengths[0], Charset.forName("UTF8"));
			// The driver reports array uniforms with a subscript such as "w[0]". The first entry
			// is stored under the bare name "w" with the size the driver gave.
			int bi = name.indexOf("[");
			if (bi >= 0) {
				String bn = name.substring(0, bi);
				FxUniform bu = _uniforms.get(bn);
				
				// Some drivers also list each element separately. An entry "w[3]" then raises
				// arraySize to 4 if it was smaller.
				if (bu != null) {
					//-- 数组的后续元素 --/
					int di = name.indexOf("]", bi);
					int li = Integer.parseInt(name.substring(bi + 1, di));
					
					if (bu.arraySize < li + 1) {
						bu.arraySize = li + 1;
					}
					continue;
				}
				name = bn;
			}
			u.location = GLES20.glGetUniformLocation(_program, name);
			checkGlError("glGetUniformLocation");
			// Built-in or optimized-out uniforms have no location and are skipped.
			if (u.location < 0) continue;
			
			u.glType = types[0];
			u.arraySize = sizes[0];
			
			// An entry in _semantics takes priority over the name rules below.
			Integer s = _semantics.get(name);
			
			if (s == null) {
				if (name.equals("_mvp")) {
					u.semantic = FS_TRANSFORM;
				} else if (name.equals("_tex")) {
					u.semantic = FS_TEXTURES;
				} else {
					u.semantic = FS_MANUAL;
					// The returned array is kept and re-sent on every bind(). A subclass therefore
					// updates uniform values by writing into that array.
					u.value = manual_ptr(name);
				}
			} else {
				u.semantic = s;
			}
			_uniforms.put(name, u);
		}
		
		// Attributes are parsed from the source text, not queried from GL. The code looks for
		// "attribute" declarations and falls back to GLSL 3 "in" declarations. An "in" counts only
		// as a whole word: whitespace after it and no identifier character before it.
		int i= vert.indexOf("attribute");
		
		if (i < 0) {
			i = vert.indexOf("in");
			while (i >= 0 && i < vert.length()) {
				if (Character.isWhitespace(vert.charAt(i + 2)) && (i == 0 || !Character.isJavaIdentifierPart(vert.charAt(i - 1)))) break;
				i = vert.indexOf("in", i + 2);
			}
		}
		while (i >= 0) {
			int e = vert.indexOf(';', i);
			
			if (e < 0) return false;
			
			int v = 0;
			String n = null;
			FxAttribute a = new FxAttribute();
			
			//-- 从分号向前扫描，解析类型与名称 --/
			for (int j=e-1; j>i; j--) {
				if (v > 0) {
					if (Character.isWhitespace(vert.charAt(j)))  {
						if (vert.substring(j+1, j+4).equals("vec")) {
							a.size = Integer.parseInt(vert.substring(j+4, j+5));
						} else {
							if (n == null) {
								n = vert.substring(j+1, v+1);
							} else {
								return false;
							}
						}
						v = 0;
					}
				} else if (!Character.isWhitespace(vert.charAt(j))) {
					v = j;
				}
			}
			
			a.location = GLES20.glGetAttribLocation(_program, n);
			if (a.location >= 0) {
				// The role is chosen by name. aTextureCoord becomes FA_TEXCOORD, aPosition becomes
				// FA_VERTICES.
				if (n.indexOf("Tex") >= 0) {
					a.type = FA_TEXCOORD;
				} else {
					a.type = FA_VERTICES;
				}
				_attributes.put(n, a);
			}
			
			// Continues after the current ';' with the same keyword style that the first
			// declaration used.
			i = vert.indexOf("attribute", e + 1);
			if (i < 0 && vert.indexOf("attribute") < 0) {
				i = vert.indexOf("in", e + 1);
				while (i >= 0 && i < vert.length()) {
					if (Character.isWhitespace(vert.charAt(i + 2)) && (i == 0 || !Character.isJavaIdentifierPart(vert.charAt(i - 1)))) break;
					i = vert.indexOf("in", i + 2);
				}
			}
		}
		return true;
	}
	
	/**
	 * 编译/开始绘制
	 * @return 成功返回true，否则返回false
	 */
	abstract boolean compile(GLView.Layer l);
	
	/**
	 * 加载自定义特效
	 * @param vert  顶点着色器
	 * @param frag  片段着色器
	 * @return 成功返回true，否则返回false
	 */
	boolean load(String vert, String frag) {
		int status[] = new int[]{0};
		
		//-- 编译 --/
		_program = 0;
		
		// Both shaders are always attempted, so both compile logs are reported even when the first
		// fails.
		int vertexShader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
		
		GLES20.glShaderSource(vertexShader, vert);
		GLES20.glCompileShader(vertexShader);
		GLES20.glGetShaderiv(vertexShader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			ZmfVideo.logError("Could not compile vertex shader:" + GLES20.glGetShaderInfoLog(vertexShader));
			GLES20.glDeleteShader(vertexShader);
			vertexShader = 0;
		} else checkGlError("glCompileShader:vertexShader");
		
		int pixelShader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
		
		GLES20.glShaderSource(pixelShader, frag);
		GLES20.glCompileShader(pixelShader);
		GLES20.glGetShaderiv(pixelShader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			ZmfVideo.logError("Could not compile pixel shader:" + GLES20.glGetShaderInfoLog(pixelShader));
			GLES20.glDeleteShader(pixelShader);
			pixelShader = 0;
		} else checkGlError("glCompileShader:pixelShader");
		
		//-- 连接 --/
		if (vertexShader != 0 && pixelShader != 0) {
			_program = GLES20.glCreateProgram();
			GLES20.glAttachShader(_program, vertexShader);
			checkGlError("glAttachShader");
			GLES20.glAttachShader(_program, pixelShader);
			checkGlError("glAttachShader");
			GLES20.glLinkProgram(_program);
			GLES20.glGetProgramiv(_program, GLES20.GL_LINK_STATUS, status, 0);
			if (status[0] != GLES20.GL_TRUE) {
				ZmfVideo.logError("Could not link program:" + GLES20.glGetProgramInfoLog(_program));
				GLES20.glDeleteProgram(_program);
				_program = 0;
			} else checkGlError("glLinkProgram");
		}
		
		// build() needs the linked program for the uniform queries and the vertex source for
		// attribute parsing.
		boolean r = build(vert);
		
		//-- 清理 --/
		if (vertexShader != 0) {
			// The linked program keeps its executable, so the shader objects can be detached and
			// deleted straight away.
			if (_program != 0) GLES20.glDetachShader(_program, vertexShader);
			GLES20.glDeleteShader(vertexShader);
			checkGlError("glDeleteShader:vertexShader");
		}
		if (pixelShader != 0) {
			if (_program != 0) GLES20.glDetachShader(_program, pixelShader);
			GLES20.glDeleteShader(pixelShader);
			checkGlError("glDeleteShader:pixelShader");
		}
		return r;
	}
	
	/**
	 * GL错误检查
	 * @param op 操作名
	 */
	void checkGlError(String op) {
		int error;
		// glGetError returns one flag per call and several can be pending, so it is drained until
		// GL_NO_ERROR.
		while ((error = GLES10.glGetError()) != GLES10.GL_NO_ERROR) {
			ZmfVideo.logError(op + ": glError " + error);
		}
	}
	
	/**
	 * 获取指令迭代次数
	 * @return 返回每帧迭代次数
	 */
	int iterate() {
		return _iterate;
	}
	
	/**
	 * 用户自定义参数映射
	 * @param name uniform名称
	 * @return 参数值，默认返回null
	 */
	float[] manual_ptr(String name) {
		return null;
	}
	
	/**
	 * 绘制前子类补充准备
	 */
	void prepare(GLView.Layer l) {
		// Compiles lazily on the first prepare, which must run with the GL context current.
		if (_program == 0) {
			compile(l);
		}
	}
	
	/**
	 * 绑定着色器数据
	 * @param iterate 第几个迭代指令
	 * @param texId   当前帧缓存纹理
	 * @param mvp     Modelview/Projection矩阵
	 * @return 成功返回true，否则返回false
	 */
	boolean bind(int iterate, int texId, float[] mvp, GLView.Layer l) {
		// Valid iterations are 0 to _iterate-1. With the default of 1, only iterate 0 binds.
		if (iterate >= _iterate) return false;
		
		if (_program == 0) {
			if (!compile(l)) return false;
		}
		GLES20.glUseProgram(_program);
		checkGlError("glUseProgram");
		
		//-- 参数 --/
		if (!upload_param(iterate, l)) return false;
		
		//-- 纹理 --/
		for (int i=0; i<_texId.length; i++) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			if (_texId[i] > 0) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, _texId[i]);
			} else if (_texId[i] == TEX_FBO) {
				//-- 当前帧缓存 --/
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
			} else {
				//-- 图层YUV纹理 --/
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, l.texId[_texId[i] - TEX_LAY_Y]);
			}
		}
		
		//-- Attributes --/
		for (FxAttribute a : _attributes.values()) {
			switch (a.type) {
				case FA_VERTICES:
					// Positions and texture coordinates come from the currently bound vertex
					// buffer. Positions are 4 vertices of 2 floats starting at byte 0. Texture
					// coordinates follow at byte 32, which is 4 × 2 floats × 4 bytes.
					GLES20.glVertexAttribPointer(a.location, 2, GLES20.GL_FLOAT, false, 0, 0);
					break;
				case FA_TEXCOORD:
					GLES20.glVertexAttribPointer(a.location, 2, GLES20.GL_FLOAT, false, 0, 32); /* 8*4 */
					break;
				default:
					ZmfVideo.logError("unknown FxAttriType of vertex attributes:" + a.type);
					break;
			}
			GLES20.glEnableVertexAttribArray(a.location);
		}
		
		//-- Uniforms --/
		for (FxUniform u : _uniforms.values()) {
			switch (u.semantic) {
				case FS_TRANSFORM:
					GLES20.glUniformMatrix4fv(u.location, 1, false, mvp, 0);
					break;
				case FS_TEXTURES:
					// Uploads 0,1,2,… so sampler element k reads texture unit k, matching the unit
					// order above. The table holds 9 entries.
					GLES20.glUniform1iv(u.location, u.arraySize, _texIndex, 0);
					break;
				case FS_MANUAL:
					switch (u.glType) {
						case GLES20.GL_FLOAT:
							GLES20.glUniform1fv(u.location, u.arraySize, u.value, 0);
							break;
						case GLES20.GL_FLOAT_MAT2:
							GLES20.glUniformMatrix2fv(u.location, u.arraySize, false, u.value, 0);
							break;
						case GLES20.GL_FLOAT_MAT3:
							GLES20.glUniformMatrix3fv(u.location, u.arraySize, false, u.value, 0);
							break;
						case GLES20.GL_FLOAT_MAT4:
							GLES20.glUniformMatrix4fv(u.location, u.arraySize, false, u.value, 0);
							break;
						case GLES20.GL_FLOAT_VEC2:
							GLES20.glUniform2fv(u.location, u.arraySize, u.value, 0);
							break;
						case GLES20.GL_FLOAT_VEC3:
							GLES20.glUniform3fv(u.location, u.arraySize, u.value, 0);
							break;
						case GLES20.GL_FLOAT_VEC4:
							GLES20.glUniform4fv(u.location, u.arraySize, u.value, 0);
							break;
						default:
							ZmfVideo.logError("unknown glType of manual uniform:" + u.glType);
							break;
					}
					break;
				default:
					ZmfVideo.logError("unknown FxSemantic of uniform:" + u.semantic);
					break;
			}
		}
		return true;
	}
	
	/**
	 * 取消绑定着色器数据
	 */
	void unbind() {
		if (_program != 0) {
			for (FxAttribute a : _attributes.values()) {
				GLES20.glDisableVertexAttribArray(a.location);
			}
			// Clears every unit that bind() touched, so the next draw does not sample this
			// effect's textures.
			for (int i=0; i<_texId.length; i++) {
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
			}
			GLES20.glUseProgram(0);
			checkGlError("unbind");
		}
	}
	
	/**
	 * 由子类覆盖，用于补充用户参数更新
	 * @param iterate 第几个迭代指令
	 * @return 成功返回true，否则返回false
	 */
	boolean upload_param(int iterate, GLView.Layer l) {
		return true;
	}
	
	/** 静态常量：用于上传的纹理单元索引  */
	final static private int[] _texIndex = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
}
