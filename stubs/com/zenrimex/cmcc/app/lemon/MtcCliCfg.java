// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import android.content.Context;

/**
 * The global client configuration, kept in memory for the process. Only the values read back are
 * stored; the SMP host reads as "" until it is set. The context is where the account profiles are
 * stored (see MtcProf), and the licence file must exist for Mtc_CliInit to succeed (see MtcCli).
 */
public class MtcCliCfg {
    private static String sNtpSmpSrvHst = "";
    private static int sRegSrvType;

    public static String Mtc_CliCfgGetNtpSmpSrvHst() { return sNtpSmpSrvHst; }
    public static int Mtc_CliCfgGetRegSrvType() { return sRegSrvType; }

    public static int Mtc_CliCfgSetContext(Context context) {
        MtcStandIn.sContext = context;
        return 0;
    }

    public static int Mtc_CliCfgSetNtpSmpSrvHst(String host) {
        sNtpSmpSrvHst = host;
        return 0;
    }

    public static int Mtc_CliCfgSetRegSrvType(int type) {
        sRegSrvType = type;
        return 0;
    }

    public static int Mtc_CliCfgSetLicenseFileName(String fileName) { return 0; }

    public static int Mtc_CliCfgSetDmsSelfAlgorithm(boolean enable) { return 0; }
    public static int Mtc_CliCfgSetFileEncrypt(boolean enable) { return 0; }
    public static int Mtc_CliCfgSetLogDir(String dir) { return 0; }
    public static int Mtc_CliCfgSetLogLevel(int level) { return 0; }
    public static int Mtc_CliCfgSetMixCheckLicenseFlag(boolean enable) { return 0; }
    public static int Mtc_CliCfgSetNtpDmsSrvHst(String host) { return 0; }
    public static int Mtc_CliCfgSetNtpPblcSrvHst(String host) { return 0; }
}
