package com.zenrimex.rcs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自动配置对象
 */
public abstract class JRAutoConfig {


    //自动配置失败原因
    public static final int SUCCESS = 0;
    /**
     * 100 sits apart from the license codes 1 to 6, so a reason value tells a license failure from
     * any other failure.
     */
    public static final int REASON_OTHER = 100;

    //授权文件不存在
    public static final int LICENSE_ERROR_FILE_NOT_EXIT = 1;

    //授权文件无效
    public static final int LICENSE_ERROR_INVALID_FILE = 2;

    //授权文件无效的appid
    public static final int LICENSE_ERROR_INVALID_APP_ID = 3;

    //授权文件过期
    public static final int LICENSE_ERROR_TIME_EXPIRED = 4;

    //其他授权错误
    public static final int LICENSE_ERROR_OTHER = 6;

     /**
      * Has no initializer, so it is 0 until code in the package assigns it.
      */
     int mCpId;

    /**
     * 获得自动配置对象
     * 参数：无
     * 返回值：JRAutoConfig 自动配置对象
     */
    public static JRAutoConfig getInstance() {
        // The instance is built when Holder is first touched, which is the first call here. JVM
        // class initialization makes that lazy and thread-safe without explicit locking.
        return Holder.sInstance;
    }

    /**
     * 添加回调
     * 参数：[callback] 自动配置回调
     */
    public abstract void addCallback(JRAutoConfigCallback callback);

    /**
     * 删除回调
     * 参数：[callback] 自动配置回调
     */
    public abstract void removeCallback(JRAutoConfigCallback callback);

    /**
     * 启动singpass自动配置流程。
     *
     * 后续可调用 requestOTPCodeWithAccount 获取验证码并完成自动配置的流程。
     * @param username Singpass登录的用户名
     * @param password Singpass登录的密码
     * @return 启动自动配置流程是否成功
     */
    public abstract boolean startAutoConfig(String username, String password);


    /**
     * 自动配置
     * @param  username Singpass 登陆用户名
     * @param password Singpass登录密码
     * @param cuei 客户端的详情
     * @param imsi sim卡iccid
     * @param  imeil 手机串号
     * @return 是否自动配置成功.
     */
    public abstract boolean startAutoConfigWithCUEI(String username, String password, String cuei, String imsi, String imeil);

    /**
     * 自动配置
     * @param  username Singpass 登陆用户名
     * @param password Singpass登录密码
     * @param cuei 客户端的详情
     * @param imsi sim卡iccid
     * @return 是否自动配置成功.
     */
    public abstract boolean startAutoConfigWithCUEI(String username, String password, String cuei, String imsi);

    /**
     * 当输入账号和密码成功，CP返回多个token未选择，并给该账户发送验证码时，获取验证码以进入下一步的自动配置。
     * @param otpCode 验证码
     * @return 执行发送验证码动作是否成功
     */
    public abstract boolean startAutoConfigWithOTPCode(String otpCode);

    /**
     * 根据已选的token，再次拉取OTP code进入下一步的自动配置。
     * @param configToken TLV_ESSO_CONFIG_TOKEN
     * @return 执行发送验证码动作是否成功
     */
    public abstract boolean requestOTPCodeWithAccount(String configToken);

    /**
     * 获取CP是否过期
     * @return CP是否过期
     */
    public abstract boolean isCPExpired();

    /**
     * 设置CP过期
     * @param notifyState 是否需要通过onAutoConfigStateChanged告知上层
     */
    public abstract void setCPExpired(boolean notifyState);



    private static class Holder {
        private static JRAutoConfig sInstance = new JRAutoConfigImpl();
    }

    /**
     * By default there is no custom CP clock, and clearing does nothing. Both methods are
     * package-private, so only a subclass in com.zenrimex.rcs can change this.
     */
    boolean hasCustomCPClock() {
        return false;
    }

    void clearCustomCPClock() {}

    /**
     * SOURCE retention with no members: the annotation is dropped at compile time and does not
     * restrict which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoConfigReason {
    }
}
