/*
 * Int codes for network quality: 0 is unknown, 1 to 5 rise as quality falls, and 6 marks a
 * disconnected network.
 */
package com.netease.lava.api.model;

/**
 * RTC 网络状态类型定义
 *
 */
public interface RTCNetworkStatusType {
    int kRtcNetworkStatusUnknown = 0;
    int kRtcNetworkStatusExcellent = 1; /**< 表明当前上行网络极好 */
    int kRtcNetworkStatusGood = 2;      /**< 表明当前上行网络较好 */
    int kRtcNetworkStatusPoor = 3;      /**< 表明当前上行网络一般 */
    int kRtcNetworkStatusBad = 4;       /**< 表明当前上行网络较差 */
    int kRtcNetworkStatusVeryBad = 5;   /**< 表明当前上行网络极差 */
    int kRtcNetworkStatusDown = 6;      /**< 表明当前网络已断开 */
}
