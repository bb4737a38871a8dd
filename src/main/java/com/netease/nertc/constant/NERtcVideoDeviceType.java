/*
 * Int constants classifying a video device: 0 unknown, 1 capture device.
 */
package com.netease.nertc.constant;

public interface NERtcVideoDeviceType {

    /**
     * 此设备未知.
     */
    int kNERtcVideoDeviceUnknown = 0;
    /**
     * 此设备是视频采集设备，如摄像头.
     */
    int kNERtcVideoDeviceCapture = 1;
}
