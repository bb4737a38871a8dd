package com.netease.lava.api.model;

/**
 * 设备类型
 */
public interface RTCAudioDeviceType {
    /**
     * Zero is unknown, which is also the value an unset int field holds.
     */
    int kAudioDeviceUnknown = 0;// 未知
    int kAudioDeviceRecord = 1;// 录音设备
    int kAudioDevicePlayout = 2;// 播放设备
}
