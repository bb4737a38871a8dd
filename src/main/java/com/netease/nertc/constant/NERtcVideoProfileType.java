package com.netease.nertc.constant;

/**
 * kNERtcVideoProfileMAX equals HD1080P (4), so kNERtcVideoProfileNone (5) lies above the maximum.
 */
public interface NERtcVideoProfileType {

    /**
     * 分辨率 160x120.
     */
    int kNERtcVideoProfileLowest = 0;
    /**
     * 分辨率 320x240.
     */
    int kNERtcVideoProfileLow = 1;
    /**
     * 分辨率 640x480.
     */
    int kNERtcVideoProfileStandard = 2;
    /**
     * 分辨率 1280x720.
     */
    int kNERtcVideoProfileHD720P = 3;
    /**
     * 分辨率 1920x1080.
     */
    int kNERtcVideoProfileHD1080P = 4;
    /**
     * 无profile设置.
     */
    int kNERtcVideoProfileNone = 5;
    /**
     * profile最大值.
     */
    int kNERtcVideoProfileMAX = 4;
}
