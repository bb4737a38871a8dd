package com.netease.lava.api.model;

/**
 * 内部接口类型
 */
public interface RTCAsyncCallType {
    // 未知类型
    int kRtcAsyncCallUnknown = 0;
    // 重连
    int kRtcAsyncCallReconnect = 1;
    // 打开音频
    int kRtcAsyncCallStartAudio = 2;
    // 关闭音频
    int kRtcAsyncCallStopAudio = 3;
    // 打开视频
    int kRtcAsyncCallStartVideo = 4;
    // 关闭视频
    int kRtcAsyncCallStopVideo = 5;
    // 开启订阅用户音频
    int kRtcAsyncCallSubscribeAudio =6;
    // 关闭订阅用户音频
    int kRtcAsyncCallUnsubscribeAudio = 7;
    // 开启订阅用户视频
    int kRtcAsyncCallSubscribeVideo = 8;
    // 关闭订阅用户视频
    int kRtcAsyncCallUnsubscribeVideo = 9;
    // 本地生效，不发给对端，本地不发对端就收不到声音
    int kRtcAsyncCallMuteAudio = 10;
    // 取消音频静音
    int kRtcAsyncCallUnmuteAudio = 11;
    // 本地生效，不发给对端，本地不发对端就收不到视频
    int kRtcAsyncCallMuteVideo = 12;
    // 取消视频静音
    int kRtcAsyncCallUnmuteVideo = 13;
    // 更新音频处理参数
    int kRtcAsyncCallUpdateAudioProcessingParam = 14;
    // 打开音频dump
    int kRtcAsyncCallStartAudioDump = 15;
    // 停止dump
    int kRtcAsyncCallStopAudioDump = 16;

}
