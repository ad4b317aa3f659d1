/*
 * Int codes for auto-configuration update prompts, states and reasons, plus source-only
 * annotations that mark int parameters such as the callback's state. The update, state and reason
 * groups each reuse 0, so a value's meaning depends on which group the parameter belongs to.
 */
package com.zenrimex.rcs;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JRAutoConfigConstants {
    /* 自动配置更新提示 */
    public static final int AUTO_CONFIG_UPDATE_NONE = 0;
    public static final int AUTO_CONFIG_UPDATE_PROMPT_MSISD = 1;
    public static final int AUTO_CONFIG_UPDATE_PROMPT_OTP = 2;

    /* 自动配置状态 */
    public static final int AUTO_CONFIG_STATE_NONE = 0;
    public static final int AUTO_CONFIG_STATE_CPING = 1;
    public static final int AUTO_CONFIG_STATE_FAILED = 2;
    public static final int AUTO_CONFIG_STATE_OK = 3;


    /* 自动配置错误 */
    public static final int AUTO_CONFIG_REASON_NONE = 0;

    public static final int CP_CONNECTION_BREAK = 57999;


    /**
     * SOURCE retention drops these annotations from compiled classes, so at run time they check
     * nothing and any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoConfigUpdate {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoConfigState {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoConfigReason {
    }
}
