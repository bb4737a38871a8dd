package com.netease.lava.api.model;

/**
 * Video Device Position
 *
 */

public interface RTCVideoDevicePosition {

    /**
     * Unspecified
     */
    int kVideoDevicePositionUnspecified = 0;

    /**
     * Back Camera
     */
    int kVideoDevicePositionBack = 1;

    /**
     * Front Camera
     */
    int kVideoDevicePositionFront = 2;

}
