// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;

/**
 * Provisioning. There is no configuration server, so provisioning of the open account always
 * succeeds with the settings it already has: after the call has returned, mtcCpCbCpOk(0) arrives
 * on the main looper. The engine runs one provisioning session, id 0; starting it again before its
 * result has arrived raises no second result. An OTP sent to it is accepted the same way.
 */
public class MtcCp {
    private static final int CP_ID = 0;
    private static boolean sRunning;

    public static int Mtc_Cp(int type, String value) {
        return start();
    }

    public static int Mtc_CpAD() {
        return start();
    }

    public static int Mtc_CpPromptOTP(int cpId, String otp) {
        return cpId == CP_ID ? start() : -1;
    }

    public static int Mtc_CpADPromptOTP(int cpId, String otp) {
        return cpId == CP_ID ? start() : -1;
    }

    private static int start() {
        if (MtcProf.user() == null) {
            return -1;
        }
        MtcCpCb.Callback callback = MtcCpCb.getCallback();
        if (callback != null && !sRunning) {
            sRunning = true;
            MtcStandIn.post(callback, cb -> {
                sRunning = false;
                cb.mtcCpCbCpOk(CP_ID);
            });
        }
        return CP_ID;
    }
}
