/*
 * Holds one snapshot of audio device diagnostics, flagged by isRecord. Native code fills it
 * through the setters and Java code reads it through the getters. Instances come from obtain(),
 * because the constructor is private. obtain() reuses a pooled instance when one is still
 * reachable, otherwise allocates a new one, and in both cases zeroes the numeric fields before
 * returning it. recycle() offers the instance back to a static pool of at most two soft
 * references. All threads share that pool under one lock, so a caller must stop using an instance
 * once it has recycled it.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Only the pool is locked. The fields themselves have no synchronization, so when a snapshot
 * passes between threads, the caller must make the writes visible.
 */
public class RTCEngineAudioDeviceStats {
    private boolean isRecord;
    private long timeSince;           // 启动至现在的时间，单位毫秒
    private int sampleRate;          // 音频底层回调接口采样率

    private long callbacks;          // 音频底层回调接口被调用次数，callbacks/timeSince可能代表采样率
    private long samples;            // 音频底层回调接口调用的总采样点数, samples/timeSince可能代表采样率
    private float rate;                // 根据采样率插值算得的底层调用速率
    private int rateInPercent;          // 上述底层调用速率占理论值的比例 [0,100]
    private int level;                 // 音量诊断 [0, 32767]
    private int channels;              // 本地音频的声道数
    private long delayMs;             // 音频从 native 层到 java 层的总传输时间, 单位 ms
    private long callbackIntervalTime;  // 音频从 native 层回调被多次调用的时间差, 单位 ms
    private long handlerTime;           // 音频从 java 层处理完成时间, 单位 ms
    private long hwCallbacks;         // 可能代表硬件回调次数
    private int mixExpCnt;             // 音频混音时音量类型转换失败次数

    /**
     * Limits only how many idle instances recycle() keeps. obtain() still allocates whenever the
     * pool is empty, so the number of live instances has no bound.
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Soft references let the garbage collector reclaim idle pooled instances under memory
     * pressure. A cleared reference yields null in obtain(), which then allocates instead.
     */
    private static Queue<SoftReference<RTCEngineAudioDeviceStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
    private static final Object mPoolSync = new Object();

    @Keep
    @CalledByNative
    public static RTCEngineAudioDeviceStats obtain() {
        // The lock joins size() and poll() into one step. Without it, another thread could drain
        // the queue between them, poll() would return null and ref.get() would throw.
        synchronized (mPoolSync) {
            RTCEngineAudioDeviceStats obj = null;
            if (mPool.size() > 0) {
                SoftReference<RTCEngineAudioDeviceStats> ref = mPool.poll();
                obj = ref.get();
            }
            // Reached when the pool is empty or its oldest reference was cleared. The polled
            // reference is discarded either way, so a cleared entry shrinks the pool by one.
            if (obj == null) {
                obj = new RTCEngineAudioDeviceStats();
            }
            // Clearing on the way out means a reused instance never carries counters from its
            // previous snapshot into the new one.
            obj.reset();
            return obj;
        }
    }

    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            // When two instances are already pooled, the extra one is not stored and is left to
            // the collector. Example: recycling three instances in a row pools the first two and
            // drops the third.
            if (mPool.size() < MAX_CACHE_SIZE) {
                SoftReference<RTCEngineAudioDeviceStats> ref = new SoftReference<>(this);
                mPool.add(ref);
            }
        }
    }

    /**
     * Called only from obtain(), while the pool lock is held.
     */
    private void reset() {
        this.timeSince = 0;
        this.sampleRate = 0;
        this.callbacks = 0;
        this.samples = 0;
        this.rate = 0;
        this.rateInPercent = 0;
        this.level = 0;
        this.channels = 0;
        this.delayMs = 0;
        this.callbackIntervalTime = 0;
        this.handlerTime = 0;
        this.hwCallbacks = 0;
        this.mixExpCnt = 0;
    }

    /**
     * Private, so Java code outside this class can get instances only through obtain().
     */
    private RTCEngineAudioDeviceStats() {
    }

    /**
     * Each setter stores its argument unchecked. Ranges noted on the fields, such as [0,100] for
     * rateInPercent, hold only if the native caller keeps them.
     */
    @Keep
    @CalledByNative
    public void setRecord(boolean record) {
        isRecord = record;
    }

    @Keep
    @CalledByNative
    public void setTimeSince(long timeSince) {
        this.timeSince = timeSince;
    }

    @Keep
    @CalledByNative
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Keep
    @CalledByNative
    public void setCallbacks(long callbacks) {
        this.callbacks = callbacks;
    }

    @Keep
    @CalledByNative
    public void setSamples(long samples) {
        this.samples = samples;
    }

    @Keep
    @CalledByNative
    public void setRate(float rate) {
        this.rate = rate;
    }

    @Keep
    @CalledByNative
    public void setRateInPercent(int rateInPercent) {
        this.rateInPercent = rateInPercent;
    }

    @Keep
    @CalledByNative
    public void setLevel(int level) {
        this.level = level;
    }

    @Keep
    @CalledByNative
    public void setChannels(int channels) {
        this.channels = channels;
    }

    @Keep
    @CalledByNative
    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    @Keep
    @CalledByNative
    public void setCallbackIntervalTime(long callbackIntervalTime) {
        this.callbackIntervalTime = callbackIntervalTime;
    }

    @Keep
    @CalledByNative
    public void setHandlerTime(long handlerTime) {
        this.handlerTime = handlerTime;
    }

    @Keep
    @CalledByNative
    public void setHwCallbacks(long hwCallbacks) {
        this.hwCallbacks = hwCallbacks;
    }

    @Keep
    @CalledByNative
    public void setMixExpCnt(int mixExpCnt) {
        this.mixExpCnt = mixExpCnt;
    }

    public boolean isRecord() {
        return isRecord;
    }

    /**
     * This and the following getters return the last value a setter stored, or 0 when no setter
     * ran for that field since obtain().
     */
    public long getTimeSince() {
        return timeSince;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getCallbacks() {
        return callbacks;
    }

    public long getSamples() {
        return samples;
    }

    public float getRate() {
        return rate;
    }

    public int getRateInPercent() {
        return rateInPercent;
    }

    public int getLevel() {
        return level;
    }

    public int getChannels() {
        return channels;
    }

    public long getDelayMs() {
        return delayMs;
    }

    public long getCallbackIntervalTime() {
        return callbackIntervalTime;
    }

    public long getHandlerTime() {
        return handlerTime;
    }

    public long getHwCallbacks() {
        return hwCallbacks;
    }

    public int getMixExpCnt() {
        return mixExpCnt;
    }

    /**
     * Prints every field in declaration order, isRecord included, for logging.
     */
    @Override
    public String toString() {
        return "RTCEngineAudioDeviceStats{" +
                "isRecord=" + isRecord +
                ", timeSince=" + timeSince +
                ", sampleRate=" + sampleRate +
                ", callbacks=" + callbacks +
                ", samples=" + samples +
                ", rate=" + rate +
                ", rateInPercent=" + rateInPercent +
                ", level=" + level +
                ", channels=" + channels +
                ", delayMs=" + delayMs +
                ", callbackIntervalTime=" + callbackIntervalTime +
                ", handlerTime=" + handlerTime +
                ", hwCallbacks=" + hwCallbacks +
                ", mixExpCnt=" + mixExpCnt +
                '}';
    }
}
