package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;

/**
 * Call statistics handed to {@link NERtcMediaStatsObserver#onRtcStats(NERtcStats)}. Native code
 * fills the public fields; any it leaves unset stay 0. Bitrates are in kbps.
 */
@Keep
public class NERtcStats {
    public long txBytes;
    public long rxBytes;
    public int cpuAppUsage;
    public int cpuTotalUsage;
    public int memoryAppUsage;
    public int memoryTotalUsage;
    public long memoryAppKbytes;
    public long totalDuration;
    public long txAudioBytes;
    public long txVideoBytes;
    public long rxAudioBytes;
    public long rxVideoBytes;
    public int rxAudioKbitrate;
    public int rxVideoKbitrate;
    public int txAudioKbitrate;
    public int txVideoKbitrate;
    public long upRtt;
    public long downRtt;
    public int txAudioPacketLossRate;
    public int txVideoPacketLossRate;
    public int txAudioPacketLossSum;
    public int txVideoPacketLossSum;
    public int txAudioJitter;
    public int txVideoJitter;
    public int rxAudioPacketLossRate;
    public int rxVideoPacketLossRate;
    /**
     * A long, as in the lava engine's channel stats, unlike the other loss sums.
     */
    public long rxAudioPacketLossSum;
    public int rxVideoPacketLossSum;
    public int rxAudioJitter;
    public int rxVideoJitter;
}
