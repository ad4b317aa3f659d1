/*
 * Wraps an Android MediaCodec that encodes or decodes HEVC, with the direction taken from
 * isEncoder(). isSupported scans the codec list once and caches the HEVC encoders that accept
 * planar or semi-planar YUV420. resetMediaCodec then configures the encoder from the first cached
 * entry, or configures the decoder from the VPS, SPS and PPS stored earlier through set(int,
 * byte[]). For each frame, onInputBuffer applies pending key-frame and bitrate requests made
 * through set(int, int) and converts I420 input to the chosen color format. onOutputBuffer marks
 * encoder output as key frames or parameter sets and converts decoder output back to I420, while
 * onOutputFormatChanged keeps size, stride and color format in step with the codec.
 */
package com.zenrimex.cmcc.app.zmf;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;

import java.nio.ByteBuffer;
import java.util.Arrays;

class H265Codec extends ZmfMediaCodec {
    /**
     * HEVC NAL unit type values, compared against the 6-bit type field taken from the first header
     * byte after a start code.
     */
    protected static final int kNALTypePPS = 34;
    protected static final int kNALTypeSPS = 33;
    protected static final int kNALTypeIDR = 19;
    protected static final int kNALTypeVPS = 32;
    protected static final int kNALTypeBad = -1;

    /**
     * Four-byte Annex B start code placed in front of each parameter set kept by set(int, byte[]),
     * so the decoder's csd-0 is a run of start-code-prefixed units.
     */
    protected static final byte[] ANNEXB_HEAD = new byte[]{0,0,0,1};

    /**
     * Filled on the first isSupported call and reused afterwards; null means the scan has not run
     * yet. resetH265Encoder reads entry 0, so isSupported must have found an encoder before an
     * encoder reset.
     */
    static MediaCodecInfo[] H265_CODEC_INFO_LIST = null;
    /**
     * Incremented while scanning and used as the length of the trimmed list.
     */
    static int H265_CODEC_INFO_COUNT = 0;

    // device models whose hardware encoder is blacklisted
    private static final String[] H265_HW_EXCEPTION_MODELS = new String[]{};
    /**
     * An encoder is kept only if its name contains one of these substrings, unless isSupported
     * runs with isDebug set.
     */
    private static final String[] H265_Supported_Prefix = {"qcom", "Exynos"};

    /**
     * Stride and slice height as reported by the codec; the decoder starts them at width and
     * height until a format change says otherwise.
     */
    int mStride;
    int mSliceHeight;
    int mWidth;
    int mHeight;
    int mColorFormat;
    int mMaxFrameRate;
    int mBitRateKbps;
    /**
     * Pending bitrate in kbps; when it differs from mBitRateKbps, the next encoder input calls
     * setBitrate.
     */
    int mNextBitRateKbps;
    /**
     * Stays 0 until an encoder reset selects CBR, and set(1, ...) ignores bitrate requests while
     * it is 0.
     */
    int mBitrateMode = 0;
    Range<Integer> mBitrateRange = null;

    /**
     * Size last used to configure the codec; zeroing it forces the next reset to reconfigure.
     */
    int mSetWidth;
    int mSetHeight;
    /**
     * Actual frame rate reported through set(2, ...), used by setBitrate to scale the bitrate.
     */
    int mSetFrameRate;

    /**
     * Direct scratch buffer for color conversion, reused across frames and reallocated only when
     * it is smaller than the frame.
     */
    ByteBuffer mBufI420;
    /**
     * Cleared on every input buffer and set when encoder output holds a key frame or parameter
     * set; get(0) reports it.
     */
    boolean mKeyframe;

    ByteBuffer mSps;
    ByteBuffer mPps;
    ByteBuffer mVps;

    // on encoder: set this flag to true to force a key frame
    // on decoder: set this flag to true to mark the next frame as a key frame
    boolean mNextKeyframe;
    // record last time adjust BR to avoid oscillation
    long mLastTimeAdjustBr;
    // adjust bitrate according to frame rate
    boolean mAdjustBr;

    public H265Codec() {
        super("H265");
    }

    /**
     * Returns true when at least one HEVC encoder offering YUV420 semi-planar or planar passed the
     * name filter and the device model is not blacklisted, or isDebug is set. The scan runs only
     * while the cache is null, so the isDebug value of the first call decides which encoders are
     * cached.
     */
    static boolean isSupported(boolean isDebug) {
        String name;
        MediaCodecList mcl;
        if (null == H265_CODEC_INFO_LIST) {
            // Fixed 64 slots; encoders found after the slots are full are skipped by the count
            // check below.
            MediaCodecInfo[] tmp = new MediaCodecInfo[64];
            mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo mci : mcl.getCodecInfos()) {
                if (!mci.isEncoder()) {
                    continue;
                }
                // getCapabilitiesForType throws IllegalArgumentException for encoders that do not
                // handle video/hevc, which the catch below swallows.
                try {
                    MediaCodecInfo.CodecCapabilities codecCapabilities =
                            mci.getCapabilitiesForType("video/hevc");
                    // collect encoders supporting semi-planar or planar YUV420
                    for (int c : codecCapabilities.colorFormats) {
                        if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                                || c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {

                            name = mci.getName();
                            Log.i("ZMF", "H265 find encoder name: " + name);
                            if (H265_CODEC_INFO_COUNT < tmp.length) {
                                for (String ret : H265_Supported_Prefix) {
                                    // With isDebug set, any name is accepted on the first prefix
                                    // checked.
                                    if (name.contains(ret) || isDebug) {
                                        Log.i("ZMF", "H265 add encoder name: " + name);
                                        tmp[H265_CODEC_INFO_COUNT++] = mci;
                                        break;
                                    }
                                }
                            }
                            // Stops at the first matching color format, so each encoder is added
                            // at most once.
                            break;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // codec does not support HEVC, skip it
                }
            }
            // Trims the list to the number of encoders actually found.
            H265_CODEC_INFO_LIST = Arrays.copyOf(tmp, H265_CODEC_INFO_COUNT);
        }

        if (H265_CODEC_INFO_COUNT > 0) {
            if (Arrays.asList(H265_HW_EXCEPTION_MODELS).contains(Build.MODEL)) {
                Log.i("ZMF", "H265 Encoder on blacklist: " + Build.MODEL);
                if (!isDebug) return false;
            }
            Log.i("ZMF", "H265 Encoder supported: " + Build.MODEL);
            return true;
        }
        return false;
    }

    /**
     * Needs all three parameter sets and returns -1 without them. Returns 0 without a restart when
     * the configured size is unchanged; otherwise it stops the codec and starts it again with a
     * new format.
     */
    private int resetH265Decoder(long ch) {
        if (mSps == null || mPps == null || mVps == null) {
            return -1;
        }

        int ret;
        int width = configGetInt(ch, "video.width");
        int height = configGetInt(ch, "video.height");

        if (mSetWidth == width && mSetHeight == height) {
            return 0;
        }

        stopMediaCodec();

        MediaFormat format = MediaFormat.createVideoFormat("video/hevc", width, height);
        // Sized from each buffer's capacity, which covers its start code and payload, plus four
        // spare bytes.
        ByteBuffer pbuf = ByteBuffer.allocate(mVps.capacity() + 4 + mSps.capacity() + mPps.capacity());
        pbuf.put(mVps.duplicate()).put(mSps.duplicate()).put(mPps.duplicate());
        // clear() resets position to 0 and limit to capacity, so the codec reads csd-0 from its
        // first byte.
        pbuf.clear();
        format.setByteBuffer("csd-0", pbuf);

        mWidth = mSetWidth = width;
        mHeight = mSetHeight = height;
        mStride = width;
        mSliceHeight = height;
        // The decoder starts out assuming planar output; onOutputFormatChanged replaces this if
        // the codec reports another format.
        mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;

        // The second argument is 0 on this decoder path and 1 on the encoder path.
        ret = startMediaCodec(format, 0);

        return ret;
    }

    /**
     * Skips reconfiguration when size, frame rate and start bitrate match the values stored last
     * time. Otherwise it stops the codec (or releases it for sprd encoders), fits the frame rate
     * and bitrate to the codec's capabilities, picks a color format, profile and level, and starts
     * the codec again in encoder mode.
     */
    private int resetH265Encoder(long ch) {
        // get configuration
        int width = configGetInt(ch, "video.width");
        int height = configGetInt(ch, "video.height");
        int frameRate = configGetInt(ch, "video.maxFramerate");
        int bitRateKbps = configGetInt(ch, "video.startBitrate");

        if (mSetWidth == width && mSetHeight == height
                && mMaxFrameRate == frameRate && mBitRateKbps == bitRateKbps) {
            return 0;
        }

        // Uses the first cached encoder; isSupported must have filled the cache.
        MediaCodecInfo mci = H265_CODEC_INFO_LIST[0];
        int ret;
        String codecName = mci.getName();

        if(codecName.contains("sprd")) {
            ret = release();
        } else {
            ret = stopMediaCodec();
        }

        if (ret != 0) {
            return ret;
        }

        // For names without qcom, setBitrate scales the requested bitrate by the ratio of the
        // configured to the actual frame rate.
        mAdjustBr = !codecName.contains("qcom");

        MediaFormat format = MediaFormat.createVideoFormat("video/hevc", width, height);
        MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType("video/hevc");
        MediaCodecInfo.VideoCapabilities vCaps = caps.getVideoCapabilities();

        caps.getEncoderCapabilities();
        format.setString("codec-name", mci.getName());

        // When the codec rejects the size and rate together, the rate is clamped into the
        // supported range for that size; for example, a request for 60 fps against a range of 1 to
        // 30 becomes 30. getSupportedFrameRatesFor throws for an unsupported size, which ends in
        // the size error.
        if (!vCaps.areSizeAndRateSupported(width, height, frameRate)) {
            try {
                Range<Double> supportedFPSRange = vCaps.getSupportedFrameRatesFor(width, height);
                if (supportedFPSRange != null) {
                    frameRate = (int) supportedFPSRange.clamp(Double.valueOf(frameRate)).doubleValue();
                } else {
                    return MEDIA_CODEC_ERROR("don't supprot size and rate!");
                }
            } catch (Exception e) {
                return MEDIA_CODEC_ERROR("don't support size " + width + "x" + height);
            }
        }

        // clamp bitrate
        mBitrateRange = vCaps.getBitrateRange();
        // Clamps the configured start bitrate against the range the codec reports; the range is
        // also kept for setBitrate.
        if (null != mBitrateRange)
            bitRateKbps = mBitrateRange.clamp(bitRateKbps);

        mWidth = mSetWidth = width;
        mHeight = mSetHeight = height;
        mMaxFrameRate = frameRate;
        mNextBitRateKbps = mBitRateKbps = bitRateKbps;

        // BW color format selection loop.

        // MTK prefers COLOR_FormatYUV420Flexible
        boolean color_selected = false;
        // MTK encoders take Flexible if they list it; otherwise the first semi-planar or planar
        // entry in the codec's own order is used. If neither loop matches, mColorFormat keeps its
        // previous value.
        if (codecName.contains("MTK")) {
            for (int c : caps.colorFormats) {
                if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
                    color_selected = true;
                    mColorFormat = c;
                    break;
                }
            }
        }

        if (!color_selected) {
            for (int c : caps.colorFormats) {
                if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                        || c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                    mColorFormat = c;
                    break;
                }
            }
        }

        // some deeper setting
        // key frame flag set by signal-request-sync
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 0xFFFF);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        format.setInteger(MediaFormat.KEY_STRIDE, mSetWidth);
        format.setInteger(MediaFormat.KEY_SLICE_HEIGHT, mSetHeight);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, mMaxFrameRate);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRateKbps * 1000);
        // set profile and level by frame size
        int wh = mSetWidth * mSetHeight;
        int level;
        if (wh <= 352 * 288) {
            level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2;
        } else if (wh <= 640 * 360) {
            level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21;
        } else if (wh <= 960 * 540) {
            level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3;
        } else if (wh <= 1280 * 720) {
            level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31;
        } else {
            level = MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4;
        }

        // profile level
        for (MediaCodecInfo.CodecProfileLevel l : caps.profileLevels) {
            if (l.profile < MediaCodecInfo.CodecProfileLevel.HEVCProfileMain) continue;
            if (l.level  < (level & 0xffff)) continue;
            format.setInteger(MediaFormat.KEY_PROFILE, l.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, (level & 0xffff));
            break;
        }

        // CBR also makes mBitrateMode non-zero, which lets set(1, ...) queue bitrate changes.
        mBitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR;
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, mBitrateMode);
        format.setInteger("store-metadata-in-buffers", 0);

        // output vps/sps/pps before key-frame
        if (!mci.getName().equals("OMX.MS.HEVC.Encoder")) {
            format.setInteger("prepend-sps-pps-to-idr-frames", 1);
        }

        format.setInteger("VideoMinQP", configGetInt(ch, "video.qpMin"));
        format.setInteger("VideoMaxQP", configGetInt(ch, "video.qpMax"));
        Log.i(TAG, "BitrateRange " + mBitrateRange
              + " Bitratemode " + mBitrateMode);

        // Starts the rate-limit window at configuration time, so the first runtime bitrate change
        // is applied no sooner than one second after the encoder starts.
        mNextKeyframe = false;
        mLastTimeAdjustBr = SystemClock.elapsedRealtime();
        ret = startMediaCodec(format, 1);
        return ret;
    }

    /**
     * Applies at most one change per second. Calls that come too soon return 0 and change nothing,
     * and since mBitRateKbps still differs from the pending value, a later input buffer retries.
     * The target is recorded before setParameters, so a failed call is not retried for the same
     * target. For example, 500 kbps with mAdjustBr, a max rate of 30 and an actual rate of 15
     * gives 500000*30/15 = 1000000 bps before clamping.
     */
    private int setBitrate(MediaCodec encoder, int targetRate) {
        long nowtimestamp = SystemClock.elapsedRealtime();
        if (nowtimestamp - mLastTimeAdjustBr <= 1000) return 0; // this is too frequent
        mLastTimeAdjustBr = nowtimestamp;
        mBitRateKbps = targetRate;
        int bps = targetRate * 1000;
        if (mAdjustBr && mSetFrameRate > 0) bps = bps * mMaxFrameRate / mSetFrameRate;
        if (mBitrateRange != null) bps = mBitrateRange.clamp(bps);

        Bundle params = new Bundle(1);
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bps);
        try {
            encoder.setParameters(params);
        } catch (Exception e) {
            return MEDIA_CODEC_ERROR(e);
        }
        Log.d(TAG, "BitRate=" + targetRate);
        return 0;
    }

    @Override
    protected int get(int param) {
        int ret = 0;

        switch (param) {
            case 0: // is key frame
                ret = mKeyframe ? 1 : 0;
                break;
            case 9:
                ret = 1;
                break;
            case 8:
                ret = 0;
                break;
            case 4: // width
                ret = mWidth;
                break;
            case 5: // height
                ret = mHeight;
                break;
            default:
                ret = MEDIA_CODEC_ERROR("invalid param" + param);
                break;
        }

        return ret;
    }

    @Override
    protected int set(int param, int arg0) {
        int ret = 0;

        switch (param) {
            case 0: // request key frame
                mNextKeyframe = true;
                break;

            case 1: // request bitrate
                if (mBitrateMode != 0) {
                    mNextBitRateKbps = arg0;
                }
                break;

            case 2: // request frame rate
                mSetFrameRate = arg0;
                break;

            case 6:
            case 7:
                break;

            default:
                ret = MEDIA_CODEC_ERROR("invalid param" + param);
                break;
        }

        return ret;
    }

    @Override
    protected int set(int param, byte[] data) {
        int ret = 0;
        ByteBuffer sps = null;

        switch (param) {
        case 12: // VPS
            mVps = ByteBuffer.allocate(ANNEXB_HEAD.length + data.length);
            mVps.put(ANNEXB_HEAD).put(data);
            sps = mVps;
            break;
        case 10: // SPS
            mSps = ByteBuffer.allocate(ANNEXB_HEAD.length + data.length);
            mSps.put(ANNEXB_HEAD).put(data);
            sps = mSps;
            break;
        case 11: // PPS
            mPps = ByteBuffer.allocate(ANNEXB_HEAD.length + data.length);
            mPps.put(ANNEXB_HEAD).put(data);
            sps = mPps;
            break;
        default:
            ret = MEDIA_CODEC_ERROR("invalid param" + param);
            break;
        }

        // The local holds whichever buffer was just filled, and clear() rewinds it so the later
        // duplicate() calls in resetH265Decoder read it from the start.
        if (null != sps) {
            sps.clear();
        }

        return ret;
    }

    @Override
    protected ByteBuffer onInputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info, MediaCodec mcodec) {
        mKeyframe = false;
        if (!isEncoder()){
            info.size = buffer.capacity();

            // Assumes a four-byte start code, so byte 4 is the first NAL header byte and bits 1 to
            // 6 hold the type; for example, 0x40 gives 32 (VPS) and 0x26 gives 19 (IDR).
            int ntype = (buffer.get(4) & 0x7E) >> 1;
            if (mNextKeyframe || ntype == kNALTypeIDR) {
                info.flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
            } else if (ntype == kNALTypeSPS || ntype == kNALTypePPS || ntype == kNALTypeVPS) {
                info.flags |= MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
            }

            // The key-frame mark covers only one buffer, on both paths.
            mNextKeyframe = false;
            return buffer;
        }

        if (mBitRateKbps != mNextBitRateKbps) {
            setBitrate(mcodec, mNextBitRateKbps);
        }

        if (mNextKeyframe) info.flags |= MediaCodec.BUFFER_FLAG_KEY_FRAME;
        mNextKeyframe = false;
        // The input is always I420, so only formats other than planar need the conversion.
        switch (mColorFormat) {
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            info.size = buffer.capacity();
            return buffer;
        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            info.size = buffer.capacity();
            if (mBufI420 == null || mBufI420.capacity() < info.size) {
                mBufI420 = ByteBuffer.allocateDirect(info.size);
            }
            mBufI420.clear();

            // convert I420 input to the encoder color format and store in mBufI420
            mBufI420.limit(info.size);
            // The destination limit is set to the input size before the call, and a negative
            // result drops the frame.
            if (ZmfVideo.convertFromI420(mBufI420, 14, buffer,
                    mSetWidth, mSetHeight) < 0)
                return null;
            return mBufI420;

        case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible:
            info.size = buffer.capacity();

            if (mBufI420 == null || mBufI420.capacity() < info.size) {
                mBufI420 = ByteBuffer.allocateDirect(info.size);
            }
            mBufI420.clear();

            // convert I420 input to the encoder color format and store in mBufI420
            mBufI420.limit(info.size);
            if (ZmfVideo.convertFromI420(mBufI420, 10, buffer,
                    mSetWidth, mSetHeight) < 0)
                return null;
            return mBufI420;

        default:
            return null;
        }
    }

    @Override
    protected ByteBuffer onOutputBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info, int idx) {
        if (!isEncoder()) {
            switch (mColorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return buffer;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                if (mBufI420 == null || mBufI420.capacity() < info.size) {
                    mBufI420 = ByteBuffer.allocateDirect(info.size);
                }
                mBufI420.clear();

                // convert decoder output to I420 and store in mBufI420
                mBufI420.limit(info.size);
                if (ZmfVideo.convertToI420(mBufI420, 14, buffer,
                        mWidth, mHeight, 0, null) < 0)
                    return null;
                return mBufI420;
            default:
                return null;
            }
        }

        // encoder
        int ntype = (buffer.get(4) & 0x7E) >> 1;
        if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) !=0
                || ntype == kNALTypeSPS || ntype == kNALTypePPS
                || ntype == kNALTypeIDR || ntype == kNALTypeVPS) {
            mKeyframe = true;
        }
        // mark small buffers holding only parameter sets
        if (info.size < 80 && (ntype == kNALTypeSPS || ntype == kNALTypePPS || ntype == kNALTypeVPS)) {
            info.flags |= 0x1000;
        }

        return buffer;
    }

    @Override
    protected void onOutputFormatChanged(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_WIDTH)) {
            mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        }
        if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
            mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        }

        if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            mColorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        }

        if (format.containsKey(MediaFormat.KEY_STRIDE)) {
            mStride = format.getInteger(MediaFormat.KEY_STRIDE);
        }

        if (format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
            mSliceHeight = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
        }
        Log.i(TAG, String.format("%dx%d,color=%d,stride=%dx%d", mWidth, mHeight,
                mColorFormat, mStride, mSliceHeight));
    }

    @Override
    protected int resetMediaCodec(long ch) {
        if (ch == 0) {
            mSps = mPps = mVps = null;
            mSetWidth = mSetHeight = 0;
            return stopMediaCodec();
        } else {
            return isEncoder() ? resetH265Encoder(ch) : resetH265Decoder(ch);
        }
    }
}
