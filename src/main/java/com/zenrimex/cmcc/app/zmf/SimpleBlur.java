/*
 * Applies a 3x3 box blur: the vertex shader computes the centre coordinate and its eight
 * neighbours one step apart, and the fragment shader averages the nine samples with equal weight
 * 1/9. compile loads the shaders and sets a default step of four texels from the layer's texture
 * size. upload_param replaces the step and the iteration count from named layer parameters, but
 * only for pass index 0. manual_ptr returns the step array for any name.
 */
package com.zenrimex.cmcc.app.zmf;

class SimpleBlur extends EffectFx {
    float[] _offset = new float[2];

    @Override
    boolean compile(final GLView.Layer layer) {
        String vertex_shader = "attribute vec4 aPosition;\n" +
                "uniform mat4 _mvp;\n" +
                "uniform vec2 singleStepOffset;\n" +
                "varying vec2 blurCoordinates[9];\n" +
                "void main(){\n" +
                "  gl_Position = _mvp*aPosition;\n" +
                "  blurCoordinates[0] = gl_Position.xy*0.5+0.5;\n" +
                "  blurCoordinates[1] = blurCoordinates[0]+vec2(-singleStepOffset.x,-singleStepOffset.y);\n" +
                "  blurCoordinates[2] = blurCoordinates[0]+vec2( 0.0,               -singleStepOffset.y);\n" +
                "  blurCoordinates[3] = blurCoordinates[0]+vec2( singleStepOffset.x,-singleStepOffset.y);\n" +
                "  blurCoordinates[4] = blurCoordinates[0]+vec2( singleStepOffset.x, 0.0);\n" +
                "  blurCoordinates[5] = blurCoordinates[0]+vec2( singleStepOffset.x, singleStepOffset.y);\n" +
                "  blurCoordinates[6] = blurCoordinates[0]+vec2( 0.0,                singleStepOffset.y);\n" +
                "  blurCoordinates[7] = blurCoordinates[0]+vec2(-singleStepOffset.x, singleStepOffset.y);\n" +
                "  blurCoordinates[8] = blurCoordinates[0]+vec2(-singleStepOffset.x, 0.0);\n" +
                "}\n";

        String fragment_shader = "precision mediump float;\n" +
                "uniform sampler2D _tex;\n" +
                "varying vec2 blurCoordinates[9];\n" +
                "void main(){\n" +
                "  vec4 sum = vec4(0.0);\n" +
                "  sum += texture2D(_tex, blurCoordinates[0])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[1])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[2])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[3])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[4])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[5])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[6])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[7])/9.0;\n" +
                "  sum += texture2D(_tex, blurCoordinates[8])/9.0;\n" +
                "  gl_FragColor = sum;\n" +
                "}\n";

        boolean ret = load(vertex_shader, fragment_shader);
        if(!ret) ZmfVideo.logError("can't load simple blur shader");

        // Step of four texels, e.g. 4/720 ≈ 0.0056 for a 720-wide texture.
        _offset[0] = 4.0f/layer.texWidth;
        _offset[1] = 4.0f/layer.texHeight;

        return ret;
    }

    @Override
    float[] manual_ptr(String name) {
        return _offset;
    }

    @Override
    boolean upload_param(int index, GLView.Layer layer) {
        EffectParam param = layer.effect_param;
        // Other pass indices leave the step and iteration count unchanged.
        if(index == 0) {
            for(int i=0; i<param.argc; i++) {
                if(param.name[i].equals("hoffset"))
                    _offset[0] = param.value[i]/layer.texWidth;
                else if(param.name[i].equals("voffset"))
                    _offset[1] = param.value[i]/layer.texHeight;
                else if(param.name[i].equals("iterate"))
                    _iterate = (int) param.value[i];
            }
        }
        return true;
    }
}
