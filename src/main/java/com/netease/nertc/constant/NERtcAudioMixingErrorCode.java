/*
 * Audio-mixing error codes: 0 is success, 1 a general failure, and 100 a mixing file that cannot
 * be opened.
 */
package com.netease.nertc.constant;

/**
 * 混音错误码定义
 */
public interface NERtcAudioMixingErrorCode {
    int kNERtcAudioMixingErrorOK = 0;       /**< 无错误  */
    int kNERtcAudioMixingErrorFatal = 1;    /**< 普通错误 */
    int kNERtcAudioMixingErrorCanNotOpen = 100; /**< 混音文件不能打开 */
}
