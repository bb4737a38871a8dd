package com.netease.lava.api;

import java.util.Set;

public interface ILavaRTCAudioDeviceObserver {
    /**
     * Codes for selectedDevice and for the entries of availableDevice in onAudioDeviceChanged.
     * NONE is -1, so it never collides with the four real outputs, which use 1 to 4.
     */
    interface AudioDevice {
        int SPEAKER_PHONE = 3;
        int WIRED_HEADSET = 1;
        int EARPIECE = 2;
        int BLUETOOTH = 4;
        int NONE = -1;
    }

    /**
     * 音频输出设备变更，以插拔蓝牙耳机为例，由于部分手机并不支持通过监听蓝牙耳机状态来判断蓝牙耳机插拔状态，所以SDK提供如下回调用于通知开发者
     *
     * @param selectedDevice  输出设备，AUDIO_DEVICE_SPEAKERPHONE，AUDIO_DEVICE_EARPIECE, AUDIO_DEVICE_BLUETOOTH, AUDIO_DEVICE_WIRED_HEADSET
     * @param availableDevice 可用输出设备列表，是包含上述4个设备标志的列表
     * @param growl           是否是插拔事件，如连接上或断开蓝牙耳机，在部分设备上该参数无用，一直是false
     */
    void onAudioDeviceChanged(int selectedDevice, Set<Integer> availableDevice, boolean growl);//场景： 蓝牙耳机断开时面板同步

    /**
     * 系统音量修改回调，仅android系统下需要实现该回调, ios由于系统问题不会回调
     *
     * @param streamType 音频流参考
     * @param volume     最新的音量
     */
    void onVolumeChange(int streamType, int volume);
}
