package com.netease.nertc.constant;

/**
 * 旁路推流模式 视频音频模式
 */
public interface NERtcLiveStreamMode {
    /**
     * Video is 0, so an unset mode means mixed video.
     */
    int kNERtcLsModeVideo = 0;    /**< 混合视频模式  */
    int kNERtcLsModeAudio = 1;    /**< 只发音频模式  */
}
