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
     * @param oldState 上次状态
     * @param curState 当前状态
     */
    void onClientStateChange(int oldState, int curState);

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
