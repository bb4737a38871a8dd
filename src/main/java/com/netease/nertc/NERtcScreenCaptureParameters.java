/*
 * Screen-capture settings whose getters, marked as called from native code, hand each field to the
 * native side. Only profile has a non-zero default, the kNERtcScreenProfileHD720P constant. width,
 * height, frameRate, bitrate and prefer start at 0 until the caller sets them.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.nertc.constant.NERtcScreenProfileType;

/**
 * 配置录屏的参数
 */
@Keep
public class NERtcScreenCaptureParameters {
    /**
     * 录屏的Profile
     */
    public int profile = NERtcScreenProfileType.kNERtcScreenProfileHD720P;
    /**
     * 录屏的宽度
     */
    public int width;
    /**
     * 录屏的高度;
     */
    public int height;
    /**
     * 录屏的帧率(fps);
     */
    public int frameRate;
    /**
     * 录屏编码的码率(kbps);
     */
    public int bitrate;
    /**
     * 算法偏好;
     */
    public int prefer;

    /**
     * Returns the value as assigned. Nothing here ties profile to the explicit width, height,
     * frame rate or bitrate fields.
     */
    @CalledByNative
    public int getProfile() {
        return profile;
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
    public int getFrameRate() {
        return frameRate;
    }

    @CalledByNative
    public int getBitrate() {
        return bitrate;
    }

    @CalledByNative
    public int getPrefer() {
        return prefer;
    }
}
