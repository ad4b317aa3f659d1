package com.zenrimex.rcs;

/**
 * media device接口
 * 控制摄像头、麦克风、扬声器。
 */
public abstract class JRMediaDevice {
    /**
     * Set only by getInstance and never cleared, so every caller shares one JRMediaDeviceImpl for
     * the life of the process.
     */
    private static JRMediaDevice sMediaDevice;

    /**
     * 获取media device的单例对象。
     *
     * @return media device 单例对象
     */
    public static JRMediaDevice getInstance() {
        if (sMediaDevice == null) {
            sMediaDevice = new JRMediaDeviceImpl();
        }
        return sMediaDevice;
    }

    /**
     * 添加回调对象。
     *
     * @param callback 回调接口
     */
    public abstract void addCallback(JRMediaDeviceCallback callback);

    /**
     * 是否开启扬声器。
     *
     * @param canvas 通话的canvas
     * @param enable true-开启扬声器 false-关闭扬声器
     */
    public abstract void enableSpeaker(JRMediaDeviceCanvas canvas, boolean enable);

    /**
     * 是否开启前置摄像头。
     *
     * @return true前置摄像头，false后置摄像头
     */
    public abstract boolean isFrontCamera();

    /**
     * 判断扬声器是否开启
     *
     * @return true开启状态，false关闭状态
     */
    public abstract boolean isSpeakerOn();

    /**
     * 移除回调对象。
     *
     * @param callback 回调接口
     */
    public abstract void removeCallback(JRMediaDeviceCallback callback);

    /**
     * 设置要使用的摄像头。
     *
     * @param canvas 通话的canvas
     * @param camera string类型的摄像头名称
     */
    public abstract void setCamera(JRMediaDeviceCanvas canvas, String camera);

    public abstract boolean startAudio();

    /**
     * 开启摄像头。
     *
     * @param cameraType 开启摄像头类型
     * @return JRMediaDeviceCanvas
     */
    public abstract JRMediaDeviceCanvas startCamera(int cameraType);

    /**
     * 申请视频资源。
     *
     * @param renderType 当前通话类型
     * @return JRMediaDeviceCanvas
     */
    public abstract JRMediaDeviceCanvas startVideo(int renderType);

    public abstract boolean stopAudio();

    /**
     * 停止采集，释放摄像头。和{@link #startCamera(int)}配对使用，如果已调用startCamera则需要调用该方法释放摄像头。
     *
     * @return true成功， false失败。
     */
    public abstract boolean stopCamera();

    /**
     * 释放视频资源。和{@link #startVideo(int)}配对使用。
     *
     * @param canvas 通话的canvas
     * @return true, 成功
     */
    public abstract boolean stopVideo(JRMediaDeviceCanvas canvas);

    /**
     * 切换前置摄像头或后置摄像头。
     *
     * @return 是否成功，成功返回true，失败返回false
     */
    public abstract boolean switchCamera();
}
