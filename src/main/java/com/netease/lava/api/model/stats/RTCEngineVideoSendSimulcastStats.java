/*
 * Holds one simulcast layer's send-side statistics, written through setters and read through
 * getters. It uses the same pool scheme as the receive statistics. obtain reuses a softly
 * referenced instance if one survives, otherwise creates one, and resets every field to zero.
 * recycle offers the instance back if fewer than two are queued. The pool and its lock are static
 * and shared across threads, so an instance must not be touched after it is recycled.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The private constructor leaves obtain as the only way to create instances. All fields are
 * primitives, so a new object already reads as zeros even before reset.
 */
@Keep
public class RTCEngineVideoSendSimulcastStats {
    /**
     * Public int constants; setLevel stores whatever int it receives, and nothing in this class
     * checks level against them.
     */
    public static final int kSimulcastHighStream = 0;
    public static final int kSimulcastLowerStream = 2;
    public static final int kSimulcastUnKnow = 100;

    /**
     * Eighteen primitive values written by setters without checks; only layerBytesSent is long,
     * the rest are int.
     */
    private int level;
    private long layerBytesSent;
    private int layerWidth;
    private int layerHeight;
    private int layerQpMax;
    private int layerTargetEncodeBitrate;
    private int layerHwEncode;
    private int layerAvgFrameQP;
    private int layerFrameTargetBit;
    private int layerFrameTotalBit;
    private int layerEncodeAvgBlockQp;
    private int layerEncodeNumSmallPCount;
    private int layerEncodeComplexity;
    private int layerEncAvgLineQp;
    private int layerSendFPS;
    private int layerFecKbps;
    private int layerRelKbps;
    private int layerReTxKbps;

    /**
     * Caps the pool at two entries; recycle drops the instance when two are already queued.
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Oldest-first queue of soft references, guarded by mPoolSync. A cleared reference yields null
     * from get, which obtain handles by building a new instance.
     */
    private static Queue<SoftReference<RTCEngineVideoSendSimulcastStats>> mPool =
            new ArrayDeque<>(MAX_CACHE_SIZE);

    private static final Object mPoolSync = new Object();

    /**
     * Takes at most one entry per call. If that entry's object was collected, a new instance is
     * built instead of trying the next entry. Example: a queue of [cleared, live] yields a new
     * object and leaves [live].
     */
    @Keep
    @CalledByNative
    public static RTCEngineVideoSendSimulcastStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineVideoSendSimulcastStats statistics = null;

            if (mPool.size() > 0) {
                //noinspection ConstantConditions
                statistics = mPool.poll().get();
            }

            if (statistics == null) {
                statistics = new RTCEngineVideoSendSimulcastStats();
            }
            // Runs inside the lock on both reused and new instances, so a caller never sees the
            // previous layer's numbers.
            statistics.reset();
            return statistics;
        }
    }

    private RTCEngineVideoSendSimulcastStats() {}

    /**
     * Leaves field values untouched until the next obtain resets them. If the pool is full, the
     * instance is not kept.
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
     * Covers all eighteen fields. A field added to the class but not here would keep its old value
     * when an instance is reused.
     */
    private void reset() {
        level = 0;
        layerBytesSent = 0;
        layerWidth = 0;
        layerHeight = 0;
        layerQpMax = 0;
        layerTargetEncodeBitrate = 0;
        layerHwEncode = 0;
        layerAvgFrameQP = 0;
        layerFrameTargetBit = 0;
        layerFrameTotalBit = 0;
        layerEncodeAvgBlockQp = 0;
        layerEncodeNumSmallPCount = 0;
        layerEncodeComplexity = 0;
        layerEncAvgLineQp = 0;
        layerSendFPS = 0;
        layerFecKbps = 0;
        layerRelKbps = 0;
        layerReTxKbps = 0;
    }

    /**
     * Setters assign one field each, with no validation or locking.
     */
    @Keep
    @CalledByNative
    public void setLevel(int level) {
        this.level = level;
    }

    @Keep
    @CalledByNative
    public void setLayerBytesSent(long layerBytesSent) {
        this.layerBytesSent = layerBytesSent;
    }

    @Keep
    @CalledByNative
    public void setLayerWidth(int layerWidth) {
        this.layerWidth = layerWidth;
    }

    @Keep
    @CalledByNative
    public void setLayerHeight(int layerHeight) {
        this.layerHeight = layerHeight;
    }

    @Keep
    @CalledByNative
    public void setLayerQpMax(int layerQpMax) {
        this.layerQpMax = layerQpMax;
    }

    @Keep
    @CalledByNative
    public void setLayerTargetEncodeBitrate(int layerTargetEncodeBitrate) {
        this.layerTargetEncodeBitrate = layerTargetEncodeBitrate;
    }

    @Keep
    @CalledByNative
    public void setLayerHwEncode(int layerHwEncode) {
        this.layerHwEncode = layerHwEncode;
    }

    @Keep
    @CalledByNative
    public void setLayerAvgFrameQP(int layerAvgFrameQP) {
        this.layerAvgFrameQP = layerAvgFrameQP;
    }

    @Keep
    @CalledByNative
    public void setLayerFrameTargetBit(int layerFrameTargetBit) {
        this.layerFrameTargetBit = layerFrameTargetBit;
    }

    @Keep
    @CalledByNative
    public void setLayerFrameTotalBit(int layerFrameTotalBit) {
        this.layerFrameTotalBit = layerFrameTotalBit;
    }

    @Keep
    @CalledByNative
    public void setLayerEncodeAvgBlockQp(int layerEncodeAvgBlockQp) {
        this.layerEncodeAvgBlockQp = layerEncodeAvgBlockQp;
    }

    @Keep
    @CalledByNative
    public void setLayerEncodeNumSmallPCount(int layerEncodeNumSmallPCount) {
        this.layerEncodeNumSmallPCount = layerEncodeNumSmallPCount;
    }

    @Keep
    @CalledByNative
    public void setLayerEncodeComplexity(int layerEncodeComplexity) {
        this.layerEncodeComplexity = layerEncodeComplexity;
    }

    @Keep
    @CalledByNative
    public void setLayerEncAvgLineQp(int layerEncAvgLineQp) {
        this.layerEncAvgLineQp = layerEncAvgLineQp;
    }

    @Keep
    @CalledByNative
    public void setLayerSendFPS(int layerSendFPS) {
        this.layerSendFPS = layerSendFPS;
    }

    @Keep
    @CalledByNative
    public void setLayerFecKbps(int layerFecKbps) {
        this.layerFecKbps = layerFecKbps;
    }

    @Keep
    @CalledByNative
    public void setLayerRelKbps(int layerRelKbps) {
        this.layerRelKbps = layerRelKbps;
    }

    @Keep
    @CalledByNative
    public void setLayerReTxKbps(int layerReTxKbps) {
        this.layerReTxKbps = layerReTxKbps;
    }

    /**
     * Getters return stored values without locking; this class does not order a reader on another
     * thread against the setters.
     */
    public int getLevel() {
        return level;
    }

    public long getLayerBytesSent() {
        return layerBytesSent;
    }

    public int getLayerWidth() {
        return layerWidth;
    }

    public int getLayerHeight() {
        return layerHeight;
    }

    public int getLayerQpMax() {
        return layerQpMax;
    }

    public int getLayerTargetEncodeBitrate() {
        return layerTargetEncodeBitrate;
    }

    public int getLayerHwEncode() {
        return layerHwEncode;
    }

    public int getLayerAvgFrameQP() {
        return layerAvgFrameQP;
    }

    public int getLayerFrameTargetBit() {
        return layerFrameTargetBit;
    }

    public int getLayerFrameTotalBit() {
        return layerFrameTotalBit;
    }

    public int getLayerEncodeAvgBlockQp() {
        return layerEncodeAvgBlockQp;
    }

    public int getLayerEncodeNumSmallPCount() {
        return layerEncodeNumSmallPCount;
    }

    public int getLayerEncodeComplexity() {
        return layerEncodeComplexity;
    }

    public int getLayerEncAvgLineQp() {
        return layerEncAvgLineQp;
    }

    public int getLayerSendFPS() {
        return layerSendFPS;
    }

    public int getLayerFecKbps() {
        return layerFecKbps;
    }

    public int getLayerReTxKbps() {
        return layerReTxKbps;
    }

    public int getLayerRelKbps() {
        return layerRelKbps;
    }
}
