package com.netease.lava.nertc.sdk.live;

import java.util.List;

/**
 * The canvas of a live stream's mixed picture. Sizes and positions are in pixels.
 */
public class NERtcLiveStreamLayout {

    public int width;

    public int height;

    /**
     * Background colour as 0xRRGGBB.
     */
    public int backgroundColor = 0xFF000000;

    /**
     * Background image; null for none.
     */
    public NERtcLiveStreamImageInfo backgroundImg;

    /**
     * Where each user's video goes on the canvas.
     */
    public List<NERtcLiveStreamUserTranscoding> userTranscodingList;
}
