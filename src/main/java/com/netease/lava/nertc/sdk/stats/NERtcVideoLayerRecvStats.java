package com.netease.lava.nertc.sdk.stats;

/**
 * Statistics of one received video layer. Bitrates are in kbps, frame rates in fps.
 */
public class NERtcVideoLayerRecvStats {

    public int layerType;

    public int width;

    public int height;

    public int receivedBitrate;

    /**
     * Received frame rate.
     */
    public int fps;

    public int decoderOutputFrameRate;

    public int rendererOutputFrameRate;

    public int packetLossRate;

    public int totalFrozenTime;

    public int frozenRate;
}
