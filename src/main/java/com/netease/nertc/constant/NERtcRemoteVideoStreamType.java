/*
 * Remote stream choice between the high (0) and low (1) streams, with 2 meaning not yet
 * subscribed.
 */
package com.netease.nertc.constant;

/**
 * 远端视频流类型，用以表示大小流类型。
 */
public interface NERtcRemoteVideoStreamType {
    int kNERtcRemoteVideoStreamTypeHigh = 0;            /**< 大流  */
    int kNERtcRemoteVideoStreamTypeLow = 1;             /**< 小流  */
    int kNERtcRemoteVideoStreamTypeNone = 2;            /**< 尚未订阅  */
}
