package com.netease.lava.api.model;

/**
 * Color space format.
 *
 */
public interface RTCVideoColorFormat {

    /**
     * texture
     */
    int kRTCVideoColorTexture = 0;

    /**
     * I420
     */
    int kRTCVideoColorI420 = 1;

    /**
     * NV21
     */
    int kRTCVideoColorNV21 = 2;

}
