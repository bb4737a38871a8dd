/*
 * Carries one snapshot of receive-side audio statistics, tagged with userID, sourceID and ssrc.
 * Native code fills it through the setters and Java code reads it through the getters. Instances
 * come from obtain(), which reuses a softly referenced pooled instance when one survives and
 * otherwise allocates, then clears all fields. recycle() returns an instance to a static pool
 * capped at two, guarded by one lock shared across threads. After recycle() the caller must drop
 * the instance, because the next obtain() may hand it to another user with its fields wiped.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Only the pool is synchronized. Field reads and writes use no lock, so a snapshot handed between
 * threads depends on the caller to make the writes visible.
 */
@Keep
public class RTCEngineAudioRecvStats {
    private long userID;
    /**
     * reset() sets this to an empty string rather than null, so after obtain() it stays non-null
     * unless setSourceID is given null.
     */
    private String sourceID;
    private long bytesReceived;        // 总接收字节数
    private int bytesRecvPerSec;        // 接收码率，bps
    private int packetsReceived;      // RTP 总接收数据包
    private int packetsLost;          // 丢包数目
    private int packetsLostRate;       // 丢包率 [0,100]
    private int packetsPlayLostRate;   // 丢包补偿数据包占接收数据包百分比 [0,100]
    private int outputLevel;           // 音频输出能量
    private int decodingNormal;       // NetEq: 音频播放数据包中正常解码数据包的数量
    private int decodingPLC;          // NetEq: 音频播放数据包中解码补偿数据包的数量
    private int decodingPLCCNG;       // NetEq: 音频播放数据包中解码补偿静音数据包的数量，没有降噪
    private int stuckDurationMs;      // 音频卡顿时长，单位毫秒，需要使用音量累积补偿
    private int currentDelayMs;        // NetEq: 当前缓冲时长，包含 Buffer 和 NetEQ 中数据的时长
    private int targetDelayMs;         // NetEq: 目标延迟，根据网络和抖动缓存的延时，包含声卡的延时
    private int accelerateRate;        // NetEq: 通过音频加速减少延时的百分比[0,100]
    private float totalDuration;        // NetEq: 以秒为单位播放音频总时长
    private float totalLevel;           // NetEq: 最后三秒的音频平均音量
    private int jitterMs;             // 抖动缓存拟合延时，是 JitterMs Moving Average，且做下限保护
    private long totalFrozenTime;      // RTP: 音频卡顿总时长
    private int frozenRate;           //  RTP: 卡顿率

    /**
     * Held as a long, like bytesReceived and totalFrozenTime, while the delay fields after it are
     * int.
     */
    private long rtt;                 // RTP: Round-Trip Time 往返时延 
    private int actualJitterDelay;    // RTP: 音频 JitterDelay 实际 ms
    private int targetJitterDelay;    // RTP: 音频 JitterDelay 目标 ms
    private int minRtxDelay;          // RTP: 重传等待延迟，毫秒
    private int syncDelay;            // 音视频同步时间差，毫秒

    private int audioFecRepairRate;           // 音频抗丢包修复率
    private int redRepairRat;            // 音频数据包恢复率
    private int reTransmitRepairRate;           // 重传包修复率
    private int audioDtxRate;           // NetEq: DTX占总(DTX + 普通音频)的比例
    private int maxJitterPeakDelayMs;
    private int maxIatPackets;            // 缓存中存在的数据包最大数量
    private int audioPlayDiffTime;          // 播放端卡顿
    private int transmitMediaBitrate;   // RTP: 总的媒体码率（包括重传，红包），bps
    private int audioRedBitrate;         // RTP: 红包码率，bps
    private int retransmitBitrate; // RTP: 重传码率，bps
    private int transmitBitrate;           // RTP: 媒体码率，bps
    private int audioRelativeDelayMs;
    private int audioCurrentDelayMs;
    private int audioRecvPktTime;
    private int audioRecvPktCount;
    /**
     * Kept as a String, set to empty by reset() and quoted in toString the same way as sourceID.
     */
    private String ssrc;

    /**
     * At most two idle instances are retained by recycle(). Beyond that, obtain() simply
     * allocates, so this limits reuse, not the number of live objects.
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Polled oldest first. Each entry is a SoftReference, so the collector may clear an idle
     * instance, and obtain() then treats that entry as empty.
     */
    private static Queue<SoftReference<RTCEngineAudioRecvStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
    private static final Object mPoolSync = new Object();

    @Keep
    @CalledByNative
    public static RTCEngineAudioRecvStats obtain() {
        // The lock keeps size() and poll() together. Otherwise another thread could drain the
        // queue between them, poll() would return null and ref.get() would throw.
        synchronized (mPoolSync) {
            RTCEngineAudioRecvStats obj = null;
            if (mPool.size() > 0) {
                SoftReference<RTCEngineAudioRecvStats> ref = mPool.poll();
                obj = ref.get();
            }
            // Reached on an empty pool or a cleared reference. Example: the pool holds one cleared
            // reference; poll() removes it, get() returns null, a fresh instance is built and the
            // pool is left empty.
            if (obj == null) {
                obj = new RTCEngineAudioRecvStats();
            }
            // Clearing happens here rather than in recycle(), so a recycled instance keeps its old
            // values until it is handed out again, and every instance returned starts from zeros
            // and empty strings.
            obj.reset();
            return obj;
        }
    }

    /**
     * The caller gives up the instance here. Holding on to it risks reading fields that a later
     * obtain() has cleared and native code has refilled for another stream.
     */
    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            // With two entries already held, the instance is not queued and becomes garbage once
            // nothing else references it. Example: recycling three instances in a row keeps the
            // first two and drops the third.
            if (mPool.size() < MAX_CACHE_SIZE) {
                SoftReference<RTCEngineAudioRecvStats> ref = new SoftReference<>(this);
                mPool.add(ref);
            }
        }
    }

    /**
     * Private, so Java code outside this class can get instances only through obtain(), which
     * always resets them.
     */
    private RTCEngineAudioRecvStats() {
    }

    /**
     * Clears every field, so a reused instance reports nothing from its previous use.
     */
    private void reset() {
        // Runs only from obtain(), with the pool lock held, so one reset never overlaps another
        // obtain() on a different thread.
        userID = 0;
        bytesRecvPerSec = 0;
        // Strings go back to empty rather than null, so getSourceID and getSsrc never return null
        // unless a setter was given null.
        sourceID = "";
        bytesReceived = 0;
        packetsReceived = 0;
        packetsLost = 0;
        packetsLostRate = 0;
        packetsPlayLostRate = 0;
        outputLevel = 0;
        decodingNormal = 0;
        decodingPLC = 0;
        decodingPLCCNG = 0;
        stuckDurationMs = 0;
        currentDelayMs = 0;
        targetDelayMs = 0;
        accelerateRate = 0;
        // Float fields reset to 0, which getTotalDuration and getTotalLevel return as 0.0 until
        // set again.
        totalDuration = 0;
        totalLevel = 0;
        jitterMs = 0;
        totalFrozenTime = 0;
        frozenRate = 0;

        rtt = 0;
        actualJitterDelay = 0;
        targetJitterDelay = 0;
        minRtxDelay = 0;
        syncDelay = 0;
        audioFecRepairRate = 0;
        redRepairRat = 0;
        reTransmitRepairRate = 0;
        audioDtxRate = 0;
        maxJitterPeakDelayMs = 0;
        maxIatPackets = 0;
        audioPlayDiffTime = 0;
        transmitMediaBitrate = 0;
        audioRedBitrate = 0;
        retransmitBitrate = 0;
        transmitBitrate = 0;
        audioRelativeDelayMs = 0;
        audioCurrentDelayMs = 0;
        audioRecvPktTime = 0;
        audioRecvPktCount = 0;
        ssrc = "";
    }

    @Override
    public String toString() {
        // Wraps sourceID and ssrc in single quotes, so an empty value shows as '' instead of
        // vanishing. A null passed to their setters prints as null. Numbers use Java's default
        // formatting, so the two float fields print with a decimal point, for example 0.0.
        return "RTCEngineAudioRecvStats{" +
                "userID=" + userID +
                ", sourceID='" + sourceID + '\'' +
                ", bytesReceived=" + bytesReceived +
                ", bytesRecvPerSec=" + bytesRecvPerSec +
                ", packetsReceived=" + packetsReceived +
                ", packetsLost=" + packetsLost +
                ", packetsLostRate=" + packetsLostRate +
                ", packetsPlayLostRate=" + packetsPlayLostRate +
                ", outputLevel=" + outputLevel +
                ", decodingNormal=" + decodingNormal +
                ", decodingPLC=" + decodingPLC +
                ", decodingPLCCNG=" + decodingPLCCNG +
                ", stuckDurationMs=" + stuckDurationMs +
                ", currentDelayMs=" + currentDelayMs +
                ", targetDelayMs=" + targetDelayMs +
                ", accelerateRate=" + accelerateRate +
                ", totalDuration=" + totalDuration +
                ", totalLevel=" + totalLevel +
                ", jitterMs=" + jitterMs +
                ", totalFrozenTime=" + totalFrozenTime +
                ", frozenRate=" + frozenRate +
                ", rtt=" + rtt +
                ", actualJitterDelay=" + actualJitterDelay +
                ", targetJitterDelay=" + targetJitterDelay +
                ", minRtxDelay=" + minRtxDelay +
                ", syncDelay=" + syncDelay +
                ", audioFecRepairRate=" + audioFecRepairRate +
                ", redRepairRat=" + redRepairRat +
                ", reTransmitRepairRate=" + reTransmitRepairRate +
                ", audioDtxRate=" + audioDtxRate +
                ", maxJitterPeakDelayMs=" + maxJitterPeakDelayMs +
                ", maxIatPackets=" + maxIatPackets +
                ", audioPlayDiffTime=" + audioPlayDiffTime +
                ", transmitMediaBitrate=" + transmitMediaBitrate +
                ", audioRedBitrate=" + audioRedBitrate +
                ", retransmitBitrate=" + retransmitBitrate +
                ", transmitBitrate=" + transmitBitrate +
                ", audioRelativeDelayMs=" + audioRelativeDelayMs +
                ", audioCurrentDelayMs=" + audioCurrentDelayMs +
                ", audioRecvPktTime=" + audioRecvPktTime +
                ", audioRecvPktCount=" + audioRecvPktCount +
                ", ssrc='" + ssrc + '\'' +
                '}';
    }

    /**
     * Each setter stores its argument as given, with no range, sign or null check. The bounds
     * noted on the fields, such as [0,100] for packetsLostRate, hold only if the native caller
     * respects them.
     */
    @Keep
    @CalledByNative
    public void setUserID(long userID) {
        this.userID = userID;
    }

    /**
     * A null argument is stored as is, replacing the empty string that reset() put here.
     */
    @Keep
    @CalledByNative
    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    @Keep
    @CalledByNative
    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    @Keep
    @CalledByNative
    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    @Keep
    @CalledByNative
    public void setPacketsLost(int packetsLost) {
        this.packetsLost = packetsLost;
    }

    @Keep
    @CalledByNative
    public void setOutputLevel(int outputLevel) {
        this.outputLevel = outputLevel;
    }

    @Keep
    @CalledByNative
    public void setDecodingNormal(int decodingNormal) {
        this.decodingNormal = decodingNormal;
    }

    @Keep
    @CalledByNative
    public void setDecodingPLC(int decodingPLC) {
        this.decodingPLC = decodingPLC;
    }

    @Keep
    @CalledByNative
    public void setDecodingPLCCNG(int decodingPLCCNG) {
        this.decodingPLCCNG = decodingPLCCNG;
    }

    @Keep
    @CalledByNative
    public void setStuckDurationMs(int stuckDurationMs) {
        this.stuckDurationMs = stuckDurationMs;
    }

    @Keep
    @CalledByNative
    public void setBytesRecvPerSec(int bytesRecvPerSec) {
        this.bytesRecvPerSec = bytesRecvPerSec;
    }

    /**
     * Expected to be in [0,100] per the field note. Nothing here clamps a value outside that
     * range.
     */
    @Keep
    @CalledByNative
    public void setPacketsLostRate(int packetsLostRate) {
        this.packetsLostRate = packetsLostRate;
    }

    @Keep
    @CalledByNative
    public void setCurrentDelayMs(int currentDelayMs) {
        this.currentDelayMs = currentDelayMs;
    }

    @Keep
    @CalledByNative
    public void setAccelerateRate(int accelerateRate) {
        this.accelerateRate = accelerateRate;
    }

    @Keep
    @CalledByNative
    public void setTotalDuration(float totalDuration) {
        this.totalDuration = totalDuration;
    }

    @Keep
    @CalledByNative
    public void setTotalLevel(float totalLevel) {
        this.totalLevel = totalLevel;
    }

    @Keep
    @CalledByNative
    public void setPacketsPlayLostRate(int packetsPlayLostRate) {
        this.packetsPlayLostRate = packetsPlayLostRate;
    }

    @Keep
    @CalledByNative
    public void setTargetDelayMs(int targetDelayMs) {
        this.targetDelayMs = targetDelayMs;
    }

    @Keep
    @CalledByNative
    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    @Keep
    @CalledByNative
    public void setTotalFrozenTime(long totalFrozenTime) {
        this.totalFrozenTime = totalFrozenTime;
    }

    @Keep
    @CalledByNative
    public void setFrozenRate(int frozenRate) {
        this.frozenRate = frozenRate;
    }

    @Keep
    @CalledByNative
    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    @Keep
    @CalledByNative
    public void setActualJitterDelay(int actualJitterDelay) {
        this.actualJitterDelay = actualJitterDelay;
    }

    @Keep
    @CalledByNative
    public void setTargetJitterDelay(int targetJitterDelay) {
        this.targetJitterDelay = targetJitterDelay;
    }

    @Keep
    @CalledByNative
    public void setMinRtxDelay(int minRtxDelay) {
        this.minRtxDelay = minRtxDelay;
    }

    @Keep
    @CalledByNative
    public void setSyncDelay(int syncDelay) {
        this.syncDelay = syncDelay;
    }

    @Keep
    @CalledByNative
    public void setAudioFecRepairRate(int audioFecRepairRate) {
        this.audioFecRepairRate = audioFecRepairRate;
    }

    @Keep
    @CalledByNative
    public void setRedRepairRat(int redRepairRat) {
        this.redRepairRat = redRepairRat;
    }

    @Keep
    @CalledByNative
    public void setReTransmitRepairRate(int reTransmitRepairRate) {
        this.reTransmitRepairRate = reTransmitRepairRate;
    }

    @Keep
    @CalledByNative
    public void setAudioDtxRate(int audioDtxRate) {
        this.audioDtxRate = audioDtxRate;
    }

    @Keep
    @CalledByNative
    public void setMaxJitterPeakDelayMs(int maxJitterPeakDelayMs) {
        this.maxJitterPeakDelayMs = maxJitterPeakDelayMs;
    }

    @Keep
    @CalledByNative
    public void setMaxIatPackets(int maxIatPackets) {
        this.maxIatPackets = maxIatPackets;
    }

    @Keep
    @CalledByNative
    public void setAudioPlayDiffTime(int audioPlayDiffTime) {
        this.audioPlayDiffTime = audioPlayDiffTime;
    }

    /**
     * Per the field notes, this total includes the retransmit and red bitrates, which have their
     * own setters below. No sum is computed or checked here, so the four values are only as
     * consistent as the native caller makes them.
     */
    @Keep
    @CalledByNative
    public void setTransmitMediaBitrate(int transmitMediaBitrate) {
        this.transmitMediaBitrate = transmitMediaBitrate;
    }

    @Keep
    @CalledByNative
    public void setAudioRedBitrate(int audioRedBitrate) {
        this.audioRedBitrate = audioRedBitrate;
    }

    @Keep
    @CalledByNative
    public void setRetransmitBitrate(int retransmitBitrate) {
        this.retransmitBitrate = retransmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setTransmitBitrate(int transmitBitrate) {
        this.transmitBitrate = transmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setAudioRelativeDelayMs(int audioRelativeDelayMs) {
        this.audioRelativeDelayMs = audioRelativeDelayMs;
    }

    @Keep
    @CalledByNative
    public void setAudioCurrentDelayMs(int audioCurrentDelayMs) {
        this.audioCurrentDelayMs = audioCurrentDelayMs;
    }

    @Keep
    @CalledByNative
    public void setAudioRecvPktTime(int audioRecvPktTime) {
        this.audioRecvPktTime = audioRecvPktTime;
    }

    @Keep
    @CalledByNative
    public void setAudioRecvPktCount(int audioRecvPktCount) {
        this.audioRecvPktCount = audioRecvPktCount;
    }

    /**
     * As with setSourceID, null is accepted and replaces the empty default.
     */
    @Keep
    @CalledByNative
    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    /**
     * This and the following getters return the last stored value, or the reset default, 0 or an
     * empty string, when no setter ran for that field since obtain().
     */
    public long getUserID() {
        return userID;
    }

    public String getSourceID() {
        return sourceID;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }

    public int getPacketsLost() {
        return packetsLost;
    }

    public int getOutputLevel() {
        return outputLevel;
    }

    public int getDecodingNormal() {
        return decodingNormal;
    }

    public int getDecodingPLC() {
        return decodingPLC;
    }

    public int getDecodingPLCCNG() {
        return decodingPLCCNG;
    }

    public int getStuckDurationMs() {
        return stuckDurationMs;
    }

    public int getBytesRecvPerSec() {
        return bytesRecvPerSec;
    }

    public int getPacketsLostRate() {
        return packetsLostRate;
    }

    public int getCurrentDelayMs() {
        return currentDelayMs;
    }

    public int getAccelerateRate() {
        return accelerateRate;
    }

    /**
     * Returns seconds as a float, unlike the int millisecond fields around it.
     */
    public float getTotalDuration() {
        return totalDuration;
    }

    public float getTotalLevel() {
        return totalLevel;
    }

    public int getPacketsPlayLostRate() {
        return packetsPlayLostRate;
    }

    public int getTargetDelayMs() {
        return targetDelayMs;
    }

    public int getJitterMs() {
        return jitterMs;
    }

    public long getTotalFrozenTime() {
        return totalFrozenTime;
    }

    public int getFrozenRate() {
        return frozenRate;
    }

    public long getRtt() {
        return rtt;
    }

    public int getActualJitterDelay() {
        return actualJitterDelay;
    }

    public int getTargetJitterDelay() {
        return targetJitterDelay;
    }

    public int getMinRtxDelay() {
        return minRtxDelay;
    }

    public int getSyncDelay() {
        return syncDelay;
    }

    public int getAudioFecRepairRate() {
        return audioFecRepairRate;
    }

    public int getRedRepairRat() {
        return redRepairRat;
    }

    public int getReTransmitRepairRate() {
        return reTransmitRepairRate;
    }

    public int getAudioDtxRate() {
        return audioDtxRate;
    }

    public int getMaxJitterPeakDelayMs() {
        return maxJitterPeakDelayMs;
    }

    public int getMaxIatPackets() {
        return maxIatPackets;
    }

    public int getAudioPlayDiffTime() {
        return audioPlayDiffTime;
    }

    public int getTransmitMediaBitrate() {
        return transmitMediaBitrate;
    }

    public int getAudioRedBitrate() {
        return audioRedBitrate;
    }

    public int getRetransmitBitrate() {
        return retransmitBitrate;
    }

    public int getTransmitBitrate() {
        return transmitBitrate;
    }

    public int getAudioRelativeDelayMs() {
        return audioRelativeDelayMs;
    }

    public int getAudioCurrentDelayMs() {
        return audioCurrentDelayMs;
    }

    public int getAudioRecvPktTime() {
        return audioRecvPktTime;
    }

    public int getAudioRecvPktCount() {
        return audioRecvPktCount;
    }

    /**
     * Returns an empty string until setSsrc runs after obtain(), or null if it was given null.
     */
    public String getSsrc() {
        return ssrc;
    }

}
