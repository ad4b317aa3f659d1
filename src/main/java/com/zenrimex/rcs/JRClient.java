/*
 * Defines the abstract client API for SDK setup, login and state, plus its int result and state
 * codes. getInstance returns the single JRClientImpl held in Holder; the JVM initializes Holder
 * once, on first access, so the object is built lazily without an explicit null check. Callers
 * register JRClientCallback listeners through addCallback. LoginParam groups login settings as
 * plain public fields.
 */
package com.zenrimex.rcs;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class JRClient {

    /**
     * Init result codes 0 to 12; the license errors here are 7 to 12, one above JRCall's constants
     * of the same names.
     */
    public static final int SUCCESS = 0;
    public static final int SDK_FOLDER_CREATE_ERROR = 1;
    public static final int UNSATISFIED_LINK_ERROR = 2;
    public static final int CPU_NOT_SUPPORTED = 3;
    public static final int INIT_ERROR = 4;
    public static final int DOWNLOAD_LICENSE_ERROR = 5;
    public static final int DOWNLOAD_LICENSE_SUCC = 6;
    public static final int LICENSE_ERROR_FILE_NOT_EXIT = 7;
    public static final int LICENSE_ERROR_INVALID_FILE = 8;
    public static final int LICENSE_ERROR_INVALID_APP_ID = 9;
    public static final int LICENSE_ERROR_TIME_EXPIRED = 10;
    public static final int LICENSE_ERROR_NTP_TIME_CHECK_ERROR = 11;
    public static final int LICENSE_ERROR_OTHER = 12;

    /**
     * 状态机
     */
    // 未初始化
    public static final int STATE_NOT_INIT = 0;
    //空闲状态
    public static final int STATE_IDLE = 1;
    //正在注册
    public static final int STATE_REGING = 2;
    //已经注册上
    public static final int STATE_REGED = 3;
    //正在解除注册
    public static final int STATE_UNREGING = 4;
    //原因
    public static final int REASON_OTHER = 100;

    public static JRClient getInstance() {
        return Holder.sClient;
    }

    /**
     * 获取context
     *
     * @return 返回一个context
     */
    public abstract Context getContext();

    /**
     * 获取当前账号
     *
     * @return 返回当前账号
     */
    public abstract String getCurAccount();

    /**
     * 用于认证的密钥
     *
     * @return 返回密钥
     */
    public abstract String getAppKey();

    /**
     * 获取sdk版本号
     *
     * @return sdk版本号
     */
    public abstract String getSDKVersion();

    /**
     * 添加监听回调
     *
     * @param callback 要添加的回调
     */
    public abstract void addCallback(JRClientCallback callback);

    /**
     * 获取client状态
     *
     * @return 状态
     */
    public abstract int getState();

    /**
     * 删除指定监听回调
     *
     * @param callback 要删除的回调
     */
    public abstract void removeCallback(JRClientCallback callback);

    /**
     * 是否自动注册
     *
     * @param relogin boolean
     */
    public abstract void setAutoReLogin(boolean relogin);

    /**
     * 使用appKey初始化SDK
     *
     * @param appKey appKey
     * @param key    key
     */
    public abstract void startInitWithAppkey(Context context, String appKey, String key);

    /**
     * 返回当前登录账号
     *
     * @return 当前登录账号ID
     */
    public abstract String getCurLoginNumber();

    /**
     * 注册
     *
     * @param ID 账号ID
     * @return 是否注册成功
     */
    public abstract boolean login(String ID);

    /**
     * 注销
     *
     * @return 是否注销成功
     */
    public abstract boolean logout();

    /**
     * 设置registrar服务器地址
     *
     * @param capServerAddress registrar服务器地址
     */
    public abstract void setCapServerAddress(String capServerAddress);

    /**
     * 获取当前设置的registrar服务器地址
     *
     * @return registrar服务器地址
     */
    public abstract String getCapServerAddress();
    /**
     * 事件上报开关
     *
     * @return 事件上报开关
     */
    public abstract boolean noNeedUploadCallParameters();
    /**
     * JRClient类的登录参数
     */
    public static class LoginParam {
        /**
         * Public and mutable; the constructor stores its arguments as given, without checks, so
         * null strings pass through.
         */
        public String pcPComService;
        public String pcPComReg;
        public String pcPComNsInfo;
        public int sipRegPushPort;
        public String sipPushRegIp;

        /**
         * Arguments map in order to pcPComService, pcPComReg, pcPComNsInfo, sipRegPushPort and
         * sipPushRegIp; the port, fourth, is the only int.
         */
        public LoginParam(String pComService, String pComReg, String pComNsInfo, int regPushPort, String pushRegIp) {
            pcPComService = pComService;
            pcPComReg = pComReg;
            pcPComNsInfo = pComNsInfo;
            sipRegPushPort = regPushPort;
            sipPushRegIp = pushRegIp;
        }
    }

    /**
     * Empty annotations kept only in source; they declare no values and have no run-time effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClientState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InitSDKReason {
    }

    /**
     * Its static field is initialized when the class is first used, not when JRClient loads, which
     * makes getInstance lazy.
     */
    private static class Holder {
        private static JRClient sClient = new JRClientImpl();
    }
}
