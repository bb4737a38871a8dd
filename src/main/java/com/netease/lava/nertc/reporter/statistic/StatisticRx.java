package com.netease.lava.nertc.reporter.statistic;

import android.util.SparseArray;

/**
 * Holds one receive-side snapshot. Video stats are kept per int key in a map, and audio stats are
 * kept in a single object that may be absent.
 */
public class StatisticRx {

    /**
     * Plain mutable holder with no checks. Every field stays 0 until something fills it, so a 0
     * here can mean either no data yet or a real zero.
     */
    public static class VideoRxStats{
        /**
         * The byte total is a long while the packet count is an int, so only the byte total is
         * protected from int overflow over a long session.
         */
        public long bytesReceived; //累计接收视频流的大小
        public int packetsReceived;//累计接收视频流的包
        public int bytesRecvPerSec;//1秒内接收视频流的大小
        public int packetsLost; //累计视频流丢包
        /**
         * Stored as an int, so any fractional rate must be scaled or truncated by whoever fills
         * it.
         */
        public int packetsLostRate; //累计视频流丢包率

        public int width;           // 视频流宽
        public int height;          // 视频流高

        // 视频解码实际帧率
        public int   framerate;
        // PLI 发送数
        public int   plisSent;
        // 视频 stuck 时长
        public int   stuckDurationMs;
        // 视频当前网络延时
        public int   currentDelayMs;
        // 视频平均解码时间
        public int   averageDecodingTimeMs;
        // 视频累计网络抖动
        public int   jitterMs;
        // 收到的下行码率
        public int   transmitBitrate;
        // 收到的视频流媒体码率
        public int   mediaBitrate;
        // 收到的下行 NACK 重传码率 由于客户端主动向服务器请求重传的码率总和
        public int   retransmitBitrate;
        // 收到的下行 FEC 冗余码率 FEC包的总码率
        public int   fecBitrate;
        // FEC 恢复前丢包率
        public int   remainLostRate;
        // FEC 修复掉的包
        public int   fecRapairRate;
        // ARQ 重传命中率 命中gap列表的包/收到的RTX包
        public int   retransRepairRate;
        // 视频 stuck次数
        public int	stuckLowCount;        // 低于 1s stuck 次数
        public int	stuckHighCount;
        public int	stuckLowDurationMs;
        public int	stuckHighDurationMs;

        // 接收到的视频帧率
        public int recvFrameRate;
        // 渲染出来的视频帧率
        public int  renderFrameRate;
        // 要渲染的视频帧率
        public int toRenderFrameRate;
        // 丢包率重传前
        public int packetLossRate;

        // 冻结累计时长
        public long totalFrozenTime;
        // 冻结率(帧)
        public int frozenRate;

        // 端到端时延 sr/rr
        public long rtt;
        // 视频期望延迟
        public int targetDelay;
        // 视频实际延迟
        public int   targetJitterDelay;
        // Rtx最小时延
        public int   minRtxDelay;
        // 音视频同步延迟
        public int   syncDelay;

        // video
        public int   upFecRepairBitrate; // 上行 FEC 恢复码率
        public int   upRtxBitrate; // 上行 RTX 恢复码率
        public int   downPadBitrate; // 下行 PAD 恢复码率
        public int   postProcessRate; // 后处理码率
        public int   videoType; // 视频类型，主要用于区分多流
    }

    /**
     * Same rules as the video holder: every field starts at 0 and nothing validates the values
     * written in.
     */
    public static class AudioRxStats{
        public long bytesReceived; //累计接收音频流的大小
        public int packetsReceived; //累计接收音频流的包
        public int bytesRecvPerSec; //1秒内接收音频流的大小
        public int packetsLost; //累计音频流丢包
        public int packetsLostRate; //累计音频流丢包丢包率
        public int packetsPlayLostRate; // 累计音频流播放阶段丢包率
        public int outputLevel; // 输出电平
        public int decodingNormal; //正常帧数
        public int decodingPLC; //扩包帧数
        public int decodingPLCCNG; // 静音因子数
        public int stuckDurationMs;//音频Stuck时长
        public int currentDelayMs;//当前播放缓冲区延时
        public int targetDelayMs;
        public int	accelerateRate;//加速率
        public int jitterMs;
        // 累计播放音频卡顿时间
        public long totalFrozenTime;
        // 累计播放音频卡顿率
        public int frozenRate;
        // rtt
        public long rtt;
        // 当前jitter delay
        public int actualJitterDelay;
        // 目标jitter delay
        public int targetJitterDelay;
        // 最小rtx delay
        public int minRtxDelay;
        // 视频相对于音频的延迟
        public int syncDelay;
        public int audioFecRepairRate;
        public int redRepairRat;
        public int reTransmitRepairRate;
        public int audioDtxRate;
        // 历史最大jitter peak delay
        public int maxJitterPeakDelayMs;
        // 历史最大iat packets
        public int maxIatPackets;
        public int audioPlayDiffTime; // 当前播放延时与 stuckDuration 的差值
        // audio
        public int transmitMediaBitrate;
        public int audioRedBitrate;
        // 收到的下行 NACK 重传码率 由于客户端主动向服务器请求重传的码率总和
        public int   retransmitBitrate;
        // 收到的下行码率
        public int   transmitBitrate;
        public int   audioRelativeDelayMs; // 音频相对于视频的延迟
        public int   audioCurrentDelayMs; // 当前音频延迟
        public int   audioRecvPktTime; // 音频收包时间
        public int   audioRecvPktCount; // 收包数量
    }

    /**
     * SparseArray holds one entry per int key, so putting a second entry under an existing key
     * replaces the earlier stats.
     */
    public SparseArray<VideoRxStats> videoRxStatsMap;

    /**
     * Not created by the constructor, so this stays null until assigned and readers must check it
     * first.
     */
    public AudioRxStats audioRxStats;

    /**
     * Only the video map is created here. The audio stats are left null.
     */
    public StatisticRx(){
        videoRxStatsMap = new SparseArray<>();
    }
}
