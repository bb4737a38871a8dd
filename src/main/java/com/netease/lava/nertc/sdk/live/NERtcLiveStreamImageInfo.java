package com.netease.lava.nertc.sdk.live;

/**
 * An image on a live stream's canvas. Position and size are in pixels.
 */
public class NERtcLiveStreamImageInfo {

    public String url;

    public int x;

    public int y;

    public int width;

    public int height;
}
