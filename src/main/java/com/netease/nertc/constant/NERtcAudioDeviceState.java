/*
 * Int codes for an audio device being active (0) or disabled (1).
 */
package com.netease.nertc.constant;

/**
 * 音频设备状态
 */
public interface NERtcAudioDeviceState {
    int kNERtcAudioDeviceActive = 0;    /**<  设备激活  */
    int kNERtcAudioDeviceUnactive = 1;  /**<  设备禁用  */
}
