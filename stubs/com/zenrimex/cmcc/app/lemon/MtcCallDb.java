// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The media settings of the open account profile (see MtcProf). Until set, the video resolution is
 * 640X480 and the frame rate 15. The supported codecs are the engine's own, the same for every
 * account: audio AMR-WB, AMR, PCMA, PCMU, G722, G729 and video H264, H265, by index in that order.
 */
public class MtcCallDb {
    private static final String[] AUDIO_CODECS = {"AMR-WB", "AMR", "PCMA", "PCMU", "G722", "G729"};
    private static final String[] VIDEO_CODECS = {"H264", "H265"};

    public static boolean Mtc_CallDbGetAecEnable() { return MtcProf.bool("AecEnable"); }
    public static boolean Mtc_CallDbGetAgcEnable() { return MtcProf.bool("AgcEnable"); }
    public static boolean Mtc_CallDbGetAnrEnable() { return MtcProf.bool("AnrEnable"); }
    public static boolean Mtc_CallDbGetAudioRed() { return MtcProf.bool("AudioRed"); }
    public static boolean Mtc_CallDbGetAudioRtcpMuxEnable() { return MtcProf.bool("AudioRtcpMuxEnable"); }
    public static boolean Mtc_CallDbGetFir() { return MtcProf.bool("Fir"); }
    public static boolean Mtc_CallDbGetFirByInfo() { return MtcProf.bool("FirByInfo"); }
    public static boolean Mtc_CallDbGetFramerateControl() { return MtcProf.bool("FramerateControl"); }
    public static boolean Mtc_CallDbGetMdmEnable() { return MtcProf.bool("MdmEnable"); }
    public static boolean Mtc_CallDbGetNackEnable() { return MtcProf.bool("NackEnable"); }
    public static boolean Mtc_CallDbGetResolutionControl() { return MtcProf.bool("ResolutionControl"); }
    public static boolean Mtc_CallDbGetRpsiEnable() { return MtcProf.bool("RpsiEnable"); }
    public static boolean Mtc_CallDbGetRtxEnable() { return MtcProf.bool("RtxEnable"); }
    public static boolean Mtc_CallDbGetRxAgcEnable() { return MtcProf.bool("RxAgcEnable"); }
    public static boolean Mtc_CallDbGetRxAnrEnable() { return MtcProf.bool("RxAnrEnable"); }
    public static boolean Mtc_CallDbGetVadEnable() { return MtcProf.bool("VadEnable"); }
    public static boolean Mtc_CallDbGetVideoArs() { return MtcProf.bool("VideoArs"); }
    public static boolean Mtc_CallDbGetVideoBem() { return MtcProf.bool("VideoBem"); }
    public static boolean Mtc_CallDbGetVideoRtcpMuxEnable() { return MtcProf.bool("VideoRtcpMuxEnable"); }
    public static short Mtc_CallDbGetAecMode() { return (short) MtcProf.num("AecMode", 0); }
    public static short Mtc_CallDbGetAgcMode() { return (short) MtcProf.num("AgcMode", 0); }
    public static short Mtc_CallDbGetAgcTarget() { return (short) MtcProf.num("AgcTarget", 0); }
    public static short Mtc_CallDbGetAnrMode() { return (short) MtcProf.num("AnrMode", 0); }
    public static short Mtc_CallDbGetRxAgcMode() { return (short) MtcProf.num("RxAgcMode", 0); }
    public static short Mtc_CallDbGetRxAgcTarget() { return (short) MtcProf.num("RxAgcTarget", 0); }
    public static short Mtc_CallDbGetRxAnrMode() { return (short) MtcProf.num("RxAnrMode", 0); }
    public static short Mtc_CallDbGetVadMode() { return (short) MtcProf.num("VadMode", 0); }
    public static short Mtc_CallDbGetVideoH264Packetmode() { return (short) MtcProf.num("VideoH264Packetmode", 0); }
    public static int Mtc_CallDbGetAmrBitrate() { return MtcProf.num("AmrBitrate", 0); }
    public static int Mtc_CallDbGetDtmfPayload() { return MtcProf.num("DtmfPayload", 0); }
    public static int Mtc_CallDbGetDtmfType() { return MtcProf.num("DtmfType", 0); }
    public static int Mtc_CallDbGetH264Payload() { return MtcProf.num("H264Payload", 0); }
    public static int Mtc_CallDbGetKeyPeriod() { return MtcProf.num("KeyPeriod", 0); }
    public static int Mtc_CallDbGetPtime() { return MtcProf.num("Ptime", 0); }
    public static int Mtc_CallDbGetSrtpCryptoType() { return MtcProf.num("SrtpCryptoType", 0); }
    public static int Mtc_CallDbGetVideoBitrate() { return MtcProf.num("VideoBitrate", 0); }
    public static int Mtc_CallDbGetVideoDscpValue() { return MtcProf.num("VideoDscpValue", 0); }
    public static int Mtc_CallDbGetVoiceDscpValue() { return MtcProf.num("VoiceDscpValue", 0); }
    public static int Mtc_CallDbSetAecEnable(boolean value) { return MtcProf.put("AecEnable", value); }
    public static int Mtc_CallDbSetAgcEnable(boolean value) { return MtcProf.put("AgcEnable", value); }
    public static int Mtc_CallDbSetAnrEnable(boolean value) { return MtcProf.put("AnrEnable", value); }
    public static int Mtc_CallDbSetAudioRed(boolean value) { return MtcProf.put("AudioRed", value); }
    public static int Mtc_CallDbSetAudioRtcpMuxEnable(boolean value) { return MtcProf.put("AudioRtcpMuxEnable", value); }
    public static int Mtc_CallDbSetAudioRtxEnable(boolean value) { return MtcProf.put("AudioRtxEnable", value); }
    public static int Mtc_CallDbSetFir(boolean value) { return MtcProf.put("Fir", value); }
    public static int Mtc_CallDbSetFirByInfo(boolean value) { return MtcProf.put("FirByInfo", value); }
    public static int Mtc_CallDbSetFramerateControl(boolean value) { return MtcProf.put("FramerateControl", value); }
    public static int Mtc_CallDbSetNackEnable(boolean value) { return MtcProf.put("NackEnable", value); }
    public static int Mtc_CallDbSetResolutionControl(boolean value) { return MtcProf.put("ResolutionControl", value); }
    public static int Mtc_CallDbSetRpsiEnable(boolean value) { return MtcProf.put("RpsiEnable", value); }
    public static int Mtc_CallDbSetRtxEnable(boolean value) { return MtcProf.put("RtxEnable", value); }
    public static int Mtc_CallDbSetRxAgcEnable(boolean value) { return MtcProf.put("RxAgcEnable", value); }
    public static int Mtc_CallDbSetRxAnrEnable(boolean value) { return MtcProf.put("RxAnrEnable", value); }
    public static int Mtc_CallDbSetVadEnable(boolean value) { return MtcProf.put("VadEnable", value); }
    public static int Mtc_CallDbSetVideoArs(boolean value) { return MtcProf.put("VideoArs", value); }
    public static int Mtc_CallDbSetVideoBem(boolean value) { return MtcProf.put("VideoBem", value); }
    public static int Mtc_CallDbSetVideoRtcpMuxEnable(boolean value) { return MtcProf.put("VideoRtcpMuxEnable", value); }
    public static int Mtc_CallDbSetAecMode(short value) { return MtcProf.put("AecMode", value); }
    public static int Mtc_CallDbSetAgcMode(short value) { return MtcProf.put("AgcMode", value); }
    public static int Mtc_CallDbSetAgcTarget(short value) { return MtcProf.put("AgcTarget", value); }
    public static int Mtc_CallDbSetAnrMode(short value) { return MtcProf.put("AnrMode", value); }
    public static int Mtc_CallDbSetRxAgcMode(short value) { return MtcProf.put("RxAgcMode", value); }
    public static int Mtc_CallDbSetRxAgcTarget(short value) { return MtcProf.put("RxAgcTarget", value); }
    public static int Mtc_CallDbSetRxAnrMode(short value) { return MtcProf.put("RxAnrMode", value); }
    public static int Mtc_CallDbSetVadMode(short value) { return MtcProf.put("VadMode", value); }
    public static int Mtc_CallDbSetVideoH264Packetmode(short value) { return MtcProf.put("VideoH264Packetmode", value); }
    public static int Mtc_CallDbSetAmrBitrate(int value) { return MtcProf.put("AmrBitrate", value); }
    public static int Mtc_CallDbSetDtmfPayload(int value) { return MtcProf.put("DtmfPayload", value); }
    public static int Mtc_CallDbSetDtmfType(int value) { return MtcProf.put("DtmfType", value); }
    public static int Mtc_CallDbSetH264Payload(int value) { return MtcProf.put("H264Payload", value); }
    public static int Mtc_CallDbSetKeyPeriod(int value) { return MtcProf.put("KeyPeriod", value); }
    public static int Mtc_CallDbSetPtime(int value) { return MtcProf.put("Ptime", value); }
    public static int Mtc_CallDbSetSrtpCryptoType(int value) { return MtcProf.put("SrtpCryptoType", value); }
    public static int Mtc_CallDbSetVideoBitrate(int value) { return MtcProf.put("VideoBitrate", value); }
    public static int Mtc_CallDbSetVideoDscpValue(int value) { return MtcProf.put("VideoDscpValue", value); }
    public static int Mtc_CallDbSetVideoFramerate(int value) { return MtcProf.put("VideoFramerate", value); }
    public static int Mtc_CallDbSetVoiceDscpValue(int value) { return MtcProf.put("VoiceDscpValue", value); }

    public static int Mtc_CallDbGetVideoFramerate() { return MtcProf.num("VideoFramerate", 15); }

    public static int Mtc_CallDbGetVideoResolution(MtcNumber width, MtcNumber height) {
        width.setValue(MtcProf.num("VideoWidth", 640));
        height.setValue(MtcProf.num("VideoHeight", 480));
        return 0;
    }

    public static int Mtc_CallDbSetVideoResolution(int width, int height) {
        MtcProf.put("VideoWidth", width);
        return MtcProf.put("VideoHeight", height);
    }

    public static int Mtc_CallDbGetAudioJitterParms(MtcNumber minDelay, MtcNumber maxPacket) {
        minDelay.setValue(MtcProf.num("JitterMinDelay", 0));
        maxPacket.setValue(MtcProf.num("JitterMaxPacket", 0));
        return 0;
    }

    public static int Mtc_CallDbSetAudioJitterParms(int minDelay, int maxPacket) {
        MtcProf.put("JitterMinDelay", minDelay);
        return MtcProf.put("JitterMaxPacket", maxPacket);
    }

    public static int Mtc_CallDbGetSessTmrInfo(MtcNumber type, MtcNumber second, MtcNumber len, MtcNumber minLen) {
        type.setValue(MtcProf.num("SessTmrType", 0));
        second.setValue(MtcProf.num("SessTmrSecond", 0));
        len.setValue(MtcProf.num("SessTmrLen", 0));
        minLen.setValue(MtcProf.num("SessTmrMinLen", 0));
        return 0;
    }

    public static int Mtc_CallDbSetSessTmrInfo(int type, int second, int len, int minLen) {
        MtcProf.put("SessTmrType", type);
        MtcProf.put("SessTmrSecond", second);
        MtcProf.put("SessTmrLen", len);
        return MtcProf.put("SessTmrMinLen", minLen);
    }

    /**
     * Nothing sets the ARS limits, so they read as 0.
     */
    public static int Mtc_CallDbGetVideoArsParm(MtcNumber brHi, MtcNumber brLo, MtcNumber frHi, MtcNumber frLo) {
        brHi.setValue(0);
        brLo.setValue(0);
        frHi.setValue(0);
        frLo.setValue(0);
        return 0;
    }

    public static int Mtc_CallDbGetSuptAudioCodecCount() { return AUDIO_CODECS.length; }
    public static String Mtc_CallDbGetSuptAudioCodec(int index) { return codec(AUDIO_CODECS, index); }
    public static int Mtc_CallDbGetSuptVideoCodecCount() { return VIDEO_CODECS.length; }
    public static String Mtc_CallDbGetSuptVideoCodec(int index) { return codec(VIDEO_CODECS, index); }

    private static String codec(String[] codecs, int index) {
        return index >= 0 && index < codecs.length ? codecs[index] : null;
    }
}
