/*
 * Plain data holder for one live-stream image: its URL, its x and y position and its width and
 * height. Each value is read through a getter marked as called from native code.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;

/**
 * 旁路直播水印图片/背景图片布局信息。
 */
public class NERtcLiveStreamImageInfo {



    /**
     * 水印/背景图片信息在画布上的位置。
     */
    public String url;
    public int x;
    public int y;

    /**
     * 水印图片的长宽。
     */
    public int width;
    public int height;

    /**
     * Zeroes width and height, which Java already does by default. url stays null and x and y stay
     * 0 until the caller assigns them.
     */
    public NERtcLiveStreamImageInfo(){
        width = 0;
        height = 0;
        
    }


    @CalledByNative
    public String getUrl() {
        return url;
    }

    @CalledByNative
    public int getX() {
        return x;
    }

    @CalledByNative
    public int getY() {
        return y;
    }

    @CalledByNative
    public int getWidth() {
        return width;
    }

    @CalledByNative
    public int getHeight() {
        return height;
    }
}
