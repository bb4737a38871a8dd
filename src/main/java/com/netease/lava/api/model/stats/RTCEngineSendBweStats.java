/*
 * Holds one snapshot of send-side bandwidth and bitrate statistics, video and audio, for a single
 * userID, and recycles snapshot objects through a small static pool. Instances come only from
 * obtain(), which hands out a pooled object when one is still reachable and otherwise allocates a
 * new one, zeroing every field either way. The @CalledByNative setters then fill the fields, plain
 * getters and toString read them, and recycle() offers the object back to the pool. The pool is
 * static, shared by all threads and guarded by mPoolSync, and it holds only soft references, so
 * the garbage collector may still reclaim pooled objects.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

@Keep
public class RTCEngineSendBweStats {

    /**
     * Caps how many recycled references recycle() keeps. The ArrayDeque argument is only an
     * initial capacity, so the cap comes from the size check in recycle().
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Soft references let the garbage collector clear pooled objects under memory pressure, so a
     * reference taken from this queue can come back empty.
     */
    private static Queue<SoftReference<RTCEngineSendBweStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
    /**
     * Single lock for every read and write of mPool, in both obtain() and recycle().
     */
    private static final Object mPoolSync = new Object();
    /**
     * userID and bucketDelay are long and all other fields are int. reset() sets every one of them
     * to 0.
     */
    private long userID;
    private int availableSendBandwidth;
    private int targetEncBitrate;
    private int actualEncBitrate;
    private int transmitBitrate;
    private int retransmitBitrate;
    private int fecBitrate;
    private long bucketDelay;
    private int gccDelayBaseBandwidth;
    private int gccLossBaseBandwidth;
    private int paddingBitrate;
    private int redBitrate;
    private int overuseDetectedCount;
    private int overuseCumulativeDuration;
    private int overuseSkipedCount;
    private int gccProbeBandwidth;
    private int probeSendedClusterCount;
    private int probeSucceedClusterCount;
    private int maxBandwidthEstimationLimit;
    private int networkJitter;
    private int maxNetworkJitter;
    private int audioTransmitBitrate;
    private int audioRetransmitBitrate;
    private int audioRedBitrate;
    private int audioSendPktCount;

    @Keep
    @CalledByNative
    public static RTCEngineSendBweStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineSendBweStats statistics = null;
            if (mPool.size() > 0) {
                // poll() takes the oldest recycled reference first. get() returns null if the
                // collector has already cleared it.
                statistics = mPool.poll().get();
            }
            // Covers both an empty pool and a cleared reference. For example, with one pooled
            // reference whose object was collected, poll() empties the pool, get() gives null, and
            // a fresh instance is built here.
            if (statistics == null) {
                statistics = new RTCEngineSendBweStats();
            }
            // Zeroing happens on the way out rather than in recycle(), so a pooled object keeps
            // its last values until obtain() hands it out again.
            statistics.reset();
            return statistics;
        }
    }

    /**
     * Private, so obtain() is the only way to get an instance.
     */
    private RTCEngineSendBweStats() {

    }

    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            // Extra objects are simply dropped and left to the garbage collector. With two
            // references already queued, a third recycle() sees size 2, which is not less than 2,
            // so nothing is added.
            if(mPool.size() < MAX_CACHE_SIZE) {
                // After this call the caller must stop using the object, because the next obtain()
                // may return this same instance and zero its fields.
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Every field must appear here. A field added to the class but left out would carry the
     * previous user's value into the next obtain().
     */
    private void reset() {
        userID = 0;
        availableSendBandwidth = 0;
        targetEncBitrate = 0;
        actualEncBitrate = 0;
        transmitBitrate = 0;
        retransmitBitrate = 0;
        fecBitrate = 0;
        bucketDelay = 0;
        gccDelayBaseBandwidth = 0;
        gccLossBaseBandwidth = 0;
        paddingBitrate = 0;
        redBitrate = 0;
        overuseDetectedCount = 0;
        overuseCumulativeDuration = 0;
        overuseSkipedCount = 0;
        gccProbeBandwidth = 0;
        probeSendedClusterCount = 0;
        probeSucceedClusterCount = 0;
        maxBandwidthEstimationLimit = 0;
        networkJitter = 0;
        maxNetworkJitter = 0;
        audioTransmitBitrate = 0;
        audioRetransmitBitrate = 0;
        audioRedBitrate = 0;
        audioSendPktCount = 0;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, so a new field needs an entry here as well to
        // show up in logs.
        return "RTCEngineSendBweStats{" +
                "userID=" + userID +
                ", availableSendBandwidth=" + availableSendBandwidth +
                ", targetEncBitrate=" + targetEncBitrate +
                ", actualEncBitrate=" + actualEncBitrate +
                ", transmitBitrate=" + transmitBitrate +
                ", retransmitBitrate=" + retransmitBitrate +
                ", fecBitrate=" + fecBitrate +
                ", bucketDelay=" + bucketDelay +
                ", gccDelayBaseBandwidth=" + gccDelayBaseBandwidth +
                ", gccLossBaseBandwidth=" + gccLossBaseBandwidth +
                ", paddingBitrate=" + paddingBitrate +
                ", redBitrate=" + redBitrate +
                ", overuseDetectedCount=" + overuseDetectedCount +
                ", overuseCumulativeDuration=" + overuseCumulativeDuration +
                ", overuseSkipedCount=" + overuseSkipedCount +
                ", gccProbeBandwidth=" + gccProbeBandwidth +
                ", probeSendedClusterCount=" + probeSendedClusterCount +
                ", probeSucceedClusterCount=" + probeSucceedClusterCount +
                ", maxBandwidthEstimationLimit=" + maxBandwidthEstimationLimit +
                ", networkJitter=" + networkJitter +
                ", maxNetworkJitter=" + maxNetworkJitter +
                ", audioTransmitBitrate=" + audioTransmitBitrate +
                ", audioRetransmitBitrate=" + audioRetransmitBitrate +
                ", audioRedBitrate=" + audioRedBitrate +
                ", audioSendPktCount=" + audioSendPktCount +
                '}';
    }

    /**
     * Like every setter in this class, it stores the value unchanged, with no range or sign check.
     */
    @Keep
    @CalledByNative
    public void setUserID(long userID) {
        this.userID = userID;
    }

    @Keep
    @CalledByNative
    public void setAvailableSendBandwidth(int availableSendBandwidth) {
        this.availableSendBandwidth = availableSendBandwidth;
    }

    @Keep
    @CalledByNative
    public void setTargetEncBitrate(int targetEncBitrate) {
        this.targetEncBitrate = targetEncBitrate;
    }

    @Keep
    @CalledByNative
    public void setActualEncBitrate(int actualEncBitrate) {
        this.actualEncBitrate = actualEncBitrate;
    }

    @Keep
    @CalledByNative
    public void setTransmitBitrate(int transmitBitrate) {
        this.transmitBitrate = transmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setRetransmitBitrate(int retransmitBitrate) {
        this.retransmitBitrate = retransmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setBucketDelay(long bucketDelay) {
        this.bucketDelay = bucketDelay;
    }

    @Keep
    @CalledByNative
    public void setFecBitrate(int fecBitrate) {
        this.fecBitrate = fecBitrate;
    }

    @Keep
    @CalledByNative
    public void setGccDelayBaseBandwidth(int gccDelayBaseBandwidth) {
        this.gccDelayBaseBandwidth = gccDelayBaseBandwidth;
    }

    @Keep
    @CalledByNative
    public void setGccLossBaseBandwidth(int gccLossBaseBandwidth) {
        this.gccLossBaseBandwidth = gccLossBaseBandwidth;
    }

    @Keep
    @CalledByNative
    public void setPaddingBitrate(int paddingBitrate) {
        this.paddingBitrate = paddingBitrate;
    }

    @Keep
    @CalledByNative
    public void setRedBitrate(int redBitrate) {
        this.redBitrate = redBitrate;
    }

    @Keep
    @CalledByNative
    public void setOveruseDetectedCount(int overuseDetectedCount) {
        this.overuseDetectedCount = overuseDetectedCount;
    }

    @Keep
    @CalledByNative
    public void setOveruseCumulativeDuration(int overuseCumulativeDuration) {
        this.overuseCumulativeDuration = overuseCumulativeDuration;
    }

    @Keep
    @CalledByNative
    public void setOveruseSkipedCount(int overuseSkipedCount) {
        this.overuseSkipedCount = overuseSkipedCount;
    }

    @Keep
    @CalledByNative
    public void setGccProbeBandwidth(int gccProbeBandwidth) {
        this.gccProbeBandwidth = gccProbeBandwidth;
    }

    @Keep
    @CalledByNative
    public void setProbeSendedClusterCount(int probeSendedClusterCount) {
        this.probeSendedClusterCount = probeSendedClusterCount;
    }

    @Keep
    @CalledByNative
    public void setProbeSucceedClusterCount(int probeSucceedClusterCount) {
        this.probeSucceedClusterCount = probeSucceedClusterCount;
    }

    public int getMaxBandwidthEstimationLimit() {
        return maxBandwidthEstimationLimit;
    }

    @Keep
    @CalledByNative
    public void setMaxBandwidthEstimationLimit(int maxBandwidthEstimationLimit) {
        this.maxBandwidthEstimationLimit = maxBandwidthEstimationLimit;
    }

    public int getNetworkJitter() {
        return networkJitter;
    }

    @Keep
    @CalledByNative
    public void setNetworkJitter(int networkJitter) {
        this.networkJitter = networkJitter;
    }

    public int getMaxNetworkJitter() {
        return maxNetworkJitter;
    }

    @Keep
    @CalledByNative
    public void setMaxNetworkJitter(int maxNetworkJitter) {
        this.maxNetworkJitter = maxNetworkJitter;
    }

    @Keep
    @CalledByNative
    public void setAudioTransmitBitrate(int audioTransmitBitrate) {
        this.audioTransmitBitrate = audioTransmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setAudioRetransmitBitrate(int audioRetransmitBitrate) {
        this.audioRetransmitBitrate = audioRetransmitBitrate;
    }

    @Keep
    @CalledByNative
    public void setAudioRedBitrate(int audioRedBitrate) {
        this.audioRedBitrate = audioRedBitrate;
    }

    /**
     * Last field filled in by the setters. A new statistic needs a field, a setter, a getter, a
     * line in reset() and an entry in toString().
     */
    @Keep
    @CalledByNative
    public void setAudioSendPktCount(int audioSendPktCount) {
        this.audioSendPktCount = audioSendPktCount;
    }

    public int getAudioTransmitBitrate() {
        return audioTransmitBitrate;
    }

    public int getAudioRetransmitBitrate() {
        return audioRetransmitBitrate;
    }

    public int getAudioRedBitrate() {
        return audioRedBitrate;
    }

    public int getAudioSendPktCount() {
        return audioSendPktCount;
    }

    public int getOveruseDetectedCount() {
        return overuseDetectedCount;
    }

    public int getOveruseCumulativeDuration() {
        return overuseCumulativeDuration;
    }

    public int getOveruseSkipedCount() {
        return overuseSkipedCount;
    }

    public int getGccProbeBandwidth() {
        return gccProbeBandwidth;
    }

    public int getProbeSendedClusterCount() {
        return probeSendedClusterCount;
    }

    public int getProbeSucceedClusterCount() {
        return probeSucceedClusterCount;
    }

    /**
     * Returned as long to match the field. For an untouched obtained instance it is 0, like every
     * other getter.
     */
    public long getUserID() {
        return userID;
    }

    public int getAvailableSendBandwidth() {
        return availableSendBandwidth;
    }

    public int getTargetEncBitrate() {
        return targetEncBitrate;
    }

    public int getActualEncBitrate() {
        return actualEncBitrate;
    }

    public int getTransmitBitrate() {
        return transmitBitrate;
    }

    public int getRetransmitBitrate() {
        return retransmitBitrate;
    }

    /**
     * bucketDelay is the only value besides userID that is kept as a long.
     */
    public long getBucketDelay() {
        return bucketDelay;
    }

    public int getFecBitrate() {
        return fecBitrate;
    }

    public int getGccDelayBaseBandwidth() {
        return gccDelayBaseBandwidth;
    }

    public int getGccLossBaseBandwidth() {
        return gccLossBaseBandwidth;
    }

    public int getPaddingBitrate() {
        return paddingBitrate;
    }

    public int getRedBitrate() {
        return redBitrate;
    }
}
