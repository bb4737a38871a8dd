package com.netease.lava.api.model;

/**
 * RTC 媒体类型定义
 *
 */
public interface RTCMediaType {
    int kMediaTypeAudio = 0;         /**< Audio */
    int kMediaTypeVideo = 1;         /**< Video */
    int kMediaTypeScreenShare = 2;   /**< Screen Share */
    /**
     * Unknown is 100, not 3; the codes are not contiguous.
     */
    int kMediaTypeUnknown = 100;     /**< Unknown */
}
