package com.netease.lava.nertc.sdk.stats;

/**
 * Receives the statistics while in a channel. Arrays hold one element per remote user.
 */
public interface NERtcStatsObserver {

    void onRtcStats(NERtcStats stats);

    void onLocalAudioStats(NERtcAudioSendStats stats);

    void onRemoteAudioStats(NERtcAudioRecvStats[] statsArray);

    void onLocalVideoStats(NERtcVideoSendStats stats);

    void onRemoteVideoStats(NERtcVideoRecvStats[] statsArray);

    void onNetworkQuality(NERtcNetworkQualityInfo[] statsArray);
}
