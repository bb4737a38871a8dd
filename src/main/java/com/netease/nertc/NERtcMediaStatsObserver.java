/*
 * Listener for media statistics: overall session stats, local audio and video send stats, remote
 * receive stats and network quality. Each is delivered by a method marked as called from native
 * code.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public interface NERtcMediaStatsObserver {
    @CalledByNative
    void onRtcStats(NERtcStats stats);

    @CalledByNative
    void onLocalAudioStats(NERtcAudioSendStats stats);

    /**
     * Remote audio stats, remote video stats and network quality each arrive as an array, so one
     * call can carry several entries to process.
     */
    @CalledByNative
    void onRemoteAudioStats(NERtcAudioRecvStats[] audioStats);

    @CalledByNative
    void onNetworkQuality(NERtcNetworkQualityInfo[] events);

    @CalledByNative
    void onLocalVideoStats(NERtcVideoSendStats stats);

    @CalledByNative
    void onRemoteVideoStats(NERtcVideoRecvStats[] stats);
}
