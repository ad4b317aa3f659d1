/*
 * Base contract for a codec driven by the Zmf layer. init records the role, the name and two
 * opaque long values. Subclasses implement the abstract lifecycle, input and parameter methods.
 * Produced data goes back through codecDone, which hands those two values unchanged to
 * Zmf.codecDoCallback, and the PARAM_ constants are the selectors for the what argument of set and
 * get.
 */
package com.zenrimex.cmcc.app.zmf;

import java.nio.ByteBuffer;

public abstract class ZmfCodec {

    protected static final int PARAM_KEYFRAME = 0;
    protected static final int PARAM_BITRATE = 1;
    protected static final int PARAM_FRAMERATE = 2;

    protected static final int PARAM_AMRBANDMODE = 3;

    protected static final int PARAM_WIDTH = 4;
    protected static final int PARAM_HEIGHT = 5;

    protected static final int PARAM_PACKETLOSS = 6;

    protected static final int PARAM_RTT = 7;
    protected static final int PARAM_ERRORCONCEAL = 8;
    protected static final int PARAM_STREAM = 9;
    protected static final int PARAM_H264SPS = 10;
    protected static final int PARAM_H264PPS = 11;

    /**
     * The H265 SPS and PPS selectors reuse the values 10 and 11 of the H264 ones, so a selector
     * alone does not tell the two codecs apart.
     */
    protected static final int PARAM_H265SPS = 10;
    protected static final int PARAM_H265PPS = 11;
    protected static final int PARAM_H265VPS = 12;

    private boolean mIsEncoder;
    private String mCodecName;
    private long mCallback;
    private long mUserData;

    protected final boolean isEncoder() {
        return mIsEncoder;
    }

    protected final String getCodecName() {
        return mCodecName;
    }

    /**
     * Only stores its arguments and returns 0; ZmfMediaCodec's override calls it on its
     * non-delegating path to record the role and callback values.
     */
    protected int init(boolean isEncoder, String codecName, long callback, long userData) {
        mIsEncoder = isEncoder;
        mCodecName = codecName;
        mCallback = callback;
        mUserData = userData;
        return 0;
    }

    protected abstract int release();

    protected abstract int reset(long timeStamp);

    protected abstract int enqueue(ByteBuffer buffer, long pts, long timeStamp, boolean key);

    protected abstract int set(int what, byte[] value);

    protected abstract int set(int what, int value);

    protected abstract int get(int what);

    protected abstract int get(int what, byte[] value);

    protected final int configGetInt(long data, String key) {
        return Zmf.codecParametersGetInt(data, key);
    }

    protected final String configGetString(long data, String key) {
        return Zmf.codecParametersGetString(data, key);
    }

    /**
     * A null buffer or a size of zero or less is dropped without reaching the callback.
     */
    protected void codecDone(ByteBuffer buffer, int size, long timeStamp, boolean complete) {
        if (buffer != null && size > 0) {
            Zmf.codecDoCallback(mCallback, mUserData, buffer, size, timeStamp, complete);
        }
    }
}
