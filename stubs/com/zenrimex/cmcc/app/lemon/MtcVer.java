// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Engine version.
 */
public class MtcVer {
    public static String Mtc_GetVersion() {
        return "stand-in";
    }
}
