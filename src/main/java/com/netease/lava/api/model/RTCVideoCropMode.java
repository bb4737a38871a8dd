package com.netease.lava.api.model;

/**
 * RTCVideoCropMode
 *
 */

public interface RTCVideoCropMode {

    /**
     * 跟原始图形比例保持一致。
     */
    int kRTCVideoCropModeDefault = 0;

    /**
     * 裁切为宽高比16:9。
     */
    int kRTCVideoCropMode16x9 = 1;

    /**
     * 裁切为宽高比4:3。
     */
    int kRTCVideoCropMode4x3 = 2;

    /**
     * 裁切为正方形。
     */
    int kRTCVideoCropMode1x1 = 3;

}
