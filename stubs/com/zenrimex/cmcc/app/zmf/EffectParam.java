// Stand-in for the native media engine's Java side: parsed render effect arguments on a GLView.Layer.
package com.zenrimex.cmcc.app.zmf;

class EffectParam {
    /** Number of used entries in name and value. */
    int argc;
    String[] name;
    float[] value;
}
