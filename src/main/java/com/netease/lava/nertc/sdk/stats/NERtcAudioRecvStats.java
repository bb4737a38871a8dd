package com.netease.lava.nertc.sdk.stats;

/**
 * Statistics of one remote user's audio stream.
 */
public class NERtcAudioRecvStats {

    public long uid;

    /**
     * Received bitrate in kbps.
     */
    public int kbps;

    public int lossRate;

    public int volume;

    public int totalFrozenTime;

    public int frozenRate;
}
