/*
 * Live-stream push state codes: 505 pushing, 506 push failed, 511 push stopped, and 512 an image
 * error.
 */
package com.netease.nertc.constant;

/**
 * 旁路推流状态
 */
public interface NERtcLiveStreamStateCode {
    int kNERtcLsStatePushing = 505; /**<  开始推流  */
    int kNRtcLsStatePushFail = 506; /**<  推流失败  */
    int kNERtcLsStatePushStopped = 511; /**<  推流停止  */
    int kNERtcLsStateImageError = 512; /**<  图片错误  */
}
