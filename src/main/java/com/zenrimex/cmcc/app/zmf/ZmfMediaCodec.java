/*
 * Adapts Android MediaCodec to the ZmfCodec contract in two roles. register records ZmfMediaCodec
 * as the class for each supported name; an instance made with the public no-arg constructor has no
 * BufferInfo, so init creates an H264Codec or H265Codec by name and later calls are forwarded to
 * it. An instance made with the tag constructor does the work itself: startMediaCodec stores the
 * format, the first enqueue creates, configures and starts the codec, and each enqueue pushes one
 * input through onInputBuffer and drains outputs through onOutputBuffer to codecDone.
 * stopMediaCodec and release undo the start.
 */
package com.zenrimex.cmcc.app.zmf;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class ZmfMediaCodec extends ZmfCodec {

    /**
     * Input-dequeue waits in microseconds: 100 ms normally and 1 s on the enqueue that starts the
     * codec.
     */
    private static final int DEQUEUE_BUFFER_TIMEOUT_US = 100000;
    private static final int START_DEQUEUE_BUFFER_TIMEOUT_US = 1000000;

    protected String TAG = "ZMC";
    private MediaCodec.BufferInfo mBufferInfo = null;
    private MediaCodec mOMX = null;
    /**
     * Set only by init on the no-arg path; when non-null, every overridden entry point forwards to
     * it.
     */
    private ZmfMediaCodec mInstance = null;
    private MediaFormat mInputFormat = null;
    private boolean mStarted = false;
    private int mKeyRequestCount = 0;
    /**
     * Direct buffer reused across calls to hold one encoder output; it is replaced only when a
     * larger capacity is needed.
     */
    private ByteBuffer mOutBuf;
    private int mInputFrameNum;
    private int mOutputFrameNum;

    protected static final String KEY_CODEC_NAME = "codec-name";
    protected static final String KEY_LEVEL = "level";
    protected static final String KEY_SLICE_HEIGHT = "slice-height";
    protected static final String KEY_START_FLAGS = "start-flags";
    protected static final String KEY_STRIDE = "stride";
    protected static final int BUFFER_FLAG_TRY_AGAIN = 4096;
    protected static final int MEDIA_CODEC_OK = 0;

    protected ZmfMediaCodec(String tag) {
        mBufferInfo = new MediaCodec.BufferInfo();
        if (tag != null) {
            TAG = tag;
        }
    }

    public ZmfMediaCodec() {}

    /**
     * Registers each name whose second-to-last dot-separated part is H264 or H265 and whose codec
     * reports support for the role, skipping names already registered; e.g. a.H264.b splits to [a,
     * H264, b]. Any exception ends the loop silently, leaving later names unregistered.
     */
    public static void register(String[] names, boolean isEncoder) {
        try {
            for (String name : names) {
                String fullName = name;
                String[] parts = fullName.split("\\.");
                if (parts.length < 2 || !parts[parts.length - 2].equals("H264") || !H264Codec.isSupported(isEncoder)) {
                    if (parts.length >= 2 && parts[parts.length - 2].equals("H265") && H265Codec.isSupported(isEncoder)) {
                        if (Zmf.codecGetClass(fullName) == null) {
                            Zmf.codecRegister(fullName, ZmfMediaCodec.class);
                        }
                    }
                } else if (Zmf.codecGetClass(fullName) == null) {
                    Zmf.codecRegister(fullName, ZmfMediaCodec.class);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void deregister(String[] names) {
        for (String name : names) {
            Zmf.codecDeregister(name);
        }
    }

    /**
     * Only stores the format, adding start-flags to it for enqueue to pass to configure; while
     * started the call is ignored, so a new format needs stopMediaCodec first.
     */
    protected int startMediaCodec(MediaFormat format, int flags) {
        if (mStarted) {
            return 0;
        }
        mInputFormat = format;
        mInputFormat.setInteger(KEY_START_FLAGS, flags);
        return 0;
    }

    protected int stopMediaCodec() {
        // No stored format means start was never requested or a stop already ran; mStarted is then
        // left as it is.
        if (mInputFormat == null) {
            return 0;
        }
        // Clearing the format makes enqueue fail until startMediaCodec runs again; a codec that
        // stopped cleanly is kept and reconfigured by the next start, while one whose stop threw
        // is released so the next start creates a new one.
        mInputFormat = null;
        if (mOMX != null && mStarted) {
            Log.i(TAG, "begin stop");
            try {
                mOMX.stop();
            } catch (Exception e) {
                MEDIA_CODEC_ERROR(e);
                mOMX.release();
                mOMX = null;
            }
            Log.i(TAG, "stop OK");
        }
        mStarted = false;
        return 0;
    }

    protected int resetMediaCodec(long timeStamp) {
        return -1;
    }

    /**
     * Subclass hook: must return the bytes to copy into the codec and set mBufferInfo.size, and
     * may set flag bit 1 to mark a key frame; this default returns null, which makes enqueue fail.
     */
    protected ByteBuffer onInputBuffer(ByteBuffer in, MediaCodec.BufferInfo bufferInfo, MediaCodec codec) {
        return null;
    }

    protected void onOutputFormatChanged(MediaFormat format) {
    }

    /**
     * Subclass hook: returns what codecDone should deliver, mBufferInfo.size bytes long, or null
     * to skip delivery; bufferCount is this output's index within the current enqueue.
     */
    protected ByteBuffer onOutputBuffer(ByteBuffer out, MediaCodec.BufferInfo bufferInfo, int bufferCount) {
        return null;
    }

    protected final int MEDIA_CODEC_ERROR(Exception e) {
        Log.e(this.TAG, e.getMessage());
        return -1;
    }

    protected final int MEDIA_CODEC_ERROR(String msg) {
        Log.e(this.TAG, msg);
        return -1;
    }

    @Override
    protected void codecDone(ByteBuffer buffer, int size, long timeStamp, boolean complete) {
        // Forwards to the delegate when one exists, because the dispatcher's own init never
        // records callback values.
        if (mInstance != null) {
            mInstance.codecDone(buffer, size, timeStamp, complete);
        } else {
            super.codecDone(buffer, size, timeStamp, complete);
        }
    }

    @Override
    protected int enqueue(ByteBuffer buffer, long pts, long timeStamp, boolean key) {
        if (mInstance != null) {
            return mInstance.enqueue(buffer, pts, timeStamp, key);
        }
        if (mInputFormat == null) {
            return MEDIA_CODEC_ERROR("wait for input format");
        }
        MediaCodec oMX = mOMX;
        boolean start = false;
        if (!mStarted) {
            start = true;
            mStarted = true;
            try {
                String codecName;
                Log.i(TAG, "begin start");
                Log.i(TAG, mInputFormat.toString());
                // A codec kept by stopMediaCodec is reconfigured rather than recreated; otherwise
                // it is made by the explicit codec-name if present, else by the mime type and the
                // encoder or decoder role.
                if (mOMX == null) {
                    if (mInputFormat.containsKey(KEY_CODEC_NAME)) {
                        codecName = mInputFormat.getString(KEY_CODEC_NAME);
                        mOMX = MediaCodec.createByCodecName(codecName);
                    } else {
                        codecName = mInputFormat.getString("mime");
                        if (isEncoder()) {
                            mOMX = MediaCodec.createEncoderByType(codecName);
                        } else {
                            mOMX = MediaCodec.createDecoderByType(codecName);
                        }
                    }
                }
                mOMX.configure(mInputFormat, null, null, mInputFormat.getInteger(KEY_START_FLAGS));
                mOMX.start();
                // Counters restart with each start, so the lag and no-output checks below count
                // from this start.
                mInputFrameNum = 0;
                mOutputFrameNum = 0;
                mKeyRequestCount = 0;
                Log.i(TAG, "start OK");
                oMX = mOMX;
            } catch (Exception e) {
                // The partly built codec is released and mStarted cleared, so the next enqueue
                // retries creation from scratch.
                if (mOMX != null) {
                    mOMX.release();
                }
                mOMX = null;
                mStarted = false;
                return MEDIA_CODEC_ERROR(e);
            }
        }
        // Reached only when already marked started with no codec held; the frame is dropped and
        // success returned.
        if (oMX == null) {
            return MEDIA_CODEC_OK;
        }
        // On the enqueue that starts the codec, a frame with key set to false is rejected before
        // anything is queued.
        if (start && !key) {
            return MEDIA_CODEC_ERROR("invalid stream");
        }
        // 90 kHz clock to microseconds
        pts = (pts / 90) * 1000;
        ByteBuffer codecByteBuffer = buffer;
        boolean tryAgain;
        int index = -1;
        // Up to five attempts; an attempt is repeated when no input buffer frees up within the
        // timeout or a transient CodecException is thrown, while a non-transient one fails at
        // once.
        int numCheck = 5;
        do {
            numCheck--;
            tryAgain = true;
            try {
                index = oMX.dequeueInputBuffer(start ? START_DEQUEUE_BUFFER_TIMEOUT_US : DEQUEUE_BUFFER_TIMEOUT_US);
                if (index >= 0) {
                    mBufferInfo.flags = 0;
                    codecByteBuffer = onInputBuffer(codecByteBuffer, mBufferInfo, oMX);
                    if (codecByteBuffer == null) {
                        return MEDIA_CODEC_ERROR("onInputBuffer null");
                    }
                    // An encoder is asked for a sync frame through the request-sync parameter; a
                    // decoder only logs the key frame.
                    if ((mBufferInfo.flags & 1) != 0) {
                        if (isEncoder()) {
                            Bundle syncFrame = new Bundle(1);
                            syncFrame.putInt("request-sync", 0);
                            try {
                                mKeyRequestCount++;
                                oMX.setParameters(syncFrame);
                                Log.i(TAG, "KEY_REQUEST_SYNC_FRAME " + mKeyRequestCount);
                            } catch (Exception e2) {
                                return MEDIA_CODEC_ERROR(e2);
                            }
                        } else {
                            Log.i(TAG, "input keyframe.");
                        }
                    }
                    ByteBuffer codecData = oMX.getInputBuffer(index);
                    if (codecData == null) {
                        return MEDIA_CODEC_ERROR("getInputBuffer null");
                    }
                    // Data is copied at the input buffer's current position, and queueInputBuffer
                    // uses the size the hook set, not the count of bytes copied.
                    mBufferInfo.offset = codecData.position();
                    codecData.put(codecByteBuffer);
                    oMX.queueInputBuffer(index, mBufferInfo.offset, mBufferInfo.size, pts, mBufferInfo.flags);
                    tryAgain = false;
                }
            } catch (MediaCodec.CodecException e3) {
                if (!e3.isTransient()) {
                    return MEDIA_CODEC_ERROR(e3);
                }
            }
        } while (tryAgain && numCheck > 0);
        // tryAgain is checked too because index keeps a non-negative value when a transient
        // exception follows a successful dequeue.
        if (index < 0 || tryAgain) {
            return MEDIA_CODEC_ERROR("null InputBuffer");
        }
        int bufferCount = 0;
        mInputFrameNum++;
        if (mInputFrameNum % 100 == 0) {
            Log.i(TAG, "Frame count: input" + mInputFrameNum + "; output " + mOutputFrameNum);
        }
        // Up to three output dequeues; output-buffers-changed (-3), format-changed (-2, which
        // calls onOutputFormatChanged) and no output yet (-1) each use up an attempt, and any
        // other negative index fails.
        numCheck = 3;
        // size of an encoder output held back in mOutBuf until it is known whether more output follows
        int lastOutSize = 0;
        do {
            numCheck--;
            try {
                tryAgain = false;
                mBufferInfo.flags = 0;
                index = oMX.dequeueOutputBuffer(mBufferInfo, DEQUEUE_BUFFER_TIMEOUT_US);
            } catch (MediaCodec.CodecException e22) {
                if (!e22.isTransient()) {
                    return MEDIA_CODEC_ERROR(e22);
                }
                tryAgain = true;
            }
            if (index < 0 && !tryAgain) {
                switch (index) {
                    case -3:
                        Log.i(TAG, "Output buffer changed ");
                        break;
                    case -2:
                        Log.i(TAG, "Output format changed ");
                        onOutputFormatChanged(oMX.getOutputFormat());
                        break;
                    case -1:
                        break;
                    default:
                        return MEDIA_CODEC_ERROR("unknown index:" + index);
                }
                tryAgain = true;
            } else if (!tryAgain) {
                ByteBuffer codecData2 = oMX.getOutputBuffer(index);
                if (codecData2 == null) {
                    oMX.releaseOutputBuffer(index, false);
                    return MEDIA_CODEC_ERROR("getOutputBuffer null");
                }
                // A decoder counts every output buffer as a frame, an encoder only the first
                // buffer of this call.
                if (!isEncoder() || bufferCount == 0) {
                    mOutputFrameNum++;
                }
                ByteBuffer bufferApp = onOutputBuffer(codecData2, mBufferInfo, bufferCount);
                // Draining continues on the very first output frame, on BUFFER_FLAG_TRY_AGAIN, or
                // when input leads output by more than four, e.g. 10 in and 5 out; setting
                // numCheck to 1 allows exactly one more dequeue, so the loop runs on only while
                // each new buffer again meets a condition.
                if (mOutputFrameNum == 1 || (mBufferInfo.flags & BUFFER_FLAG_TRY_AGAIN) != 0 || mInputFrameNum - mOutputFrameNum > 4) {
                    tryAgain = true;
                    numCheck = 1;
                }
                if (bufferApp != null && mBufferInfo.size > 0) {
                    if (!isEncoder()) {
                        codecDone(bufferApp, mBufferInfo.size, timeStamp, true);
                    } else {
                        // The held previous output is sent first as incomplete, so in a run of
                        // encoder buffers only the last is marked complete, either here or after
                        // the loop.
                        if (lastOutSize > 0) {
                            codecDone(mOutBuf, lastOutSize, timeStamp, false);
                        }
                        if (tryAgain) {
                            // The copy is needed because the codec's buffer is released below,
                            // before the held data is sent.
                            if (mOutBuf == null || mOutBuf.capacity() < bufferApp.capacity()) {
                                mOutBuf = ByteBuffer.allocateDirect(bufferApp.capacity());
                            }
                            lastOutSize = mBufferInfo.size;
                            ((Buffer) mOutBuf).clear();
                            mOutBuf.put(bufferApp);
                        } else {
                            codecDone(bufferApp, mBufferInfo.size, timeStamp, true);
                            lastOutSize = 0;
                        }
                    }
                }
                oMX.releaseOutputBuffer(index, false);
                bufferCount++;
            }
        } while (tryAgain && numCheck > 0);
        // From the fourth input on, a call that drained no output buffer fails; earlier calls may
        // return with none.
        if (mInputFrameNum >= 4 && bufferCount == 0) {
            return MEDIA_CODEC_ERROR("null OutputBuffer. frame number: input " + mInputFrameNum + " output " + mOutputFrameNum);
        }
        if (lastOutSize > 0) {
            codecDone(mOutBuf, lastOutSize, timeStamp, true);
        }
        return MEDIA_CODEC_OK;
    }

    @Override
    protected int set(int what, byte[] value) {
        if (mInstance != null) {
            return mInstance.set(what, value);
        }
        return MEDIA_CODEC_ERROR("invalid set " + what);
    }

    @Override
    protected int set(int what, int value) {
        if (mInstance != null) {
            return mInstance.set(what, value);
        }
        return MEDIA_CODEC_ERROR("invalid set " + what);
    }

    @Override
    protected int init(boolean isEncoder, String codecName, long callback, long userData) {
        // TAG is set on both paths; an instance with mBufferInfo, from the tag constructor,
        // records its arguments in ZmfCodec, while a no-arg instance picks its delegate by
        // substring of the codec name, checking H264 before H265.
        TAG = codecName + (isEncoder ? "ENC" : "DEC");
        if (mBufferInfo != null) {
            return super.init(isEncoder, codecName, callback, userData);
        }
        if (codecName.contains("H264")) {
            mInstance = new H264Codec();
        } else if (codecName.contains("H265")) {
            mInstance = new H265Codec();
        } else {
            return MEDIA_CODEC_ERROR("invalid " + codecName);
        }
        return mInstance.init(isEncoder, codecName, callback, userData);
    }

    @Override
    protected int release() {
        if (mInstance != null) {
            return mInstance.release();
        }
        // stopMediaCodec may itself release the codec when stop throws, hence the second null
        // check below.
        if (mOMX == null) {
            return MEDIA_CODEC_OK;
        }
        Log.i(TAG, "begin release");
        stopMediaCodec();
        if (mOMX != null) {
            mOMX.release();
            mOMX = null;
        }
        Log.i(TAG, "release OK");
        return MEDIA_CODEC_OK;
    }

    @Override
    protected int reset(long timeStamp) {
        if (mInstance != null) {
            return mInstance.reset(timeStamp);
        }
        // Without a delegate, reset goes to the resetMediaCodec hook, whose default returns -1.
        return resetMediaCodec(timeStamp);
    }

    @Override
    protected int get(int what) {
        if (mInstance != null) {
            return mInstance.get(what);
        }
        return MEDIA_CODEC_ERROR("invalid get" + what);
    }

    @Override
    protected int get(int what, byte[] value) {
        if (mInstance != null) {
            return mInstance.get(what, value);
        }
        return MEDIA_CODEC_ERROR("invalid get" + what);
    }
}
