/*
 * Holds one snapshot of local video capture, encode and send statistics that native code fills
 * through the setters and Java code reads through the getters. Instances come from a small static
 * pool instead of being built directly. obtain() takes a softly referenced instance from the
 * queue, or allocates one, and zeroes it through reset(). recycle() puts the instance back while
 * the queue holds fewer than two entries. The expected order is obtain, set, read, then recycle;
 * after recycle the same object may be handed out again and reset, so holders should not keep
 * reading it.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 本地视频采集、编码、发送统计信息
 */
@Keep
public class RTCEngineVideoSendStats {

    /**
     * Upper bound on queued instances; recycle simply drops any instance past this count, leaving
     * it to the garbage collector.
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Entries are SoftReferences, so the collector may clear a pooled instance under memory
     * pressure and obtain then finds null and allocates. ArrayDeque is not synchronized, so every
     * access goes through mPoolSync.
     */
    private static Queue<SoftReference<RTCEngineVideoSendStats>> mPool = new ArrayDeque<>(MAX_CACHE_SIZE);
    /**
     * Single lock shared by obtain and recycle across all instances, guarding the static queue.
     */
    private static final Object mPoolSync = new Object();


    /**
     * 从缓存池中获取一个空对象，如果缓存池中没有就自动创建
     * @return
     * 空对象
     */
    @Keep
    @CalledByNative
    public static RTCEngineVideoSendStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineVideoSendStats statistics = null;
            // The size check avoids calling get() on the null that poll returns from an empty
            // queue.
            if (mPool.size() > 0) {
                SoftReference<RTCEngineVideoSendStats> statisticsSoftReference = mPool.poll();
                // get() returns null once the referent has been collected, which falls through to
                // the allocation below.
                statistics = statisticsSoftReference.get();
            }
            if (statistics == null) {
                statistics = new RTCEngineVideoSendStats();
            }
            // Runs for reused and freshly built objects alike, so every caller starts from zero
            // numbers, false flags, empty strings and an empty simulcast list.
            statistics.reset();
            return statistics;
        }
    }

    /**
     * 回收一个对象
     */
    @Keep
    @CalledByNative
    public void recycle() {
        synchronized (mPoolSync) {
            // With MAX_CACHE_SIZE 2, a third recycle while two entries are still queued keeps
            // nothing.
            if (mPool.size() < MAX_CACHE_SIZE) {
                // The object keeps its current field values while queued; they are cleared only
                // when obtain hands it out again.
                mPool.add(new SoftReference<RTCEngineVideoSendStats>(this));
            }
        }
    }

    /**
     * 清零
     */
    private void reset(){
        userID = 0;
        // Strings reset to empty rather than null, so getSourceID and getSsrc return a non-null
        // value after obtain unless a setter stores null.
        sourceID = "";
        bytesSent = 0;
        bytesSentPerSec = 0;
        packetsSent = 0;
        packetsLost = 0;
        packetsLostRate = 0;
        width = 0;
        height = 0;
        plisReceived = 0;
        rtt = 0;
        // Clears the list created in the constructor rather than replacing it, so a list reference
        // obtained earlier from getSimulcastStats is emptied too.
        simulcastStats.clear();
        averageEncodingTimeMs = 0;
        bandwidthLimitResolution = false;
        cpuLimitResolution = false;
        simulcastLayers = 0;
        jitterMs = 0;
        qualityTypeSubed = 0;
        maxBitrateQos = 0;
        captureFrameRate = 0;
        kFECRate = 0;
        dFECRate = 0;
        hashHint = 0;
        crossHint = 0;
        fpsCPU = 0;
        fpsQP = 0;
        resCPU = 0;
        resQP = 0;
        fpsDropCap = 0;
        fpsDropEncQue = 0;
        fpsDropEnc = 0;
        fpsDropRate = 0;
        videoType = 0;
        ssrc = "";
        tarKbps = 0;
        txBps = 0;
    }

    /**
     * Private, so obtain is the only way to get an instance; the list is created once here and
     * reused across every reset.
     */
    private RTCEngineVideoSendStats() {
        simulcastStats = new ArrayList<RTCEngineVideoSendSimulcastStats>();
    }

    /**
     * 用户id
     */
    private long userID;

    /**
     * 数据源ID
     */
    private String sourceID;

    /**
     * 总发送字节数
     */
    private long bytesSent;

    /**
     * 单位时间发送字节数
     */
    private int bytesSentPerSec;

    /**
     * 总发送包数
     */
    private int packetsSent;

    /**
     * 总丢包数
     */
    private int packetsLost;

    /**
     * 丢包率
     */
    private int packetsLostRate;

    /**
     * 视频宽
     */
    private int width;

    /**
     * 视频高
     */
    private int height;

    /**
     * 收到的关键帧请求数
     */
    private int plisReceived;

    /**
     * 网络来回延时
     */
    private long rtt;

    /**
     * 平均编码耗时，单位毫秒
     */
    private int averageEncodingTimeMs;

    /**
     * 是否因为上行带宽不足，产生分辨率调整
     */
    private boolean bandwidthLimitResolution;

    /**
     * 是否因为CPU负载高，产生分辨率调整
     */
    private boolean cpuLimitResolution;

    /**
     * 总共几路码流
     */
    private int simulcastLayers;

    /**
     * 多路码流
     */
    private List<RTCEngineVideoSendSimulcastStats> simulcastStats;

    /**
     * 网络抖动
     */
    private int jitterMs;

    /**
     * 用户要求的分辨率
     */
    private int qualityTypeSubed;

    /**
     * 根据qos控制反推的bitrate
     */
    private int maxBitrateQos;
    /**
     * 摄像头捕获帧率
     */
    private int captureFrameRate;

    /**
     * kFEC 发送速率
     */
    private int kFECRate;

    /**
     * dFEC 发送速率
     */
    private int dFECRate;

    /**
     * hash更新的总触发计数
     */
    private int hashHint;

    /**
     * 组网更新的总触发计数
     */
    private int crossHint;
    /**
     * 因为CPU原因调整发送帧率
     */
    private int fpsCPU;

    /**
     * 因为QP原因调整发送帧率
     */
    private int fpsQP;

    /**
     * 因为CPU原因调整发送分辨率
     */
    private int resCPU;

    /**
     * 因为QP原因调整发送分辨率
     */
    private int resQP;

    /**
     * 采集阶段丢帧计数
     */
    private int fpsDropCap;

    /**
     * 编码队列丢帧计数
     */
    private int fpsDropEncQue;

    /**
     * 编码阶段丢帧计数
     */
    private int fpsDropEnc;

    /**
     * 发送阶段丢帧计数
     */
    private int fpsDropRate;
    /**
     * 视频类型
     */
    private int videoType;

    /**
     * 本条流的ssrc
     */
    private String ssrc;

    /**
     * 码控反推的目标码率
     */
    private int tarKbps;

    /**
     * 码控反馈的单位时间的编码产生的数据量
     */
    private int txBps;

    /**
     * Each setter stores its argument as given, with no range or null check.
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
    public void setPlisReceived(int plisReceived) {
        this.plisReceived = plisReceived;
    }

    @Keep
    @CalledByNative
    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    @Keep
    @CalledByNative
    public void setSimulcastLayers(int simulcastLayers) {
        this.simulcastLayers = simulcastLayers;
    }

    @Keep
    @CalledByNative
    public void setSimulcastStats(List<RTCEngineVideoSendSimulcastStats> simulcastStats) {
        // Copies the elements into the list this object owns instead of keeping the caller's list,
        // and clears first so layers from the previous snapshot do not remain. A null argument
        // makes addAll throw NullPointerException after the list has already been cleared.
        this.simulcastStats.clear();
        this.simulcastStats.addAll(simulcastStats);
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
    public void setAverageEncodingTimeMs(int averageEncodingTimeMs) {
        this.averageEncodingTimeMs = averageEncodingTimeMs;
    }

    @Keep
    @CalledByNative
    public void setBandwidthLimitResolution(boolean bandwidthLimitResolution) {
        this.bandwidthLimitResolution = bandwidthLimitResolution;
    }

    @Keep
    @CalledByNative
    public void setCpuLimitResolution(boolean cpuLimitResolution) {
        this.cpuLimitResolution = cpuLimitResolution;
    }

    @Keep
    @CalledByNative
    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    @Keep
    @CalledByNative
    public void setQualityTypeSubed(int qualityTypeSubed) {
        this.qualityTypeSubed = qualityTypeSubed;
    }

    @Keep
    @CalledByNative
    public void setMaxBitrateQos(int maxBitrateQos) {
        this.maxBitrateQos = maxBitrateQos;
    }

    @Keep
    @CalledByNative
    public void setCaptureFrameRate(int captureFrameRate) {
        this.captureFrameRate = captureFrameRate;
    }

    /**
     * Writes the same field as setkFECRate, so either spelling sets the kFEC value.
     */
    @Keep
    @CalledByNative
    public void setKFECRate(int kFECRate) {
        this.kFECRate = kFECRate;
    }

    /**
     * Writes the same field as setdFECRate, so either spelling sets the dFEC value.
     */
    @Keep
    @CalledByNative
    public void setDFECRate(int dFECRate) {
        this.dFECRate = dFECRate;
    }

    @Keep
    @CalledByNative
    public void setHashHint(int hashHint) {
        this.hashHint = hashHint;
    }

    @Keep
    @CalledByNative
    public void setCrossHint(int crossHint) {
        this.crossHint = crossHint;
    }

    @Keep
    @CalledByNative
    public void setFpsCPU(int fpsCPU) {
        this.fpsCPU = fpsCPU;
    }

    @Keep
    @CalledByNative
    public void setFpsQP(int fpsQP) {
        this.fpsQP = fpsQP;
    }

    @Keep
    @CalledByNative
    public void setResCPU(int resCPU) {
        this.resCPU = resCPU;
    }

    @Keep
    @CalledByNative
    public void setResQP(int resQP) {
        this.resQP = resQP;
    }

    @Keep
    @CalledByNative
    public void setFpsDropCap(int fpsDropCap) {
        this.fpsDropCap = fpsDropCap;
    }

    @Keep
    @CalledByNative
    public void setFpsDropEnc(int fpsDropEnc) {
        this.fpsDropEnc = fpsDropEnc;
    }

    @Keep
    @CalledByNative
    public void setFpsDropEncQue(int fpsDropEncQue) {
        this.fpsDropEncQue = fpsDropEncQue;
    }

    @Keep
    @CalledByNative
    public void setFpsDropRate(int fpsDropRate) {
        this.fpsDropRate = fpsDropRate;
    }

    /**
     * Same effect as setKFECRate.
     */
    @Keep
    @CalledByNative
    public void setkFECRate(int kFECRate) {
        this.kFECRate = kFECRate;
    }

    /**
     * Same effect as setDFECRate.
     */
    @Keep
    @CalledByNative
    public void setdFECRate(int dFECRate) {
        this.dFECRate = dFECRate;
    }

    @Keep
    @CalledByNative
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Keep
    @CalledByNative
    public void setSsrc(String ssrc) {
        this.ssrc = ssrc;
    }

    @Keep
    @CalledByNative
    public void setTarKbps(int tarKbps) {
        this.tarKbps = tarKbps;
    }

    @Keep
    @CalledByNative
    public void setTxBps(int txBps) {
        this.txBps = txBps;
    }

    /**
     * Getters return the value last set, or the reset value (zero, false or empty) if no setter
     * ran since obtain.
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

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlisReceived() {
        return plisReceived;
    }

    public long getRtt() {
        return rtt;
    }

    public int getSimulcastLayers() {
        return simulcastLayers;
    }

    public int getBytesSentPerSec() {
        return bytesSentPerSec;
    }

    public int getPacketsLostRate() {
        return packetsLostRate;
    }

    public int getAverageEncodingTimeMs() {
        return averageEncodingTimeMs;
    }

    public boolean isBandwidthLimitResolution() {
        return bandwidthLimitResolution;
    }

    public boolean isCpuLimitResolution() {
        return cpuLimitResolution;
    }

    public int getJitterMs() {return jitterMs;}

    public int getQualityTypeSubed() {return qualityTypeSubed;}

    public int getMaxBitrateQos() {return maxBitrateQos;}

    public int getCaptureFrameRate() {return captureFrameRate;}
    /**
     * Returns the same field as getkFECRate; likewise getDFECRate and getdFECRate read one field.
     */
    public int getKFECRate()      { return kFECRate; }
    public int getDFECRate()      { return dFECRate; }
    public int getHashHint()      { return hashHint; }
    public int getCrossHint()     { return crossHint; }
    public int getFpsCPU()        { return fpsCPU; }
    public int getFpsQP()         { return fpsQP; }
    public int getResCPU()        { return resCPU; }
    public int getResQP()         { return resQP; }
    public int getFpsDropCap()    { return fpsDropCap; }
    public int getFpsDropEnc()    { return fpsDropEnc; }
    public int getFpsDropEncQue() { return fpsDropEncQue; }
    public int getFpsDropRate()   { return fpsDropRate; }

    public int getkFECRate() {
        return kFECRate;
    }

    public int getdFECRate() {
        return dFECRate;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getSsrc() {
        return ssrc;
    }

    public int getTarKbps() {
        return tarKbps;
    }

    public int getTxBps() {
        return txBps;
    }

    /**
     * Returns the internal list itself, not a copy, so a later setSimulcastStats, reset or change
     * by the caller affects every holder of this reference.
     */
    public List<RTCEngineVideoSendSimulcastStats> getSimulcastStats() {
        return simulcastStats;
    }

    @Override
    public String toString() {
        // Prints only the fields through captureFrameRate; the FEC rates, hint counters,
        // frame-rate and resolution adjustments, drop counters, videoType, ssrc, tarKbps and txBps
        // do not appear in this string.
        return "RTCEngineVideoSendStats{" +
                "userID=" + userID +
                ", sourceID='" + sourceID + '\'' +
                ", bytesSent=" + bytesSent +
                ", bytesSentPerSec=" + bytesSentPerSec +
                ", packetsSent=" + packetsSent +
                ", packetsLost=" + packetsLost +
                ", packetsLostRate=" + packetsLostRate +
                ", width=" + width +
                ", height=" + height +
                ", plisReceived=" + plisReceived +
                ", rtt=" + rtt +
                ", averageEncodingTimeMs=" + averageEncodingTimeMs +
                ", bandwidthLimitResolution=" + bandwidthLimitResolution +
                ", cpuLimitResolution=" + cpuLimitResolution +
                ", simulcastLayers=" + simulcastLayers +
                ", simulcastStats=" + simulcastStats +
                ", jitterMs=" + jitterMs +
                ", qualityTypeSubed=" + qualityTypeSubed +
                ", maxBitrateQos=" + maxBitrateQos +
                ", captureFrameRate=" + captureFrameRate +
                '}';
    }
}
