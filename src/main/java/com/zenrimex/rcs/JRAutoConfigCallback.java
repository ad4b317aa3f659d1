package com.zenrimex.rcs;

/**
 * 自动配置回调接口
 */
public interface JRAutoConfigCallback {

    /**
     * 自动配置结果通知
     * @param success 是否成功
     * @param reason 原因
     */
    void onAutoConfigResult(boolean success, int reason);

    /**
     * 自动配置状态通知
     * @param state 自动配置状态
     */
    void onAutoConfigStateChanged(@JRAutoConfigConstants.AutoConfigState int state);

    /**
     * 自动配置收到协议通知
     * @param agreementName 协议名称
     * @param url 协议地址
     */
    void onAutoConfigReceivedAgreement(String agreementName,String url);
}
