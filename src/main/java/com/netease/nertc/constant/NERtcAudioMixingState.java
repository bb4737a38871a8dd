/*
 * Audio-mixing end states: 0 when mixing finished, 1 when the file could not be opened.
 */
package com.netease.nertc.constant;

/**
 * 混音状态
 */
public interface NERtcAudioMixingState {
    int kNERtcAudioMixingStateFinished = 0; /**< 结束  */
    int kNERtcAudioMixingStateFailed = 1; /**<  无法打开文件 */
}
