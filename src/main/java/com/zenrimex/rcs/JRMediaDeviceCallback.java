package com.zenrimex.rcs;

/**
 * media device回调接口
 */
public interface JRMediaDeviceCallback {
    /**
     * 音频通道发生变化回调
     *
     * @param speakerOn 扬声器状态，true 音量开，false 音量关
     */
    void onAudioOutputTypeChange(boolean speakerOn);

    /**
     * 摄像头通道发生变化回调
     *
     * @param canvas 通话的canvas
     */
    void onCameraUpdate(JRMediaDeviceCanvas canvas);

    /**
     * 当视频流开始时回调对象。
     */
    void onRenderStart();

    /**
     * 当视频错误时回调。
     */
    void onVideoError();
}
