/*
 * Places one user's stream on the live-stream canvas. It records which user it is, whether their
 * video and audio are pushed, the crop mode, and the pixel rectangle given by x, y, width and
 * height. All of these are read through getters marked as called from native code.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;

//旁路直播用户布局信息。
public  class NERtcLiveStreamUserTranscoding {

    /*
     * 旁路直播用户 ID。
     */
    public long uid;
    /*
     * 旁路直播是否推用户视频流。默认 true。
     */
    public boolean videoPush;
    /*
     * 旁路直播是否推用户音频流。默认 true。
     */
    public boolean audioPush;
    /*
     * 旁路直播用户视频图像裁剪模式，默认 0。
     */
    public int  adaption;

    /*
     *  用户视频在画布中水平方向的位置，坐标系原点为画布左上角,单位像素。
     */
    public int x;

    /*
     * 用户视频在画布中垂直方向的位置，坐标系原点为画布左上角,单位像素。
     */
    public int y;

    /*
      其中宽度和高度为用户视频画面显示的宽度和高度，单位像素。
     */
    public int width;
    /**
     * Pairs with width as the displayed size in pixels. Neither value is checked here against the
     * canvas size in the layout.
     */
    public int height;

    /**
     * Sets both push flags to true and adaption to 0. uid and the rectangle stay 0, so the caller
     * must fill them in before the entry describes a real placement.
     */
    public NERtcLiveStreamUserTranscoding(){
        videoPush = true;
        audioPush = true;
        adaption =  0;
      
    }
    
    @CalledByNative
    public long getUid() {
        return uid;
    }

    @CalledByNative
    public boolean isVideoPush() {
        return videoPush;
    }

    @CalledByNative
    public boolean isAudioPush() {
        return audioPush;
    }

    @CalledByNative
    public int getAdaption() {
        return adaption;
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
