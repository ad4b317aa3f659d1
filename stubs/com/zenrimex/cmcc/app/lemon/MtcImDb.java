// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The messaging settings of the open account profile (see MtcProf).
 */
public class MtcImDb {
    public static boolean Mtc_ImDbGetCpimBase64EncodeEnable() { return MtcProf.bool("CpimBase64EncodeEnable"); }
}
