// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Licence details. The stand-in does not parse the licence, so there is no licence key. Until the
 * client has been initialised (see MtcCli) the error code is 60164, no licence file.
 */
public class MtcLcs {
    public static int Mtc_LcsGetErrCode() { return MtcCli.initialised() ? 0 : 60164; }
    public static int Mtc_LcsGetSpecifiedKeySize(String section, String key) { return 0; }
    public static String Mtc_LcsGetSpecifiedKeyVal(String section, String key, int index) { return null; }
}
