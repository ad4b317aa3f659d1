package com.zenrimex.rcs;

/**
 * Syncs the engine's clock with the server time.
 */
class JRNtpHelper {
    private static final JRNtpHelper sInstance = new JRNtpHelper();

    static JRNtpHelper getInstance() {
        return sInstance;
    }

    void reqNtpTime() {
        JRLog.printf("reqNtpTime %b", MtcEngine.getInstance().ntpRequestForSystem().succ);
    }
}
