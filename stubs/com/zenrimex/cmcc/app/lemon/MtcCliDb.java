// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * The client settings of the open account profile (see MtcProf). Unset strings read as "", unset
 * numbers and flags as 0 and false.
 */
public class MtcCliDb {
    public static String Mtc_CliDbGetAuthName() { return MtcProf.str("AuthName"); }
    public static String Mtc_CliDbGetAuthPass() { return MtcProf.str("AuthPass"); }
    public static String Mtc_CliDbGetSipRegIp() { return MtcProf.str("SipRegIp"); }
    public static String Mtc_CliDbGetSipRegRealm() { return MtcProf.str("SipRegRealm"); }
    public static String Mtc_CliDbGetStunServerName() { return MtcProf.str("StunServerName"); }
    public static String Mtc_CliDbGetUserName() { return MtcProf.str("UserName"); }
    public static int Mtc_CliDbGetHeartbeatTmr() { return MtcProf.num("HeartbeatTmr", 0); }
    public static int Mtc_CliDbGetKeepAliveType() { return MtcProf.num("KeepAliveType", 0); }
    public static int Mtc_CliDbGetNatTraversalMode() { return MtcProf.num("NatTraversalMode", 0); }
    public static int Mtc_CliDbGetRegExpire() { return MtcProf.num("RegExpire", 0); }
    public static int Mtc_CliDbGetSipDscpValue() { return MtcProf.num("SipDscpValue", 0); }
    public static int Mtc_CliDbGetSipRegTcpPort() { return MtcProf.num("SipRegTcpPort", 0); }
    public static int Mtc_CliDbGetSipRegTlsPort() { return MtcProf.num("SipRegTlsPort", 0); }
    public static int Mtc_CliDbGetSipRegUdpPort() { return MtcProf.num("SipRegUdpPort", 0); }
    public static int Mtc_CliDbGetStunServerPort() { return MtcProf.num("StunServerPort", 0); }
    public static int Mtc_CliDbGetSubsRegExpire() { return MtcProf.num("SubsRegExpire", 0); }
    public static int Mtc_CliDbGetTlsCliVeryType() { return MtcProf.num("TlsCliVeryType", 0); }
    public static int Mtc_CliDbGetWifiHeartbeatTmr() { return MtcProf.num("WifiHeartbeatTmr", 0); }
    public static short Mtc_CliDbGetSipRegTpt() { return (short) MtcProf.num("SipRegTpt", 0); }
    public static boolean Mtc_CliDbGetRegNoDigest() { return MtcProf.bool("RegNoDigest"); }
    public static boolean Mtc_CliDbGetSubsRegEvnt() { return MtcProf.bool("SubsRegEvnt"); }
    public static boolean Mtc_CliDbGetUseIpv4() { return MtcProf.bool("UseIpv4"); }
    public static boolean Mtc_CliDbGetUseTelUri() { return MtcProf.bool("UseTelUri"); }
    public static int Mtc_CliDbSetAuthName(String value) { return MtcProf.put("AuthName", value); }
    public static int Mtc_CliDbSetAuthPass(String value) { return MtcProf.put("AuthPass", value); }
    public static int Mtc_CliDbSetImpu(String value) { return MtcProf.put("Impu", value); }
    public static int Mtc_CliDbSetPComNsInfo(String value) { return MtcProf.put("PComNsInfo", value); }
    public static int Mtc_CliDbSetPComReg(String value) { return MtcProf.put("PComReg", value); }
    public static int Mtc_CliDbSetPComService(String value) { return MtcProf.put("PComService", value); }
    public static int Mtc_CliDbSetPSipRegIp(String value) { return MtcProf.put("PSipRegIp", value); }
    public static int Mtc_CliDbSetSipRegIp(String value) { return MtcProf.put("SipRegIp", value); }
    public static int Mtc_CliDbSetSipRegRealm(String value) { return MtcProf.put("SipRegRealm", value); }
    public static int Mtc_CliDbSetStunServerName(String value) { return MtcProf.put("StunServerName", value); }
    public static int Mtc_CliDbSetUserName(String value) { return MtcProf.put("UserName", value); }
    public static int Mtc_CliDbSetHeartbeatTmr(int value) { return MtcProf.put("HeartbeatTmr", value); }
    public static int Mtc_CliDbSetKeepAliveType(int value) { return MtcProf.put("KeepAliveType", value); }
    public static int Mtc_CliDbSetNatTraversalMode(int value) { return MtcProf.put("NatTraversalMode", value); }
    public static int Mtc_CliDbSetPSipRegPort(int value) { return MtcProf.put("PSipRegPort", value); }
    public static int Mtc_CliDbSetRegExpire(int value) { return MtcProf.put("RegExpire", value); }
    public static int Mtc_CliDbSetRoamType(int value) { return MtcProf.put("RoamType", value); }
    public static int Mtc_CliDbSetSipDscpValue(int value) { return MtcProf.put("SipDscpValue", value); }
    public static int Mtc_CliDbSetSipRegTcpPort(int value) { return MtcProf.put("SipRegTcpPort", value); }
    public static int Mtc_CliDbSetSipRegTlsPort(int value) { return MtcProf.put("SipRegTlsPort", value); }
    public static int Mtc_CliDbSetSipRegUdpPort(int value) { return MtcProf.put("SipRegUdpPort", value); }
    public static int Mtc_CliDbSetStunServerPort(int value) { return MtcProf.put("StunServerPort", value); }
    public static int Mtc_CliDbSetSubsRegExpire(int value) { return MtcProf.put("SubsRegExpire", value); }
    public static int Mtc_CliDbSetTlsCliMethod(int value) { return MtcProf.put("TlsCliMethod", value); }
    public static int Mtc_CliDbSetTlsCliVeryType(int value) { return MtcProf.put("TlsCliVeryType", value); }
    public static int Mtc_CliDbSetUserIdPolicy(int value) { return MtcProf.put("UserIdPolicy", value); }
    public static int Mtc_CliDbSetWifiHeartbeatTmr(int value) { return MtcProf.put("WifiHeartbeatTmr", value); }
    public static int Mtc_CliDbSetSipRegTpt(short value) { return MtcProf.put("SipRegTpt", value); }
    public static int Mtc_CliDbSetRegNoDigest(boolean value) { return MtcProf.put("RegNoDigest", value); }
    public static int Mtc_CliDbSetSipInstanceEnable(boolean value) { return MtcProf.put("SipInstanceEnable", value); }
    public static int Mtc_CliDbSetSubsRegEvnt(boolean value) { return MtcProf.put("SubsRegEvnt", value); }
    public static int Mtc_CliDbSetUseDmPwd(boolean value) { return MtcProf.put("UseDmPwd", value); }
    public static int Mtc_CliDbSetUseTelUri(boolean value) { return MtcProf.put("UseTelUri", value); }

    /**
     * Settings take effect as they are written, so there is nothing left to apply.
     */
    public static int Mtc_CliDbApplyAll() {
        return 0;
    }
}
