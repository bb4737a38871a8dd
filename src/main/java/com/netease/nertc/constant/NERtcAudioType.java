package com.netease.nertc.constant;

/**
 * 外部音频参数定义
 */
public interface NERtcAudioType {
    /**
     * PCM16 is the only format defined here, so 0 is the only value in use.
     */
    int kNERtcAudioTypePCM16 = 0; /**< 16bit pcm */
}
