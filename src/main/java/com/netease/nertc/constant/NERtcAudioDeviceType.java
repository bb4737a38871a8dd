/*
 * Int codes that tell unknown (0), recording (1) and playout (2) audio devices apart.
 */
package com.netease.nertc.constant;

/**
 * 音频设备类型枚举
 */
public interface NERtcAudioDeviceType {
    int kNERtcAudioDeviceUnknown = 0; /**< 未知设备类型 */
    int kNERtcAudioDeviceRecord = 1;  /**< 录制设备类型 */
    int kNERtcAudioDevicePlayout = 2; /**< 播放设备类型 */
}
