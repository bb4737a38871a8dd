package com.netease.nertc.constant;

/**
 * 网络恶化时的视频质量降级策略
 */
public interface NERtcDegradationPreference {
    /**
     默认值, 效果由算法内部确定,一般表现为降低视频帧率。
     */
    int kNERtcDegradationDefault = 0;

    /**
     降低分辨率(由于帧率变低所以是动态降低，即当网络好转，则分辨率也恢复)。
     */
    int kNERtcDegradationMaintainFramerate = 1;

    /**
     降低帧率以保持分辨率。
     */
    int kNERtcDegradationMaintainQuality = 2;

    /**
     适度降低分辨率及帧率。
     */
    int kNERtcDegradationBalanced = 3;
}
