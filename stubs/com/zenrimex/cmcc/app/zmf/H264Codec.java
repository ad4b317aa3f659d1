// Stand-in for the native media engine's Java side: the AVC entry of the builtin MediaCodec codecs.
package com.zenrimex.cmcc.app.zmf;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Picked by ZmfMediaCodec.init for "H264" names. Only the engine drives a codec once created;
 * the coding hooks are those of ZmfMediaCodec.
 */
class H264Codec extends ZmfMediaCodec {
    public H264Codec() {
        super("H264");
    }

    /**
     * True when the device has an AVC codec of the asked direction.
     */
    static boolean isSupported(boolean isEncoder) {
        for (MediaCodecInfo mci : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (mci.isEncoder() != isEncoder) {
                continue;
            }
            for (String type : mci.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/avc")) {
                    return true;
                }
            }
        }
        return false;
    }
}
