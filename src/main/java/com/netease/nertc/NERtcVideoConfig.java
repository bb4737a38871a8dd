/*
 * Video encoding and capture settings that the caller fills in and the native side reads field by
 * field through getters marked as called from native code. Only cropMode, frontCamera and
 * colorFormat have field initialisers, set to 0, true and 0. Every other numeric field starts at 0
 * until the caller sets it.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 视频编码参数
 */
@Keep
public class NERtcVideoConfig {
    /**
     * 视频Profile
     */
    public int maxProfile;

    /**
     * 编码分辨率宽，单位px。
     */
    public int width;

    /**
     * 编码分辨率高，单位px。
     */
    public int height;

    /**
     * 分辨率裁剪模式。
     */
    public int cropMode = 0;

    /**
     * 编码帧率，单位fps。
     */
    public int frameRate;

    /**
     * 编码最小帧率，单位fps。
     */
    public int minFrameRate;

    /**
     * 视频编码码率，单位kbps。
     */
    public int bitrate;

    /**
     * 编码最小码率，单位kbps。
     */
    public int minBitrate;

    /*
     * 弱网情况视频QOS策略。
     */
    public int degradationPreference;
    /**
     *  Camera设备类型
     */
    public int cameraType;
    /**
     * 启动前置摄像头，默认为true。
     */
    public boolean frontCamera = true;
    /**
     * 用户自己实现摄像头采集时，设置采集回调的数据格式。
    * 如果是用户自采集可以参考视频帧类型说明 。
     */
    public int colorFormat = 0;

    /**
     * Returns the profile as assigned. Nothing here reconciles it with the explicit width, height,
     * frame rate or bitrate fields.
     */
    @CalledByNative
    public int getMaxProfile() {
        return maxProfile;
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
    public int getCropMode() {
        return cropMode;
    }

    @CalledByNative
    public int getFrameRate() {
        return frameRate;
    }

    @CalledByNative
    public int getMinFrameRate() {
        return minFrameRate;
    }

    @CalledByNative
    public int getBitrate() {
        return bitrate;
    }

    /**
     * No check here keeps minBitrate at or below bitrate. The same holds for minFrameRate against
     * frameRate, so the caller must keep each pair consistent.
     */
    @CalledByNative
    public int getMinBitrate() {
        return minBitrate;
    }

    @CalledByNative
    public int getDegradationPreference() {
        return degradationPreference;
    }

    @CalledByNative
    public int getCameraType() {
        return cameraType;
    }

    /**
     * Returns true unless the caller clears the field, because its initialiser sets it to true.
     */
    @CalledByNative
    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Returns 0 unless the caller assigns another format code.
     */
    @CalledByNative
    public int getColorFormat() {
        return colorFormat;
    }
}
