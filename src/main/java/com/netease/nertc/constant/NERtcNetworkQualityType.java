/*
 * Network quality levels in which a higher number means worse quality, from excellent (1) to a
 * link that is down (6). A value of 0 means unknown, so it sits outside that scale.
 */
package com.netease.nertc.constant;

import com.netease.lava.base.annotation.Keep;

/**
 * 表示所检测到的网络质量
 */
@Keep
public interface NERtcNetworkQualityType {
    int kNERtcNetworkQualityUnknown = 0;/**< 未知  */
    int kNERtcNetworkQualityExcellent = 1;/**< 画质十分好*/
    int kNERtcNetworkQualityGood = 2;/**< 画质比较好*/
    int kNERtcNetworkQualityPoor = 3;/**< 主观感觉，差，画面略卡顿 但是不影响正常沟通*/
    int kNERtcNetworkQualityBad = 4;/**< 主观感觉，较差，画面卡顿，影响正常沟通*/
    int kNERtcNetworkQualityVeryBad = 5;/**< 主观感觉，非常差，画面特别卡，无法沟通*/
    int kNERtcNetworkQualityDown = 6;/**< 网络链路无法接续*/
}
