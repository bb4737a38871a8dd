package com.netease.lava.nertc.sdk.audio;

/**
 * A frame of 16-bit PCM audio pushed by the app as the external audio source.
 */
public class NERtcAudioExternalFrame {

    /**
     * The PCM data, samplesPerChannel * numberOfChannels samples of 2 bytes each.
     */
    public byte[] audioData;

    public int numberOfChannels;

    public int sampleRate;

    public int samplesPerChannel;
}
