/*
 * Draws an edge-outline effect: each pixel's neighbours at the offset are turned to grey with luma
 * weights and run through a Sobel filter. Where the squared gradient is above the threshold the
 * pixel is painted black, and elsewhere the texture colour is kept. compile loads the shaders and
 * sets defaults from the layer's texture size, while upload_param later overrides them from the
 * layer's named parameters. The single array _off holds the horizontal step, the vertical step and
 * the threshold, and manual_ptr returns it.
 */
package com.zenrimex.cmcc.app.zmf;

class Silhouette extends EffectFx {
    float[] _off = new float[3];

    @Override
    boolean compile(final GLView.Layer layer) {
        String vertex_shader = "attribute vec4 aPosition;\n" +
                               "uniform mat4 _mvp;\n" +
                               "varying vec2 vTextureCoord;\n" +
                               "void main() {\n" +
                               "  gl_Position = _mvp*aPosition;\n" +
                               "  vTextureCoord = gl_Position.xy*0.5+0.5;\n" +
                               "}\n";

        String fragment_shader = "precision mediump float;\n" +
                                 "uniform sampler2D _tex;\n" +
                                 "varying vec2 vTextureCoord;\n" +
                                 "uniform vec3 off;\n" +
                                 "float grey(vec4 c) {\n" +
                                 " return dot(c.rgb, vec3(0.299, 0.587, 0.114));\n" +
                                 "}\n" +
                                 "void main(){\n" +
                                 "  float p00,p01,p02,p10,p12,p20,p21,p22,gx,gy,edgeSqr;\n" +
                                 "  p00 = grey(texture2D( _tex, vTextureCoord + vec2(-off.x, -off.y)));\n" +
                                 "  p01 = grey(texture2D( _tex, vTextureCoord + vec2( 0.0,   -off.y)));\n" +
                                 "  p02 = grey(texture2D( _tex, vTextureCoord + vec2( off.x, -off.y)));\n" +
                                 "  p10 = grey(texture2D( _tex, vTextureCoord + vec2(-off.x, 0.0)));\n" +
                                 "  p12 = grey(texture2D( _tex, vTextureCoord + vec2( off.x, 0.0)));\n" +
                                 "  p20 = grey(texture2D( _tex, vTextureCoord + vec2(-off.x, off.y)));\n" +
                                 "  p21 = grey(texture2D( _tex, vTextureCoord + vec2( 0.0,   off.y)));\n" +
                                 "  p22 = grey(texture2D( _tex, vTextureCoord + vec2( off.x, off.y)));\n" +
                                 "  gx = (p00 + 2.0*p10 + p20) - (p02 + 2.0*p12 + p22);\n" +
                                 "  gy = (p00 + 2.0*p01 + p02) - (p20 + 2.0*p21 + p22);\n" +
                                 "  edgeSqr = gx*gx + gy*gy;\n" +
                                 "  if(edgeSqr > off.z)\n" +
                                 "      gl_FragColor = vec4(0.0,0.0,0.0,1.0);\n" +
                                 "  else\n" +
                                 "      gl_FragColor = texture2D( _tex, vTextureCoord);\n" +
                                 "}\n";
        boolean ret = load(vertex_shader, fragment_shader);
        if(!ret) ZmfVideo.logError("can't load Silhouette shader");

        // Defaults to a two-texel step, e.g. 2/640 = 0.003125 for a 640-wide texture, with a
        // squared-gradient threshold of 0.5.
        _off[0] = 2.0f/layer.texWidth;
        _off[1] = 2.0f/layer.texHeight;
        _off[2] = 0.5f;
        return ret;
    }

    @Override
    float[] manual_ptr(String name) {
        return _off;
    }

    @Override
    boolean upload_param(int index, GLView.Layer layer) {
        EffectParam param = layer.effect_param;
        // hoffset and voffset are given in texels. threshold is stored as given, fractions included.
        // index is not used.
        for(int i=0; i<param.argc; i++) {
            // Names other than these three are ignored, and values not named keep their previous
            // setting.
            if(param.name[i].equals("hoffset"))
                _off[0] = param.value[i]/layer.texWidth;
            else if(param.name[i].equals("voffset"))
                _off[1] = param.value[i]/layer.texHeight;
            else if(param.name[i].equals("threshold"))
                _off[2] = param.value[i];
        }
        // Always reports success, even when no names match.
        return true;
    }
}
