/*
 * Int constants for video device events and capture-device lifecycle states, numbered 0 through 5.
 * Added and removed report device list changes, and the rest report capture state.
 */
package com.netease.nertc.constant;

public interface NERtcVideoDeviceState {

    /**
     * 有视频设备添加.
     */
    int kNERtcVideoDeviceAdded = 0;
    /**
     * 有视频设备被删除.
     */
    int kNERtcVideoDeviceRemoved = 1;
    /**
     * 采集设备已初始化.
     */
    int kNERtcVideoDeviceInitialized = 2;
    /**
     * 采集设备已开始.
     */
    int kNERtcVideoDeviceStarted = 3;
    /**
     * 采集设备已停止.
     */
    int kNERtcVideoDeviceStoped = 4;
    /**
     * 采集设备还未初始化.
     */
    int kNERtcVideoDeviceUnInitialized = 5;
}
