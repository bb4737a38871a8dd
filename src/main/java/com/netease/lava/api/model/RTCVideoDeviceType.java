package com.netease.lava.api.model;

/**
 * Video device type
 *
 */

public interface RTCVideoDeviceType {

    /**
     * Unknown
     */
    int kVideoDeviceUnknown = 0;

    /**
     * Capture
     */
    int kVideoDeviceCapture = 1;

}
