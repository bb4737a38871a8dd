package com.netease.lava.nertc.sdk.stats;

/**
 * Statistics of one sent video layer. Bitrates are in kbps, frame rates in fps.
 */
public class NERtcVideoLayerSendStats {

    public int layerType;

    public int width;

    public int height;

    public int captureFrameRate;

    public int renderFrameRate;

    public int encoderOutputFrameRate;

    public int sentFrameRate;

    public int sendBitrate;

    public int targetBitrate;

    public int encoderBitrate;
}
