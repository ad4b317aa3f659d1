/*
 * GLSL effect that draws a YUV frame from three single-channel textures and magnifies a circular
 * region of it. compile records the texture size and loads the shaders. upload_param turns the
 * named effect parameters into the center, radius, zoom, texture-size and offset uniforms, and
 * manual_ptr hands the base class the float array behind each uniform name. The fragment shader
 * resamples points inside the circle toward its center, outputs transparent black where the zoomed
 * point leaves the layer, and converts YUV to RGB with BT.601 limited-range coefficients.
 */
package com.zenrimex.cmcc.app.zmf;

class MagnifierRender extends EffectFx {
    /**
     * Center x and y in texture coordinates, radius in texel units, and zoom factor.
     */
    float[] _param = new float[]{ 0.2f, 0.2f, 0.2f, 2.0f };
    /**
     * Texture width and height in texels, then the visible layer extent sw and sh used as the
     * bounds for zoomed samples.
     */
    float[] _texSize = new float[4];
    float[] _off = new float[]{ 0, 0, 0, 0};

    MagnifierRender() {
        _texId = new int[]{-4, -3, -2};
    }

    @Override
    boolean compile(final GLView.Layer cfg) {
        _texSize[0] = cfg.texWidth;
        _texSize[1] = cfg.texHeight;

        // Zoomed position is center + (coord - center) / zoom; with center 0.5 and zoom 2,
        // coordinate 0.7 samples 0.6. Distance is measured in texels by scaling the delta by the
        // texture size. A radius at or above the texture width magnifies every pixel.
        boolean compiled = load("" +
                "attribute vec4 aPosition;\n" +
                "attribute vec2 aTextureCoord;\n" +
                "uniform mat4 _mvp;\n" +
                "varying vec2 vTextureCoord;\n" +
                "void main() {\n" +
                "  gl_Position = _mvp*aPosition;\n" +
                "  vTextureCoord = aTextureCoord;\n" +
                "}",

                "" +
                "precision mediump float;" +
                "uniform sampler2D _tex[3];" +
                "uniform vec4 _param;" +
                "uniform vec4 _texSize;" +
                "uniform vec2 _off;" +
                "varying vec2 vTextureCoord;" +

                "vec2 getZoomPosition(){" +

                "   return _param.xy + (vTextureCoord - _param.xy) / _param.w;" +

                "}" +

                "float getDistance(){" +

                "   vec2 delta = (vTextureCoord - _param.xy)*_texSize.xy;" +

                "   return sqrt(dot(delta, delta));" +

                "}" +

                "float getYUV(sampler2D tex, vec2 txl, float r, float g, float b, float a) {" +
                "   float data_00 = texture2D(tex, txl/_texSize.xy).r;" +
                "   float data_01 = texture2D(tex, vec2(txl.x,txl.y+1.0)/_texSize.xy).r;" +
                "   float data_10 = texture2D(tex, vec2(txl.x+1.0,txl.y)/_texSize.xy).r;" +
                "   float data_11 = texture2D(tex, vec2(txl.x+1.0,txl.y+1.0)/_texSize.xy).r;" +
                "   return r * data_00 + g * data_01 + b * data_10 + a * data_11;" +
                "}" +

                "void main(void) {" +

                "  float r,g,b,a, y,u,v;" +
                "  vec2 txl = vTextureCoord;" +

                "  if (_param.z >= _texSize.x || getDistance() < _param.z){" +
                "     txl = getZoomPosition()+_off;" +
                "     if (txl.x <= 0.0 || txl.y <= 0.0 || txl.x >= _texSize.z || txl.y >= _texSize.w) {" +
                "       gl_FragColor = vec4(0.0);" +
                "       return;" +
                "     }" +
                "  }" +

                "  y=texture2D(_tex[0],txl).r;" +
                "  u=texture2D(_tex[1],txl).r;" +
                "  v=texture2D(_tex[2],txl).r;" +

                "  y=1.1643*(y-0.0625);" +
                "  u=u-0.5;" +
                "  v=v-0.5;" +

                "  r=y+1.5958*v;" +
                "  g=y-0.39173*u-0.81290*v;" +
                "  b=y+2.017*u;" +

                "  gl_FragColor=vec4(r,g,b,1.0);" +

                "}");

        if (!compiled) {
            ZmfVideo.logError("can't load magnifier shader");
        }

        return compiled;
    }

    @Override
    float[] manual_ptr(final String name) {
        // Chosen by the second character, so "_texSize" maps to _texSize, "_off" to _off and any
        // other name to _param.
        if (name.charAt(1) == 't') return _texSize;
        if (name.charAt(1) == 'o') return _off;
        return _param;
    }

    @Override
    boolean upload_param(int flipMirror, final GLView.Layer cfg) {
        boolean ret = true;
        EffectParam param = cfg.effect_param;
        // bw and bh are the visible span after removing the sx and sy margins on both sides; with
        // sw = 1 and sx = 0.1, bw = 0.8, and x = 0.5 puts the center at 0.1 + 0.4 = 0.5.
        float bw = cfg.sw - cfg.sx * 2.0f;
        float bh = cfg.sh - cfg.sy * 2.0f;
        // Radius scale in texels, taken from the smaller visible side; 640x480 with full spans
        // gives 480, so radius 0.25 becomes 120 texels.
        float bd = Math.min(cfg.texWidth * bw, cfg.texHeight * bh);

        _texSize[0] = cfg.texWidth;
        _texSize[1] = cfg.texHeight;
        _texSize[2] = cfg.sw;
        _texSize[3] = cfg.sh;

        // Parameters not present keep their previous values.
        for (int i = 0; i < param.argc; ++i) {
            if (param.name[i].equals("x")) {
                _param[0] = cfg.sx + param.value[i] * bw;
                // When mirrored, the center is reflected within the layer width.
                if (cfg.flipMirror == 1) {
                    _param[0] = cfg.sw - _param[0];
                }
            } else if (param.name[i].equals("y")) {
                _param[1] = cfg.sy + param.value[i] * bh;
            } else if (param.name[i].equals("radius")) {
                _param[2] = param.value[i] * bd;
            } else if (param.name[i].equals("zoom")) {
                _param[3] = param.value[i];
            } else if (param.name[i].equals("dx")) {
                // The offset is negated before it is added to the zoomed sample position.
                _off[0] = -param.value[i] * bw;
            } else if (param.name[i].equals("dy")) {
                _off[1] = -param.value[i] * bh;
            }
        }

        return ret;
    }
}
