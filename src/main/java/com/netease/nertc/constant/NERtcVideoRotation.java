package com.netease.nertc.constant;

/**
 * Each value is the rotation itself in degrees, in steps of 90.
 */
public interface NERtcVideoRotation {

    /**
     * 视频旋转 0 度.
     */
    int kNERtcVideoRotation_0 = 0;
    /**
     * 视频旋转 90 度.
     */
    int kNERtcVideoRotation_90 = 90;
    /**
     * 视频旋转 180 度.
     */
    int kNERtcVideoRotation_180 = 180;
    /**
     * 视频旋转 270 度.
     */
    int kNERtcVideoRotation_270 = 270;
}
