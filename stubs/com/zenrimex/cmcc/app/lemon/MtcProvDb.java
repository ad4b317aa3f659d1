// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The terminal details of the open account profile (see MtcProf).
 */
public class MtcProvDb {
    public static int Mtc_ProvDbGetDeviceType() { return MtcProf.num("DeviceType", 0); }
    public static boolean Mtc_ProvDbGetRingMute() { return MtcProf.bool("RingMute"); }
    public static int Mtc_ProvDbSetCliVendor(String value) { return MtcProf.put("CliVendor", value); }
    public static int Mtc_ProvDbSetCliVer(String value) { return MtcProf.put("CliVer", value); }
    public static int Mtc_ProvDbSetImei(String value) { return MtcProf.put("Imei", value); }
    public static int Mtc_ProvDbSetTmnlModel(String value) { return MtcProf.put("TmnlModel", value); }
    public static int Mtc_ProvDbSetTmnlSwVer(String value) { return MtcProf.put("TmnlSwVer", value); }
    public static int Mtc_ProvDbSetTmnlType(String value) { return MtcProf.put("TmnlType", value); }
    public static int Mtc_ProvDbSetTmnlVendor(String value) { return MtcProf.put("TmnlVendor", value); }
    public static int Mtc_ProvDbSetSmsPort(int value) { return MtcProf.put("SmsPort", value); }
    public static int Mtc_ProvDbSetRingMute(boolean value) { return MtcProf.put("RingMute", value); }
}
