package com.netease.lava.api.model;

/**
 * 设备状态
 */
public interface RTCAudioDeviceState {
    /**
     * The codes start at 1, so 0 is not any device state.
     */
    int kAudioDeviceOpened = 1;// 设备启动成功
    int kAudioDeviceClosed = 2;// 设备被关闭
    int kAudioDeviceInitError = 3;// 设备初始化失败
    int kAudioDeviceStartError = 4;// 设备启动失败
    int kAudioDeviceUnknownError = 5;// 未知错误
}
