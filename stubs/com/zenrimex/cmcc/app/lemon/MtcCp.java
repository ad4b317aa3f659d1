// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;

import java.util.Random;

/**
 * Provisioning, with the stand-in's own provisioning server. A terminal of type "APP" (provisioned
 * by its MSISDN) is sent an SMS code: the code is printed, and mtcCpCbCpPromptOTP(0) arrives on the
 * main looper. Mtc_CpPromptOTP then provisions with the right code (a code is good once) and answers
 * a wrong one with mtcCpCbCpFailed(0, "", 0xE009). Any other terminal (CUEI) is provisioned at once.
 * Provisioning writes the SIP identity into the open account's profile: the user name "+86" plus
 * the account's number. Then mtcCpCbCpOk(0) arrives. The engine runs one provisioning session,
 * id 0; starting it again before its first event has arrived raises no second event.
 */
public class MtcCp {
    private static final int CP_ID = 0;
    private static final Random sRandom = new Random();
    private static boolean sRunning;
    private static String sCode;

    public static int Mtc_Cp(int type, String value) {
        return start();
    }

    public static int Mtc_CpAD() {
        return start();
    }

    public static int Mtc_CpPromptOTP(int cpId, String otp) {
        return cpId == CP_ID ? promptOtp(otp) : -1;
    }

    public static int Mtc_CpADPromptOTP(int cpId, String otp) {
        return cpId == CP_ID ? promptOtp(otp) : -1;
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
                if (!"APP".equals(MtcProf.str("TmnlType"))) {
                    provisioned(cb);
                    return;
                }
                sCode = String.format("%06d", sRandom.nextInt(1000000));
                System.out.println("MtcCp: SMS code " + sCode + " sent to " + MtcProf.str("Msisdn"));
                cb.mtcCpCbCpPromptOTP(CP_ID);
            });
        }
        return CP_ID;
    }

    private static int promptOtp(final String otp) {
        if (MtcProf.user() == null) {
            return -1;
        }
        MtcStandIn.post(MtcCpCb.getCallback(), cb -> {
            if (otp != null && otp.equals(sCode)) {
                sCode = null;
                provisioned(cb);
            } else {
                cb.mtcCpCbCpFailed(CP_ID, "", 0xE009);
            }
        });
        return 0;
    }

    private static void provisioned(MtcCpCb.Callback cb) {
        String user = MtcProf.user();
        MtcCliDb.Mtc_CliDbSetUserName(user.startsWith("+86") ? user : "+86" + user);
        MtcProf.Mtc_ProfSaveProvision();
        cb.mtcCpCbCpOk(CP_ID);
    }
}
