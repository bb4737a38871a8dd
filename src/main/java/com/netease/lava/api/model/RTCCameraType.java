package com.netease.lava.api.model;

/**
 * 相机类型
 */
public interface RTCCameraType {
    /**
     * Zero is unknown, which is the value an unset int field holds.
     */
    int kCameraUnknown = 0;// 未知摄像头
    int kCamera1 = 1;// 摄像头1
    int kCamera2 = 2;// 摄像头2
}
