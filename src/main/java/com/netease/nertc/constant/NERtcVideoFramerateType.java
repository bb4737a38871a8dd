package com.netease.nertc.constant;

/**
 * Each nonzero value equals its frame rate in fps. Zero keeps the default rate.
 */
public interface NERtcVideoFramerateType {

    /**
     * 不改变默认帧率.
     */
    int kNERtcVideoFramerateFpsDefault = 0;
    /**
     * 帧率 7 fps.
     */
    int kNERtcVideoFramerateFps_7 = 7;
    /**
     * 帧率 10 fps.
     */
    int kNERtcVideoFramerateFps_10 = 10;
    /**
     * 帧率 15 fps.
     */
    int kNERtcVideoFramerateFps_15 = 15;
    /**
     * 帧率 24 fps.
     */
    int kNERtcVideoFramerateFps_24 = 24;
    /**
     * 帧率 30 fps.
     */
    int kNERtcVideoFramerateFps_30 = 30;
}
