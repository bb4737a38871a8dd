/*
 * Int codes telling which direction of a media connection dropped.
 */
package com.netease.lava.api.model;

/**
 * RTC 媒体连接状态类型定义
 *
 */
public interface RTCMediaConnectionStatus {
    int kRtcMediaConnectionSendDisconnect = 0;      /**< 发送失败 */
    int kRtcMediaConnectionReceiveDisconnect = 1;   /**< 接收失败 */
}
