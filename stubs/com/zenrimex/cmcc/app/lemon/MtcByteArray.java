// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Byte[] out-parameter holder. The engine side fills it; getSize is 0 while it holds nothing.
 */
public class MtcByteArray {
    private byte[] value;

    public long getSize() {
        return value == null ? 0 : value.length;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }
}
