// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Licence details. The stand-in does not parse the licence, so there is no licence error code and
 * no licence key.
 */
public class MtcLcs {
    public static int Mtc_LcsGetErrCode() { return 0; }
    public static int Mtc_LcsGetSpecifiedKeySize(String section, String key) { return 0; }
    public static String Mtc_LcsGetSpecifiedKeyVal(String section, String key, int index) { return null; }
}
