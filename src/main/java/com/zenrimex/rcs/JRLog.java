/*
 * Writes debug lines to the engine's log and uploads the collected logs. uploadLog works on a new
 * thread: it rebuilds log.zip from the log folder, then sends it with the app key and fixed
 * account, device and reason fields.
 */
package com.zenrimex.rcs;

import com.zenrimex.cmcc.app.lemon.MtcUtil;
import com.zenrimex.rcs.utils.JRCommonUtils;

import java.io.File;
import java.util.Locale;

public class JRLog {

    /**
     * With args, tag is the format string they fill using the default locale; without args, tag is
     * logged as it is.
     */
    public static void printf(String tag, Object... args) {
        // Every line gets the same fixed prefix. Without args the tag skips String.format, so a
        // stray % in it cannot throw.
        MtcUtil.Mtc_AnyLogDbgStr("JRLog 202009301 ", args.length == 0 ? tag : String.format(Locale.getDefault(), tag, args));
    }

    public static void uploadLog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JRNetworkRequestParam.UploadLogParam param = new JRNetworkRequestParam.UploadLogParam();
                File logZip = new File(MtcEngine.RCS_DATA_DIR + "/log.zip");
                // The old archive is removed first so the zip step below writes a fresh file.
                if (logZip.exists()) {
                    logZip.delete();
                }
                try {
                    JRCommonUtils.ZipFolder(MtcEngine.RCS_ALL_LOG_DIR, MtcEngine.RCS_DATA_DIR + "/log.zip");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                param.file = new File(MtcEngine.RCS_DATA_DIR + "/log.zip");
                param.accountInfo = "";
                param.deviceInfo = "Android";
                param.appKey = JRClient.getInstance().getAppKey();
                param.reason = "";
                JRNetworkRequest.getInstance().uploadLog(param);
            }
        }).start();
    }
}
