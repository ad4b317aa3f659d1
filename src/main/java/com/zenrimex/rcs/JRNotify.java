package com.zenrimex.rcs;

/**
 * One engine event as passed to the MtcNotifyListeners. type is never null; only the holder
 * matching it is set.
 */
class JRNotify {
    String type;
    MtcClientNotify clientNotify;
    MtcCallNotify callNotify;
    MtcMessageNotify messageNotify;
    MediaDevice mediaDeviceNotify;
    AutoConfig autoConfig;

    /**
     * type: 2 render start, 3 video error.
     */
    static class MediaDevice {
        int type;
    }

    /**
     * type: 1 ok, 2 failed, 3 MSISDN prompt, 4 OTP prompt, 5 message, 6 CP in progress, 7 expired.
     * Every sub-object exists, so a caller can fill the one matching type.
     */
    static class AutoConfig {
        int type;
        final AutoConfigCp autoConfigOk = new AutoConfigCp();
        final AutoConfigFailed autoConfigFailed = new AutoConfigFailed();
        final AutoConfigCp autoConfigPromptMSISDN = new AutoConfigCp();
        final AutoConfigCp autoConfigPromptOTP = new AutoConfigCp();
        final AutoConfigRecvMsg autoConfigRecvMsg = new AutoConfigRecvMsg();
        final AutoConfigCp autoConfigCping = new AutoConfigCp();
        final AutoConfigExpired autoConfigExpired = new AutoConfigExpired();

        static class AutoConfigCp {
            int cpId;
        }

        static class AutoConfigFailed extends AutoConfigCp {
            int errCode;
        }

        static class AutoConfigRecvMsg extends AutoConfigCp {
            String title;
            String message;
        }

        static class AutoConfigExpired {
            boolean isNeedLogin;
        }
    }

    /**
     * code (0 ok, 1 add-video failed, 2 remove-video failed, 3 hold failed, 5 unhold failed) has
     * no reader.
     */
    static JRNotify createWithCall(String type, MtcCallNotify notify, int code) {
        JRNotify n = new JRNotify();
        n.type = type;
        n.callNotify = notify;
        return n;
    }

    /**
     * code (0, the gsId or the failure reason) has no reader.
     */
    static JRNotify createWithMessage(String type, MtcMessageNotify notify, int code) {
        JRNotify n = new JRNotify();
        n.type = type;
        n.messageNotify = notify;
        return n;
    }

    static JRNotify createWithClient(String type, MtcClientNotify notify) {
        JRNotify n = new JRNotify();
        n.type = type;
        n.clientNotify = notify;
        return n;
    }

    static JRNotify createWithAutoConfig(int autoType) {
        JRNotify n = new JRNotify();
        n.type = "type_auto_config";
        n.autoConfig = new AutoConfig();
        n.autoConfig.type = autoType;
        return n;
    }

    static JRNotify createWithMediaDevice(int mediaType) {
        JRNotify n = new JRNotify();
        n.type = "type_media_device";
        n.mediaDeviceNotify = new MediaDevice();
        n.mediaDeviceNotify.type = mediaType;
        return n;
    }
}
