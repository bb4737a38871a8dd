/*
 * Holds one snapshot of sending-side statistics as plain mutable data: per-stream video records in
 * an int-keyed SparseArray, one audio record and one bandwidth-estimation record. There is no
 * logic; code elsewhere fills the public fields and reads them back. Only the video map is created
 * by the constructor, so the audio and bandwidth records stay null until assigned.
 */
package com.netease.lava.nertc.reporter.statistic;

import android.util.SparseArray;

import com.netease.lava.api.model.stats.RTCEngineVideoSendSimulcastStats;

import java.util.ArrayList;
import java.util.List;

public class StatisticTx {
    public static class VideoTxStats{
        public long bytesSent;//累计发送视频流的大小
        public int packetsSent;//累计发送视频流的包
        public int bytesSentPerSec;//1秒内发送视频流的大小
        public int packetsLost; //累计视频流丢包
        public int packetsLostRate; //累计视频流丢包率

        public int width;   // 视频流宽
        public int height;  // 视频流高

        public int plisReceived;// PLI 收到数
        public long rtt;       // 视频 RTT
        public int averageEncodingTimeMs;//视频平均编码时间
        /**
         * Both resolution-limit flags default to false until a snapshot sets them.
         */
        public boolean bandwidthLimitResolution;  //设置的目标码率是否达到下限，是否由于带宽限制降低了分辨率，实时
        public boolean cpuLimitResolution;       //是否由于CPU限制降低了分辨率，实时
        public int targetEncBitrate; // 上行视频目标编码码率
        public int encBitrate;       // 上行视频实发编码码率
        public int simulcastLayers;  // 上行 Simulcast 流层数
        /**
         * Each instance starts with its own empty list, so callers can add layers without a null
         * check; simulcastLayers is a separate field and is not derived from this list's size.
         */
        public List<RTCEngineVideoSendSimulcastStats> simulcastStats = new ArrayList<>();    // 上行 Simulcast 流信息

        public int jitterMs;
        public int captureFrameRate;
        public int kFECRate;
        public int dFECRate;
        public int hashHint;
        public int crossHint;
        public int fpsCPU;
        public int fpsQP;
        public int resCPU;
        public int  resQP ;
        public int  fpsDropCap;
        public int fpsDropEncQue;
        public int fpsDropEnc ;
        public int fpsDropRate;
        // video
        public int videoType; // 视频类型，主要用于区分多流
    }

    public static class AudioTxStats{
        public long bytesSent;    //累计发送音频流的大小
        public int packetsSent;    //累计发送音频流的包
        public int bytesSentPerSec;  //1秒内发送音频流的大小
        public int packetsLost;     //累计音频流丢包
        public int packetsLostRate;    //累计音频流丢包率
        public int inputLevel;  // 输入电平
        public long rtt; // 音频rtt
        public int jitterMs; // 累计网络抖动

        public float apmOutLevel;
        public int apmAecDelayMs;
        public boolean apmNoiseInjectionFlag;
        public boolean apmEchoDetectionFlag;
        public boolean apmNoiseInjectionEnableFlag;
        public int aecDelayAvg;
        public float nearInLevel;
        public int redLayers;
        public int aecDtd;
        public int capVolume;
        public int pcmEncodeCount;
    }

    /**
     * Bandwidth-estimation and send-rate figures for the whole connection, kept apart from the
     * per-stream video and audio records.
     */
    public static class BweTXStats{
        public int availableSendBandwidth;
        public int targetEncBitrate;
        public int actualEncBitrate;
        public int transmitBitrate;
        public int retransmitBitrate;
        public long bucketDelay;
        public int fecBitrate;
        public int gccDelayBaseBandwidth;
        public int gccLossBaseBandwidth;
        public int paddingBitrate;
        public int overuseDetectedCount;
        public int overuseCumulativeDuration;
        public int overuseSkipedCount;
        public int gccProbeBandwidth;
        public int probeSendedClusterCount;
        public int probeSucceedClusterCount;
        public int maxBandwidthEstimationLimit;
        public int networkJitter;// 当前累积 jitter
        public int maxNetworkJitter;// 最大累积 jitter

        // audio
        public int audioTransmitBitrate;

        public int audioRetransmitBitrate;
        public int audioRedBitrate;
        public int audioSendPktCount;
    }

    /**
     * Created empty in the constructor, so it is non-null from construction onward; a SparseArray
     * maps int keys to values without boxing them.
     */
    public SparseArray<VideoTxStats> videoTxStatsMap;

    /**
     * Stays null until assigned, so readers must check it before use.
     */
    public AudioTxStats audioTxStats;

    /**
     * Also null until assigned, like audioTxStats.
     */
    public BweTXStats bweTXStats;

    public StatisticTx(){
        videoTxStatsMap = new SparseArray<>();
    }
}
