/*
 * Integer codes for video quality, rotation and camera choice.
 */
package com.zenrimex.rcs;

public class JRMediaDeviceContancts {
    /**
     * 视频质量。
     */
    public static final int VIDEO_QUALITY_DEFAULT = 0;
    public static final int VIDEO_QUALITY_LOW = 1;
    public static final int VIDEO_QUALITY_MID = 2;
    public static final int VIDEO_QUALITY_HIGH = 3;

    /**
     * 视频旋转角度。
     */
    public static final int VIDEO_ROTATION_ANGLE_0 = 0;
    /**
     * Rotation values are step indices, not degrees: 90 degrees is 1 and 270 degrees is 3.
     */
    public static final int VIDEO_ROTATION_ANGLE_90 = 1;
    public static final int VIDEO_ROTATION_ANGLE_180 = 2;
    public static final int VIDEO_ROTATION_ANGLE_270 = 3;

    /**
     * 摄像头类型。
     */
    public static final int VIDEO_CAMERA_FRONT = 0;
    public static final int VIDEO_CAMERA_BACK = 1;
}
