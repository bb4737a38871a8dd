package com.netease.lava.nertc.sdk.stats;

/**
 * Statistics of the local audio stream.
 */
public class NERtcAudioSendStats {

    /**
     * Sent bitrate in kbps.
     */
    public int kbps;

    public int lossRate;

    public long rtt;

    public int volume;

    public int numChannels;

    public int sentSampleRate;
}
