package com.zenrimex.rcs;

/**
 * Listener registered through JRClient.addCallback; removeCallback stops further events.
 */
public interface JRClientCallback {
    /**
     * 初始化结果回调
     *
     * @param result        初始化结果
     * @param resultDetails 详细失败原因
     */
    void onClientInitResult(boolean result, int resultDetails);

    /**
     * 更新client状态
     *
     * @param state  当前状态
     * @param reason 状态变化原因
     */
    void onClientStateChange(int state, int reason);

    /**
     * 注册/登录 回调
     *
     * @param result 注册成功与否
     * @param reason 原因
     */
    void onClientLoginResult(boolean result, int reason);

    /**
     * 注销回调
     */
    void onClientLogoutResult();

}
