/*
 * Carries one snapshot of per-channel traffic statistics, covering byte totals, bitrates,
 * round-trip values, packet loss and jitter in each direction, written through setters and read
 * through getters. Instances come from a static pool: obtain() takes a still-reachable pooled
 * object or builds a new one, and always clears it with reset() before returning it. recycle()
 * offers the object back while the pool holds fewer than two entries. One lock guards the pool for
 * all threads, and pooled objects are held softly, so the collector may discard them.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The constructor is private, so obtain() is the only way to get an instance. Objects are mutable
 * and reused, so holders must drop them once recycle() is called.
 */
public class RTCEngineChannelStats {
    /**
     * The widths differ between fields: rxAudioPacketLossSum is long while rxVideoPacketLossSum
     * and txVideoPacketLossSum are int, so only the audio sum can hold counts above
     * Integer.MAX_VALUE.
     */
    private long totalDuration;
    private long txBytes;
    private long txAudioBytes;
    private long txVideoBytes;
    private long rxBytes;
    private long rxAudioBytes;
    private long rxVideoBytes;
    private int rxAudioKBitRate;
    private int rxVideoKBitRate;
    private int txAudioKBitRate;
    private int txVideoKBitRate;
    private long upRtt;
    private long downRtt;
    private int rxAudioPacketLossRate;
    private int rxVideoPacketLossRate;
    private long rxAudioPacketLossSum;
    private int rxVideoPacketLossSum;
    private int rxAudioJitter;
    private int rxVideoJitter;
    private int txVideoPacketLossRate;
    private int txVideoPacketLossSum;
    private int txVideoJitter;

    /**
     * Cap on pool entries, checked in recycle(). The ArrayDeque constructor argument only sizes
     * the initial storage.
     */
    private static final int MAX_CACHE_SIZE = 2;

    /**
     * Entries are SoftReferences, so a pooled object can vanish under memory pressure and its
     * reference then returns null. The field is touched only inside blocks synchronized on
     * mPoolSync.
     */
    private static Queue<SoftReference<RTCEngineChannelStats>> mPool
            = new ArrayDeque<SoftReference<RTCEngineChannelStats>>(MAX_CACHE_SIZE);
    /**
     * Shared lock for obtain() and recycle(), keeping size checks and queue changes atomic.
     */
    private static final Object mPoolSync = new Object();

    @Keep
    @CalledByNative
    public static RTCEngineChannelStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineChannelStats stats = null;
            if(mPool.size() > 0) {
                // An entry whose referent was collected still gets removed here. With two entries
                // where the first was cleared, this call consumes only the first, stats stays
                // null, and a new object is allocated even though a live one remains queued.
                stats = mPool.poll().get();
            }

            if(stats == null) {
                stats = new RTCEngineChannelStats();
            }

            // Clearing happens on every path, so callers never see values left from an earlier use
            // or a partly filled object.
            stats.reset();
            return stats;
        }
    }

    /**
     * Kept private so allocation goes only through the pool logic in obtain().
     */
    private RTCEngineChannelStats() {

    }

    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            // For example, with two entries already queued, a third recycle() does nothing and the
            // object is simply left for garbage collection. Nothing stops the same instance from
            // being queued twice, so each object should be recycled once and then left alone.
            if(mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Sets every counter, rate and round-trip field back to 0. This class has no strings or flags,
     * so zero is the only default.
     */
    private void reset() {
        this.totalDuration = 0;
        this.txBytes = 0;
        this.txAudioBytes = 0;
        this.txVideoBytes = 0;
        this.rxBytes = 0;
        this.rxAudioBytes = 0;
        this.rxVideoBytes = 0;
        this.rxAudioKBitRate = 0;
        this.rxVideoKBitRate = 0;
        this.txAudioKBitRate = 0;
        this.txVideoKBitRate = 0;
        this.upRtt = 0;
        this.downRtt = 0;
        this.rxAudioPacketLossRate = 0;
        this.rxVideoPacketLossRate = 0;
        this.rxAudioPacketLossSum = 0;
        this.rxVideoPacketLossSum = 0;
        this.rxAudioJitter = 0;
        this.rxVideoJitter = 0;
        this.txVideoPacketLossRate = 0;
        this.txVideoPacketLossSum = 0;
        this.txVideoJitter = 0;
    }

    /**
     * The setters store values exactly as given, with no validation or unit conversion. Callers
     * must supply values already in the range and unit the getters' readers expect.
     */
    @Keep
    @CalledByNative
    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    @Keep
    @CalledByNative
    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    @Keep
    @CalledByNative
    public void setTxAudioBytes(long txAudioBytes) {
        this.txAudioBytes = txAudioBytes;
    }

    @Keep
    @CalledByNative
    public void setTxVideoBytes(long txVideoBytes) {
        this.txVideoBytes = txVideoBytes;
    }

    @Keep
    @CalledByNative
    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    @Keep
    @CalledByNative
    public void setRxAudioBytes(long rxAudioBytes) {
        this.rxAudioBytes = rxAudioBytes;
    }

    @Keep
    @CalledByNative
    public void setRxVideoBytes(final long rxVideoBytes) {
        this.rxVideoBytes = rxVideoBytes;
    }

    @Keep
    @CalledByNative
    public void setRxAudioKBitRate(int rxAudioKBitRate) {
        this.rxAudioKBitRate = rxAudioKBitRate;
    }

    @Keep
    @CalledByNative
    public void setRxVideoKBitRate(int rxVideoKBitRate) {
        this.rxVideoKBitRate = rxVideoKBitRate;
    }

    @Keep
    @CalledByNative
    public void setTxAudioKBitRate(int txAudioKBitRate) {
        this.txAudioKBitRate = txAudioKBitRate;
    }

    @Keep
    @CalledByNative
    public void setTxVideoKBitRate(int txVideoKBitRate) {
        this.txVideoKBitRate = txVideoKBitRate;
    }

    @Keep
    @CalledByNative
    public void setUpRtt(long upRtt) {
        this.upRtt = upRtt;
    }

    @Keep
    @CalledByNative
    public void setRxAudioPacketLossRate(int rxAudioPacketLossRate) {
        this.rxAudioPacketLossRate = rxAudioPacketLossRate;
    }

    @Keep
    @CalledByNative
    public void setRxVideoPacketLossRate(int rxVideoPacketLossRate) {
        this.rxVideoPacketLossRate = rxVideoPacketLossRate;
    }

    @Keep
    @CalledByNative
    public void setRxAudioPacketLossSum(final long rxAudioPacketLossSum) {
        this.rxAudioPacketLossSum = rxAudioPacketLossSum;
    }

    @Keep
    @CalledByNative
    public void setRxVideoPacketLossSum(int rxVideoPacketLossSum) {
        this.rxVideoPacketLossSum = rxVideoPacketLossSum;
    }

    @Keep
    @CalledByNative
    public void setRxAudioJitter(int rxAudioJitter) {
        this.rxAudioJitter = rxAudioJitter;
    }

    @Keep
    @CalledByNative
    public void setRxVideoJitter(int rxVideoJitter) {
        this.rxVideoJitter = rxVideoJitter;
    }

    @Keep
    @CalledByNative
    public void setDownRtt(long downRtt) {
        this.downRtt = downRtt;
    }

    @Keep
    @CalledByNative
    public void setTxVideoPacketLossRate(int txVideoPacketLossRate) {
        this.txVideoPacketLossRate = txVideoPacketLossRate;
    }

    @Keep
    @CalledByNative
    public void setTxVideoPacketLossSum(int txVideoPacketLossSum) {
        this.txVideoPacketLossSum = txVideoPacketLossSum;
    }

    @Keep
    @CalledByNative
    public void setTxVideoJitter(int txVideoJitter) {
        this.txVideoJitter = txVideoJitter;
    }

    /**
     * Each getter returns the stored value unchanged, or 0 if no setter has run since obtain().
     */
    public long getTotalDuration() {
        return totalDuration;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getTxAudioBytes() {
        return txAudioBytes;
    }

    public long getTxVideoBytes() {
        return txVideoBytes;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getRxAudioBytes() {
        return rxAudioBytes;
    }

    public long getRxVideoBytes() {
        return rxVideoBytes;
    }

    public int getRxAudioKBitRate() {
        return rxAudioKBitRate;
    }

    public int getRxVideoKBitRate() {
        return rxVideoKBitRate;
    }

    public int getTxAudioKBitRate() {
        return txAudioKBitRate;
    }

    public int getTxVideoKBitRate() {
        return txVideoKBitRate;
    }

    public long getUpRtt() {
        return upRtt;
    }

    public long getDownRtt() {
        return downRtt;
    }

    public int getRxAudioPacketLossRate() {
        return rxAudioPacketLossRate;
    }

    public int getRxVideoPacketLossRate() {
        return rxVideoPacketLossRate;
    }

    public long getRxAudioPacketLossSum() {
        return rxAudioPacketLossSum;
    }

    public int getRxVideoPacketLossSum() {
        return rxVideoPacketLossSum;
    }

    public int getRxAudioJitter() {
        return rxAudioJitter;
    }

    public int getRxVideoJitter() {
        return rxVideoJitter;
    }

    public int getTxVideoPacketLossRate() {
        return txVideoPacketLossRate;
    }

    public int getTxVideoPacketLossSum() {
        return txVideoPacketLossSum;
    }

    public int getTxVideoJitter() {
        return txVideoJitter;
    }

    /**
     * Prints all data fields in declaration order, leaving out the static pool fields, with plain
     * numeric formatting for the int and long values.
     */
    @Override
    public String toString() {
        return "RTCEngineChannelStats{" +
                "totalDuration=" + totalDuration +
                ", txBytes=" + txBytes +
                ", txAudioBytes=" + txAudioBytes +
                ", txVideoBytes=" + txVideoBytes +
                ", rxBytes=" + rxBytes +
                ", rxAudioBytes=" + rxAudioBytes +
                ", rxVideoBytes=" + rxVideoBytes +
                ", rxAudioKBitRate=" + rxAudioKBitRate +
                ", rxVideoKBitRate=" + rxVideoKBitRate +
                ", txAudioKBitRate=" + txAudioKBitRate +
                ", txVideoKBitRate=" + txVideoKBitRate +
                ", upRtt=" + upRtt +
                ", downRtt=" + downRtt +
                ", rxAudioPacketLossRate=" + rxAudioPacketLossRate +
                ", rxVideoPacketLossRate=" + rxVideoPacketLossRate +
                ", rxAudioPacketLossSum=" + rxAudioPacketLossSum +
                ", rxVideoPacketLossSum=" + rxVideoPacketLossSum +
                ", rxAudioJitter=" + rxAudioJitter +
                ", rxVideoJitter=" + rxVideoJitter +
                ", txVideoPacketLossRate=" + txVideoPacketLossRate +
                ", txVideoPacketLossSum=" + txVideoPacketLossSum +
                ", txVideoJitter=" + txVideoJitter +
                '}';
    }
}
