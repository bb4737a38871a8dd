/*
 * Holds one snapshot of received-video statistics that setters fill field by field and that
 * getters and toString read back. Instances come only from a small static pool. obtain hands out a
 * recycled instance if one is still reachable, otherwise a new one, and resets it in both cases;
 * recycle offers the instance back. The pool and its lock are static and shared by every instance
 * and thread, and both pool operations run under that one lock. The expected order is obtain, set,
 * read, then recycle. After recycle the caller should drop its reference, because a later obtain
 * may reset and hand out the same object.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The constructor is private, so outside code gets instances only through obtain. After obtain,
 * sourceID and ssrc hold an empty string rather than null until a setter replaces them.
 */
@Keep
public class RTCEngineVideoRecvStats {

    /**
     * Upper bound on queued entries. With 2, a third recycle while two entries are waiting is
     * ignored, and that instance is left to the garbage collector.
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Oldest-first queue of soft references, so poll returns the earliest recycled entry. The
     * garbage collector may clear a queued instance under memory pressure; get then returns null
     * and obtain builds a fresh one. The constructor argument is only an initial size; recycle
     * enforces the bound. ArrayDeque is not synchronized, so every access goes through mPoolSync.
     */
    private static Queue<SoftReference<RTCEngineVideoRecvStats>> mPool =
            new ArrayDeque<>(MAX_CACHE_SIZE);

    /**
     * Single lock shared by obtain and recycle; any new code that touches mPool must hold it too.
     */
    private static final Object mPoolSync = new Object();

    /**
     * Takes at most one entry per call. Example: the queue holds two entries and the first was
     * cleared by the collector. poll removes it, get returns null, a new instance is built, and
     * the second entry stays queued for the next call.
     */
    @Keep
    @CalledByNative
    public static RTCEngineVideoRecvStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineVideoRecvStats statistics = null;

            // The size check ensures poll returns a reference rather than null, though the object
            // it points to may already be gone.
            if (mPool.size() > 0) {
                //noinspection ConstantConditions
                statistics = mPool.poll().get();
            }

            if (statistics == null) {
                statistics = new RTCEngineVideoRecvStats();
            }
            // Reset runs on both a reused and a new instance, so the fields it covers start at
            // zero or an empty string instead of values left by the previous user. It runs inside
            // the lock, before any other thread can receive the object.
            statistics.reset();
            return statistics;
        }
    }

    private RTCEngineVideoRecvStats() {}

    /**
     * Field values are left as they are; clearing happens when obtain hands the object out again.
     * When two entries are already queued, the instance is simply not kept. The caller must not
     * use the object after this call, since another thread's obtain may reset and refill it.
     */
    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Sets the counters, rates and delays listed here to 0 and both string fields to an empty
     * string. It is called only from obtain, while the pool lock is held, so no other thread sees
     * a half-cleared object through the pool.
     */
    private void reset() {
        userID = 0;
        sourceID = "";
        bytesReceived = 0;
        packetsReceived = 0;
        bytesRecvPerSec = 0;
        packetsLost = 0;
        packetsLostRate = 0;
        width = 0;
        height = 0;
        framerate = 0;
        plisSent = 0;
        stuckDurationMs = 0;
        stuckLowDurationMs = 0;
        stuckHighDurationMs = 0;
        stuckLowCount = 0;
        stuckHighCount = 0;
        currentDelayMs = 0;
        averageDecodingTimeMs = 0;
        jitterMs = 0;
        transmitBitrate = 0;
        mediaBitrate = 0;
        retransmitBitrate = 0;
        fecBitrate = 0;
        remainLostRate = 0;
        fecRapairRate = 0;
        retransRepairRate = 0;
        recvFrameRate = 0;
        totalFrozenTime = 0;
        frozenRate = 0;
        rtt = 0;
        targetDelay = 0;
        targetJitterDelay = 0;
        minRtxDelay = 0;
        syncDelay = 0;
        videoType = 0;
        ssrc = "";
    }

    /**
     * Plain values written by the setters, with no validation or unit conversion, so their range
     * is whatever the caller passes. userID, bytesReceived, totalFrozenTime and rtt are long; the
     * rest are int.
     */
    private long userID;
    private String sourceID;
    private long bytesReceived;
    private int packetsReceived;
    private int packetsLost;
    private int width;
    private int height;
    private int framerate;
    private int plisSent;
    private int stuckDurationMs;
    private int bytesRecvPerSec;
    private int packetsLostRate;
    private int currentDelayMs;
    private int averageDecodingTimeMs;
    private int jitterMs;
    private int stuckLowDurationMs;
    private int stuckHighDurationMs;
    private int stuckLowCount;
    private int stuckHighCount;
    private int transmitBitrate;
    private int mediaBitrate;
    private int retransmitBitrate;
    private int fecBitrate;
    private int remainLostRate;
    private int fecRapairRate;
    private int retransRepairRate;
    private int recvFrameRate;
    private long totalFrozenTime;
    private int frozenRate;
    private long rtt;
    private int targetDelay;
    private int targetJitterDelay;
    private int minRtxDelay;
    private int syncDelay;

    // 上行 FEC repair 恢复带宽
    private int upFecRepairBitrate;
    // 上行重传流 rtx 带宽
    private int upRtxBitrate;
    // 下行的 pad 流带宽
    private int downPadBitrate;

    // 后处理帧率
    private int postProcessRate;

    /**
     * Stored as a raw int; this class defines no named values for it and accepts any number.
     */
    private int videoType;

    /**
     * Held as a String rather than a number, and printed inside quotes by toString.
     */
    private String ssrc;

    /**
     * Getters return fields as stored, with no locking of their own. This class does not order
     * them against setter calls made on another thread.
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

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFramerate() {
        return framerate;
    }

    public int getPlisSent() {
        return plisSent;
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

    public int getAverageDecodingTimeMs() {
        return averageDecodingTimeMs;
    }

    public int getJitterMs() {
        return jitterMs;
    }

    public int getStuckLowDurationMs() {
        return stuckLowDurationMs;
    }

    public int getStuckHighDurationMs() {
        return stuckHighDurationMs;
    }

    public int getStuckLowCount() {
        return stuckLowCount;
    }

    public int getStuckHighCount() {
        return stuckHighCount;
    }

    public int getTransmitBitrate() {
        return transmitBitrate;
    }

    public int getMediaBitrate() {
        return mediaBitrate;
    }

    public int getRetransmitBitrate() {
        return retransmitBitrate;
    }

    public int getFecBitrate() {
        return fecBitrate;
    }

    public int getRemainLostRate() {
        return remainLostRate;
    }

    public int getFecRapairRate() {
        return fecRapairRate;
    }

    public int getRetransRepairRate() {
        return retransRepairRate;
    }

    public int getRecvFrameRate() {
        return recvFrameRate;
    }

    public long getTotalFrozenTime() {
        return totalFrozenTime;
    }

    public int getFrozenRate() {
        return frozenRate;
    }

    /**
     * Each setter assigns one field with no checks. A null string is stored as null, and toString
     * then prints it as the text null.
     */
    @Keep
    @CalledByNative
    public void setUserID(long userID) {
        this.userID = userID;
    }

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
    public void setWidth(int width) {
        this.width = width;
    }

    @Keep
    @CalledByNative
    public void setHeight(int height) {
        this.height = height;
    }

    @Keep
    @CalledByNative
    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    @Keep
    @CalledByNative
    public void setPlisSent(int plisSent) {
        this.plisSent = plisSent;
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
     * Stores its argument in packetsLostRate unchanged; no scaling or range check is applied here.
     */
    @Keep
    @CalledByNative
    public void setPacketsLostRate(int plosPct) {
        this.packetsLostRate = plosPct;
    }

    @Keep
    @CalledByNative
    public void setCurrentDelayMs(int currentDelayMs) {
        this.currentDelayMs = currentDelayMs;
    }

    @Keep
    @CalledByNative
    public void setAverageDecodingTimeMs(int averageDecodingTimeMs) {
        this.averageDecodingTimeMs = averageDecodingTimeMs;
    }

    @Keep
    @CalledByNative
    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    @Keep
    @CalledByNative
    public void setStuckLowDurationMs(int stuckLowDurationMs) {
        this.stuckLowDurationMs = stuckLowDurationMs;
    }

    @Keep
    @CalledByNative
    public void setStuckHighDurationMs(int stuckHighDurationMs) {
        this.stuckHighDurationMs = stuckHighDurationMs;
    }

    @Keep
    @CalledByNative
    public void setStuckLowCount(int stuckLowCount) {
        this.stuckLowCount = stuckLowCount;
    }

    @Keep
    @CalledByNative
    public void setStuckHighCount(int stuckHighCount) {
        this.stuckHighCount = stuckHighCount;
    }

    @Keep
    @CalledByNative
    public void setTransmitBitrate(int transmitBitrate) {
        this.transmitBitrate = transmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setMediaBitrate(int mediaBitrate) {
        this.mediaBitrate = mediaBitrate;
    }

    @Keep
    @CalledByNative
    public void setRetransmitBitrate(int retransmitBitrate) {
        this.retransmitBitrate = retransmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setFecBitrate(int fecBitrate) {
        this.fecBitrate = fecBitrate;
    }

    @Keep
    @CalledByNative
    public void setRemainLostRate(int remainLostRate) {
        this.remainLostRate = remainLostRate;
    }

    @Keep
    @CalledByNative
    public void setFecRapairRate(int fecRapairRate) {
        this.fecRapairRate = fecRapairRate;
    }

    @Keep
    @CalledByNative
    public void setRetransRepairRate(int retransRepairRate) {
        this.retransRepairRate = retransRepairRate;
    }

    @Keep
    @CalledByNative
    public void setRecvFrameRate(int recvFrameRate) {
        this.recvFrameRate = recvFrameRate;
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

    /**
     * rtt is a long, while the delay values around it are int, so callers must read it into a
     * long.
     */
    public long getRtt() {
        return rtt;
    }

    @Keep
    @CalledByNative
    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public int getTargetDelay() {
        return targetDelay;
    }

    @Keep
    @CalledByNative
    public void setTargetDelay(int targetDelay) {
        this.targetDelay = targetDelay;
    }

    public int getTargetJitterDelay() {
        return targetJitterDelay;
    }

    @Keep
    @CalledByNative
    public void setTargetJitterDelay(int targetJitterDelay) {
        this.targetJitterDelay = targetJitterDelay;
    }

    public int getMinRtxDelay() {
        return minRtxDelay;
    }

    @Keep
    @CalledByNative
    public void setMinRtxDelay(int minRtxDelay) {
        this.minRtxDelay = minRtxDelay;
    }

    public int getSyncDelay() {
        return syncDelay;
    }

    @Keep
    @CalledByNative
    public void setSyncDelay(int syncDelay) {
        this.syncDelay = syncDelay;
    }

    /**
     * These four fields carry their own comments at their declarations; their getters and setters
     * follow the same plain assign-and-return pattern.
     */
    public int getUpFecRepairBitrate() {
        return upFecRepairBitrate;
    }

    @Keep
    @CalledByNative
    public void setUpFecRepairBitrate(int upFecRepairBitrate) {
        this.upFecRepairBitrate = upFecRepairBitrate;
    }

    public int getUpRtxBitrate() {
        return upRtxBitrate;
    }

    @Keep
    @CalledByNative
    public void setUpRtxBitrate(int upRtxBitrate) {
        this.upRtxBitrate = upRtxBitrate;
    }

    public int getDownPadBitrate() {
        return downPadBitrate;
    }

    @Keep
    @CalledByNative
    public void setDownPadBitrate(int downPadBitrate) {
        this.downPadBitrate = downPadBitrate;
    }

    public int getPostProcessRate() {
        return postProcessRate;
    }

    @Keep
    @CalledByNative
    public void setPostProcessRate(int postProcessRate) {
        this.postProcessRate = postProcessRate;
    }

    public int getVideoType() {
        return videoType;
    }

    @Keep
    @CalledByNative
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getSsrc() {
        return ssrc;
    }

    @Keep
    @CalledByNative
    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    /**
     * Lists the fields as name=value pairs, including the four declared with their own comments,
     * in an order that differs from the declaration order. sourceID and ssrc are wrapped in single
     * quotes. Each call builds a new string.
     */
    @Override
    public String toString() {
        return "RTCEngineVideoRecvStats{" +
                "userID=" + userID +
                ", sourceID='" + sourceID + '\'' +
                ", bytesReceived=" + bytesReceived +
                ", bytesRecvPerSec=" + bytesRecvPerSec +
                ", packetsReceived=" + packetsReceived +
                ", packetsLost=" + packetsLost +
                ", packetsLostRate=" + packetsLostRate +
                ", width=" + width +
                ", height=" + height +
                ", framerate=" + framerate +
                ", plisSent=" + plisSent +
                ", stuckDurationMs=" + stuckDurationMs +
                ", stuckLowDurationMs=" + stuckLowDurationMs +
                ", stuckHighDurationMs=" + stuckHighDurationMs +
                ", stuckLowCount=" + stuckLowCount +
                ", stuckHighCount=" + stuckHighCount +
                ", currentDelayMs=" + currentDelayMs +
                ", averageDecodingTimeMs=" + averageDecodingTimeMs +
                ", jitterMs=" + jitterMs +
                ", transmitBitrate=" + transmitBitrate +
                ", mediaBitrate=" + mediaBitrate +
                ", retransmitBitrate=" + retransmitBitrate +
                ", fecBitrate=" + fecBitrate +
                ", remainLostRate=" + remainLostRate +
                ", fecRapairRate=" + fecRapairRate +
                ", retransRepairRate=" + retransRepairRate +
                ", recvFrameRate=" + recvFrameRate +
                ", totalFrozenTime=" + totalFrozenTime +
                ", frozenRate=" + frozenRate +
                ", rtt=" + rtt +
                ", targetDelay=" + targetDelay +
                ", targetJitterDelay=" + targetJitterDelay +
                ", minRtxDelay=" + minRtxDelay +
                ", syncDelay=" + syncDelay +
                ", upFecRepairBitrate=" + upFecRepairBitrate +
                ", upRtxBitrate=" + upRtxBitrate +
                ", downPadBitrate=" + downPadBitrate +
                ", postProcessRate=" + postProcessRate +
                ", videoType=" + videoType +
                ", ssrc='" + ssrc + '\'' +
                '}';
    }
}
