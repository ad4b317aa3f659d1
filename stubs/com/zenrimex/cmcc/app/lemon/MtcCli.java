// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import android.text.TextUtils;

import com.zenrimex.cmcc.app.lemon.callback.MtcCliCb;

/**
 * The client. Mtc_CliOpen opens the user's profile (see MtcProf); Mtc_CliLogin then registers at
 * once, with no server: after it has returned, mtcCliCbRegStatChanged(1, 0) (registering) and then
 * (2, 0) (registered) arrive on the main looper. Mtc_CliLogout of a registered client raises (3,
 * 0) (unregistering). Reg states: 0 idle, 1 registering, 2 registered, 3 unregistering.
 * Until Mtc_CliInit has succeeded, Mtc_CliOpen is refused (-1), so no profile is open and starting,
 * login and provisioning (MtcCp) are refused too; MtcLcs reports the missing licence as the reason.
 */
public class MtcCli {
    private static int sRegState;
    /** Set only by a successful Mtc_CliInit. */
    private static boolean sInitialised;

    /** The stand-in can't verify a licence, so it refuses every one, as the engine refuses a bad one. */
    public static int Mtc_CliInit(String profileDir) {
        return -1;
    }

    static boolean initialised() {
        return sInitialised;
    }

    public static int Mtc_CliOpen(String user) {
        if (!sInitialised || TextUtils.isEmpty(user)) {
            return -1;
        }
        MtcProf.open(user);
        return 0;
    }

    public static int Mtc_CliStart() {
        return MtcProf.user() == null ? -1 : 0;
    }

    public static int Mtc_CliClose() {
        MtcProf.close();
        sRegState = 0;
        return 0;
    }

    public static int Mtc_CliLogin(int netType, String ip) {
        if (MtcProf.user() == null) {
            return -1;
        }
        regStatChanged(1);
        regStatChanged(2);
        return 0;
    }

    public static int Mtc_CliLogout() {
        if (sRegState != 2) {
            return -1;
        }
        regStatChanged(3);
        return 0;
    }

    private static void regStatChanged(final int state) {
        MtcStandIn.post(MtcCliCb.getCallback(), cb -> {
            sRegState = state;
            cb.mtcCliCbRegStatChanged(state, 0);
        });
    }

    public static int Mtc_CliGetRegState() { return sRegState; }
    public static int Mtc_CliEnterDgstPwd(int sessId, String pwd) { return 0; }
    public static String Mtc_CliGetDevIdX(int type) { return ""; }
    public static int Mtc_CliCallCbNetChanged(int netType) { return 0; }
}
