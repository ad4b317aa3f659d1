// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The provisioning settings of the open account profile (see MtcProf). GetVerValidTime is in
 * seconds.
 */
public class MtcCpDb {
    public static int Mtc_CpDbGetVerValidTime() { return MtcProf.num("VerValidTime", 0); }
    public static int Mtc_CpDbSetImsi(String value) { return MtcProf.put("Imsi", value); }
    public static int Mtc_CpDbSetMsisdn(String value) { return MtcProf.put("Msisdn", value); }
    public static int Mtc_CpDbSetSrvAddr(String value) { return MtcProf.put("SrvAddr", value); }
    public static int Mtc_CpDbSetSrvRoot(String value) { return MtcProf.put("SrvRoot", value); }
    public static int Mtc_CpDbSetTmrLenWaitPt(int value) { return MtcProf.put("TmrLenWaitPt", value); }
    public static int Mtc_CpDbSetTokenValidTime(int value) { return MtcProf.put("TokenValidTime", value); }
}
