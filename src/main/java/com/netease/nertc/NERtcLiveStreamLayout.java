/*
 * Describes the live-stream composite canvas: its size, background colour, optional background
 * image and the placement of each user's stream, each read by a getter marked as called from
 * native code. The getters return the stored references themselves, so edits the caller makes
 * later to the image object or the array are seen by any read after them.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;

public class NERtcLiveStreamLayout {

    /**
     * 合流画布的宽，单位：像素。
     */
    public int width;
    /**
     * 合流画布的高，单位：像素。
     */
    public int height;
    /**
     * 布局背景颜色，默认 0xFF000000。
     */
    public int backgroundColor = 0xFF000000;
    /**
     * 布局画布的水印/背景图片。
     * 默认为 null，即没有背景图。
     */
    public NERtcLiveStreamImageInfo backgroundImg;
    /**
     * 旁路直播画面编排，即每个参会用户的视频在画布上的位置和大小。
     */
    public NERtcLiveStreamUserTranscoding[] userTranscodingArray;

    @CalledByNative
    public int getWidth() {
        return width;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }

    @CalledByNative
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @CalledByNative
    public NERtcLiveStreamImageInfo getBackgroundImg() {
        return backgroundImg;
    }

    @CalledByNative
    public NERtcLiveStreamUserTranscoding[] getUserTranscodingArray() {
        // Stays null unless the caller assigns an array; nothing here replaces a null with an
        // empty array.
        return userTranscodingArray;
    }
}
