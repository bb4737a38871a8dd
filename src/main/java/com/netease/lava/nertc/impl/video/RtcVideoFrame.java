/*
 * Plain mutable holder for a video frame's width, height and frame rate.
 */
package com.netease.lava.nertc.impl.video;

public class RtcVideoFrame {

    public int width;
    public int fps;
    public int height;
}
