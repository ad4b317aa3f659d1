// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The conference settings of the open account profile (see MtcProf).
 */
public class MtcConfDb {
    public static String Mtc_ConfDbGetFactUri() { return MtcProf.str("FactUri"); }
    public static int Mtc_ConfDbSetFactUri(String value) { return MtcProf.put("FactUri", value); }
    public static int Mtc_ConfDbSetConfSubsEnable(boolean value) { return MtcProf.put("ConfSubsEnable", value); }
    public static int Mtc_ConfDbSetUseHttpConfEnable(boolean value) { return MtcProf.put("UseHttpConfEnable", value); }
}
