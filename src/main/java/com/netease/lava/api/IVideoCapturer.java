package com.netease.lava.api;

public interface IVideoCapturer {

    void setFormat(int width, int height, int frameRate);

    /**
     * Format: NV21
     *
     * @param data      Frame raw data
     * @param length    Frame data length
     * @param rotation  Rotate radian
     * @param timestamp Capture timestamp millisecond
     */
    int putData(byte[] data, int length, int rotation, int timestamp);
}
