// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * GBA authentication, which nothing in the tree starts. Every function is a no-op that returns 0
 * or null.
 */
public class MtcGbaJNI {
    public static int Mtc_GbaAuthEnterSecCtx(int flag, String user, String pass, String scheme, String uri) { return 0; }
    public static String Mtc_GbaAuthGetBtid() { return null; }
    public static String Mtc_GbaAuthGetKsNaf(String fqdn, int flag) { return null; }
    public static int Mtc_GbaAuthSetKsExtNaf(String extNaf) { return 0; }
    public static int Mtc_GbaBootStart(int flag, int type) { return 0; }
    public static void Mtc_GbaBootStop(int device) { }
}
