/*
 * Holds one snapshot of audio-send statistics, filled through setters and read through getters,
 * with a small static pool so instances can be reused instead of allocated each time. A caller
 * gets an instance from obtain(), which reuses a pooled object if one is still reachable and
 * clears every field with reset(), then fills it with the setters. When finished, the caller calls
 * recycle(), which offers the object back to the pool. The pool is shared by all threads, guarded
 * by one lock, and holds at most two soft references.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Instances are created only inside obtain(), since the constructor is private. Each one is
 * mutable and may be handed out again, so no reference should be kept after recycle().
 */
@Keep
public class RTCEngineAudioSendStats {

    /**
     * These fields keep whatever the setters last stored. reset() returns them to zero, false or
     * empty strings, and no setter checks or converts its value.
     */
    private long userID;
    private String sourceID;
    private long bytesSent;
    private int bytesSentPerSec;
    private int packetsSent;
    private int packetsLost;
    private int packetsLostRate;
    private int inputLevel;
    private long rtt;
    private float residualEchoLikelihood;
    private float residualEchoLikelihoodRecentMax;
    private float totalDuration;
    private float totalLevel;
    private int jitterMs;
    private float apmOutLevel;
    private int apmAecDelayMs;
    private boolean apmNoiseInjectionFlag;
    private boolean apmEchoDetectionFlag;
    private boolean apmNoiseInjectionEnableFlag;
    private float nearInLevel;
    private int aecDelayAvg;
    private int redLayers;
    private int aecDtd;
    private int audioPcmEncodeCount;
    private int audioCapVolume;
    private String ssrc;

    /**
     * Upper bound on pooled entries, enforced only by the size check in recycle(). The ArrayDeque
     * capacity below is just an initial size, not a limit.
     */
    private static final int MAX_CACHE_SIZE = 2;

    /**
     * Soft references let the garbage collector reclaim idle pooled objects under memory pressure,
     * so an entry may yield null; obtain() handles that by allocating a new object. The queue is
     * read and written only while holding mPoolSync.
     */
    private static Queue<SoftReference<RTCEngineAudioSendStats>> mPool
            = new ArrayDeque<SoftReference<RTCEngineAudioSendStats>>(MAX_CACHE_SIZE);
    /**
     * Single lock for every access to mPool, shared by obtain() and recycle() across threads.
     */
    private static final Object mPoolSync = new Object();

    @Keep
    @CalledByNative
    public static RTCEngineAudioSendStats obtain() {
        // The whole check, poll and allocate sequence runs under the lock, so two threads cannot
        // take the same pooled entry.
        synchronized (mPoolSync) {
            RTCEngineAudioSendStats stats = null;
            if(mPool.size() > 0) {
                // poll() removes the entry even when its referent has been cleared. For example,
                // with one entry whose object was collected, get() returns null, the pool becomes
                // empty, and a new instance is built below.
                stats = mPool.poll().get();
            }

            if(stats == null) {
                stats = new RTCEngineAudioSendStats();
            }

            // Reset runs on both reused and new objects, so every returned instance starts from
            // default values rather than data from its previous use.
            stats.reset();
            return stats;
        }
    }

    /**
     * Private so that every instance passes through obtain() and its reset().
     */
    private RTCEngineAudioSendStats() {

    }

    @Keep
    @CalledByNative
    public void recycle() {
        // When the pool already holds MAX_CACHE_SIZE (2) entries, the object is not added and is
        // left to the garbage collector. The caller must stop using the object after this call,
        // because the next obtain() may hand it out again and reset it. Recycling one instance
        // twice puts two entries for the same object in the pool.
        synchronized (mPoolSync) {
            if(mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Restores every field to its default: numbers to 0, flags to false, and both strings to empty
     * rather than null. Getters on a fresh instance therefore never return null unless a setter
     * later stores one.
     */
    private void reset() {
        this.userID = 0;
        this.sourceID = "";
        this.bytesSent = 0;
        this.bytesSentPerSec = 0;
        this.packetsSent = 0;
        this.packetsLost = 0;
        this.packetsLostRate = 0;
        this.inputLevel = 0;
        this.rtt = 0;
        this.residualEchoLikelihood = 0;
        this.residualEchoLikelihoodRecentMax = 0;
        this.totalDuration = 0;
        this.totalLevel = 0;
        this.jitterMs = 0;
        this.apmOutLevel = 0;
        this.apmAecDelayMs = 0;
        this.apmNoiseInjectionFlag = false;
        this.apmEchoDetectionFlag = false;
        this.apmNoiseInjectionEnableFlag = false;
        this.nearInLevel = 0;
        this.aecDelayAvg = 0;
        this.redLayers = 0;
        this.aecDtd = 0;
        this.audioPcmEncodeCount = 0;
        this.audioCapVolume = 0;
        this.ssrc = "";
    }

    /**
     * Like every setter here, this only stores its argument, with no range or null check. The
     * String setters accept null, which toString then prints as null.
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
    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    @Keep
    @CalledByNative
    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    @Keep
    @CalledByNative
    public void setPacketsLost(int packetsLost) {
        this.packetsLost = packetsLost;
    }

    @Keep
    @CalledByNative
    public void setInputLevel(int inputLevel) {
        this.inputLevel = inputLevel;
    }

    @Keep
    @CalledByNative
    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    @Keep
    @CalledByNative
    public void setResidualEchoLikelihood(float residualEchoLikelihood) {
        this.residualEchoLikelihood = residualEchoLikelihood;
    }

    @Keep
    @CalledByNative
    public void setResidualEchoLikelihoodRecentMax(float residualEchoLikelihoodRecentMax) {
        this.residualEchoLikelihoodRecentMax = residualEchoLikelihoodRecentMax;
    }

    @Keep
    @CalledByNative
    public void setBytesSentPerSec(int bytesSentPerSec) {
        this.bytesSentPerSec = bytesSentPerSec;
    }

    @Keep
    @CalledByNative
    public void setPacketsLostRate(int packetsLostRate) {
        this.packetsLostRate = packetsLostRate;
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
    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    @Keep
    @CalledByNative
    public void setApmOutLevel(float apmOutLevel) {
        this.apmOutLevel = apmOutLevel;
    }

    @Keep
    @CalledByNative
    public void setApmAecDelayMs(int apmAecDelayMs) {
        this.apmAecDelayMs = apmAecDelayMs;
    }

    @Keep
    @CalledByNative
    public void setApmNoiseInjectionFlag(boolean apmNoiseInjectionFlag) {
        this.apmNoiseInjectionFlag = apmNoiseInjectionFlag;
    }

    @Keep
    @CalledByNative
    public void setApmEchoDetectionFlag(boolean apmEchoDetectionFlag) {
        this.apmEchoDetectionFlag = apmEchoDetectionFlag;
    }

    @Keep
    @CalledByNative
    public void setApmNoiseInjectionEnableFlag(boolean apmNoiseInjectionEnableFlag) {
        this.apmNoiseInjectionEnableFlag = apmNoiseInjectionEnableFlag;
    }

    @Keep
    @CalledByNative
    public void setNearInLevel(float nearInLevel) {
        this.nearInLevel = nearInLevel;
    }

    @Keep
    @CalledByNative
    public void setAecDelayAvg(int aecDelayAvg) {
        this.aecDelayAvg = aecDelayAvg;
    }

    @Keep
    @CalledByNative
    public void setRedLayers(int redLayers) {
        this.redLayers = redLayers;
    }

    @Keep
    @CalledByNative
    public void setAecDtd(int aecDtd) {
        this.aecDtd = aecDtd;
    }

    @Keep
    @CalledByNative
    public void setAudioPcmEncodeCount(int audioPcmEncodeCount) {
        this.audioPcmEncodeCount = audioPcmEncodeCount;
    }

    @Keep
    @CalledByNative
    public void setAudioCapVolume(int audioCapVolume) {
        this.audioCapVolume = audioCapVolume;
    }

    @Keep
    @CalledByNative
    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    /**
     * Each getter returns the last stored value, or the reset() default if no setter has run since
     * obtain().
     */
    public long getUserID() {
        return userID;
    }

    public String getSourceID() {
        return sourceID;
    }

    public long getBytesSent() {
        return bytesSent;
    }

    public int getPacketsSent() {
        return packetsSent;
    }

    public int getPacketsLost() {
        return packetsLost;
    }

    public int getInputLevel() {
        return inputLevel;
    }

    public long getRtt() {
        return rtt;
    }

    public float getResidualEchoLikelihood() {
        return residualEchoLikelihood;
    }

    public float getResidualEchoLikelihoodRecentMax() {
        return residualEchoLikelihoodRecentMax;
    }

    public int getBytesSentPerSec() {
        return bytesSentPerSec;
    }

    public int getPacketsLostRate() {
        return packetsLostRate;
    }

    public float getTotalDuration() {
        return totalDuration;
    }

    public float getTotalLevel() {
        return totalLevel;
    }

    public int getJitterMs() {
        return jitterMs;
    }

    public float getApmOutLevel() {
        return apmOutLevel;
    }

    public int getApmAecDelayMs() {
        return apmAecDelayMs;
    }

    public boolean isApmNoiseInjectionFlag() {
        return apmNoiseInjectionFlag;
    }

    public boolean isApmEchoDetectionFlag() {
        return apmEchoDetectionFlag;
    }

    public boolean isApmNoiseInjectionEnableFlag() {
        return apmNoiseInjectionEnableFlag;
    }

    public float getNearInLevel() {
        return nearInLevel;
    }

    public int getAecDelayAvg() {
        return aecDelayAvg;
    }

    public int getRedLayers() {
        return redLayers;
    }

    public int getAecDtd() {
        return aecDtd;
    }

    public int getAudioPcmEncodeCount() {
        return audioPcmEncodeCount;
    }

    public int getAudioCapVolume() {
        return audioCapVolume;
    }

    public String getSsrc() {
        return ssrc;
    }

    /**
     * Prints every data field in declaration order and leaves out the pool state. The two string
     * fields are wrapped in single quotes, and floats use Java's default float-to-text conversion.
     */
    @Override
    public String toString() {
        return "RTCEngineAudioSendStats{" +
                "userID=" + userID +
                ", sourceID='" + sourceID + '\'' +
                ", bytesSent=" + bytesSent +
                ", bytesSentPerSec=" + bytesSentPerSec +
                ", packetsSent=" + packetsSent +
                ", packetsLost=" + packetsLost +
                ", packetsLostRate=" + packetsLostRate +
                ", inputLevel=" + inputLevel +
                ", rtt=" + rtt +
                ", residualEchoLikelihood=" + residualEchoLikelihood +
                ", residualEchoLikelihoodRecentMax=" + residualEchoLikelihoodRecentMax +
                ", totalDuration=" + totalDuration +
                ", totalLevel=" + totalLevel +
                ", jitterMs=" + jitterMs +
                ", apmOutLevel=" + apmOutLevel +
                ", apmAecDelayMs=" + apmAecDelayMs +
                ", apmNoiseInjectionFlag=" + apmNoiseInjectionFlag +
                ", apmEchoDetectionFlag=" + apmEchoDetectionFlag +
                ", apmNoiseInjectionEnableFlag=" + apmNoiseInjectionEnableFlag +
                ", nearInLevel=" + nearInLevel +
                ", aecDelayAvg=" + aecDelayAvg +
                ", redLayers=" + redLayers +
                ", aecDtd=" + aecDtd +
                ", audioPcmEncodeCount=" + audioPcmEncodeCount +
                ", audioCapVolume=" + audioCapVolume +
                ", ssrc='" + ssrc + '\'' +
                '}';
    }

}
