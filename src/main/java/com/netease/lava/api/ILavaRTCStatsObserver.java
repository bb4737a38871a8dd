/*
 * Callbacks through which native code reports engine statistics: video and audio send and receive,
 * audio device, channel, system, per-user network status and send bandwidth estimation. Each
 * method takes one stats object, except two. onUserNetworkStats gets an array plus an explicit
 * length. onStatsChanged reports a single named key/value pair for the local user (uid 0) or for a
 * remote user. Every method returns an int to the native caller, documented as an error code for
 * onStatsChanged.
 */
package com.netease.lava.api;

import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public interface ILavaRTCStatsObserver {
    /**
     * 视频发送统计回调
     */
    @Keep
    @CalledByNative
    int onVideoSendStats(RTCEngineVideoSendStats videoSendStats);

    /**
     * 视频接收统计回调
     */
    @Keep
    @CalledByNative
    int onVideoRecvStats(RTCEngineVideoRecvStats videoRecvStats);

    /**
     * 音频发送统计回调
     */
    @Keep
    @CalledByNative
    int onAudioSendStats(RTCEngineAudioSendStats audioSendStats);

    /**
     * 音频接收统计回调
     */
    @Keep
    @CalledByNative
    int onAudioRecvStats(RTCEngineAudioRecvStats audioRecvStats);

    /**
     * 音频设备统计回调
     */
    @Keep
    @CalledByNative
    int onAudioDeviceStats(RTCEngineAudioDeviceStats audioDeviceStats);

    /**
     * 频道状态回调
     */
    @Keep
    @CalledByNative
    int onChannelStats(RTCEngineChannelStats channelStats);

    /**
     * 系统状态回调
     */
    @Keep
    @CalledByNative
    int onSystemStats(RTCEngineSystemStats systemStats);

    /**
     * 网络状态回调
     */
    @Keep
    @CalledByNative
    int onUserNetworkStats(RTCNetworkStatus[] statuses, int length);

    /**
     * onSendBweStats
     */
    @Keep
    @CalledByNative
    int onSendBweStats(RTCEngineSendBweStats sendBweStats);

    /**
     * 数据状态变化
     *
     * @param uid    0 本地 非0远端
     * @param key    名称: localAddress , localType
     * @param value  值
     * @param length value 长度
     * @return errorcode
     */
    @Keep
    @CalledByNative
    int onStatsChanged(long uid, String key, String value, int length);
}
