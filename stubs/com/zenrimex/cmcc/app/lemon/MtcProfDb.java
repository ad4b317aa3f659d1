// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The profile flags of the open account profile (see MtcProf).
 */
public class MtcProfDb {
    public static int Mtc_ProfDbSetCpEnable(boolean value) { return MtcProf.put("CpEnable", value); }
}
