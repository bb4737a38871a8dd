package com.netease.lava.api.model;

/**
 * Video Device State
 *
 */

public interface RTCVideoDeviceState {

    /**
     * Video device opened
     */
    int kVideoDeviceOpened = 1;

    /**
     * Video device closed
     */
    int kVideoDeviceClosed = 2;

    /**
     * Video device disconnected error
     */
    int kVideoDeviceDisconnectedError = 3;

    /**
     * Video device freezed error
     */
    int kVideoDeviceFreezedError = 4;

    /**
     * Video device unknown error
     */
    int kVideoDeviceUnknownError = 5;

}
