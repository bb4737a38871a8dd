/*
 * Carries one video frame as public fields, read by getters marked as called from native code: its
 * format, timestamp, size, rotation and raw bytes.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;

/**
 * 视频帧数据
 */
public class NERtcVideoFrame {
    public int format;
    public long timestamp;
    public int width;
    public int height;
    public int rotation;
    public byte[] buffer;

    @CalledByNative
    public int getFormat() {
        return format;
    }

    @CalledByNative
    public long getTimestamp() {
        return timestamp;
    }

    @CalledByNative
    public int getWidth() {
        return width;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }

    @CalledByNative
    public int getRotation() {
        return rotation;
    }

    /**
     * Returns the array itself, not a copy, so changes made to it later are visible to whoever
     * reads the frame.
     */
    @CalledByNative
    public byte[] getBuffer() {
        return buffer;
    }
};
