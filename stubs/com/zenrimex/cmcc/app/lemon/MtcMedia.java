// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import android.media.AudioManager;

/**
 * The media device configuration, as the VoIP mode of the engine's mdm profile sets it
 * (voice-communication input, voice-call output, in-communication audio mode, no OS echo or gain
 * control). Capture uses the open account's video resolution and frame rate (see MtcCallDb).
 */
public class MtcMedia {
    public static String Mtc_MdmGetAndroidAudioInputDevice() { return "VOICE_COMMUNICATION"; }
    public static String Mtc_MdmGetAndroidAudioOutputDevice() { return "STREAM_VOICE_CALL"; }
    public static int Mtc_MdmGetAndroidAudioMode() { return AudioManager.MODE_IN_COMMUNICATION; }
    public static boolean Mtc_MdmGetOsAec() { return false; }
    public static boolean Mtc_MdmGetOsAgc() { return false; }

    public static int Mtc_MdmGetCaptureParms(MtcNumber width, MtcNumber height, MtcNumber frameRate) {
        frameRate.setValue(MtcCallDb.Mtc_CallDbGetVideoFramerate());
        return MtcCallDb.Mtc_CallDbGetVideoResolution(width, height);
    }
}
