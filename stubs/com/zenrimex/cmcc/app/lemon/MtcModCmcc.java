// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

/**
 * Operator module registration. The stand-in has no modules to load, so registration always
 * succeeds.
 */
public class MtcModCmcc {
    public static int Mtc_ModCmcc_Register() {
        return 0;
    }
}
