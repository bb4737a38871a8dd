/*
 * Adapts engine statistics callbacks into the SDK's public stats types. Each
 * NERtcMediaStatsObserver callback builds fresh com.netease.lava.nertc.sdk.stats objects, copies
 * the engine fields into them (several under different names), and passes the result to the single
 * NERtcStatsObserver given at construction. Nothing is cached between calls, and every call
 * allocates new result objects. Forwarding happens on whatever thread invoked the callback. The
 * wrapped observer is the only state and never changes after construction.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.nertc.NERtcAudioRecvStats;
import com.netease.nertc.NERtcAudioSendStats;
import com.netease.nertc.NERtcMediaStatsObserver;
import com.netease.nertc.NERtcNetworkQualityInfo;
import com.netease.nertc.NERtcStats;
import com.netease.nertc.NERtcVideoLayerRecvStats;
import com.netease.nertc.NERtcVideoLayerSendStats;
import com.netease.nertc.NERtcVideoRecvStats;
import com.netease.nertc.NERtcVideoSendStats;

/**
 * Package-private, so only code in this package can create the wrapper.
 */
class MediaStatsObserverWrapper implements NERtcMediaStatsObserver {

    /**
     * Final and non-null, so every callback forwards to the same observer for the wrapper's
     * lifetime.
     */
    private final NERtcStatsObserver mStatsObserver;

    MediaStatsObserverWrapper(NERtcStatsObserver statsObserver) {
        // Rejecting null here with IllegalArgumentException lets every callback call
        // mStatsObserver without its own check.
        if (statsObserver == null) {
            throw new IllegalArgumentException("statsObserver is null");
        }
        mStatsObserver = statsObserver;
    }

    @Override
    public void onRtcStats(NERtcStats stats) {
        // Fully qualified names are needed because the engine and SDK classes share simple names:
        // the unqualified NERtcStats is the imported engine type, while the new object is the SDK
        // type.
        com.netease.lava.nertc.sdk.stats.NERtcStats rtcStats = new com.netease.lava.nertc.sdk.stats.NERtcStats();
        rtcStats.txBytes = stats.txBytes;
        rtcStats.rxBytes = stats.rxBytes;
        rtcStats.cpuAppUsage = stats.cpuAppUsage;
        rtcStats.cpuTotalUsage = stats.cpuTotalUsage;
        // The engine's memory fields map to names with a Ratio suffix, and memoryAppKbytes maps to
        // memoryAppUsageInKBytes; values are copied as they are, with no unit conversion.
        rtcStats.memoryAppUsageRatio = stats.memoryAppUsage;
        rtcStats.memoryTotalUsageRatio = stats.memoryTotalUsage;
        rtcStats.memoryAppUsageInKBytes = stats.memoryAppKbytes;
        rtcStats.totalDuration = stats.totalDuration;
        rtcStats.txAudioBytes = stats.txAudioBytes;
        rtcStats.txVideoBytes = stats.txVideoBytes;
        rtcStats.rxAudioBytes = stats.rxAudioBytes;
        rtcStats.rxVideoBytes = stats.rxVideoBytes;
        // Bit rates keep the engine's units and only the capitalization of the name changes, e.g.
        // rxAudioKbitrate becomes rxAudioKBitRate.
        rtcStats.rxAudioKBitRate = stats.rxAudioKbitrate;
        rtcStats.rxVideoKBitRate = stats.rxVideoKbitrate;
        rtcStats.txAudioKBitRate = stats.txAudioKbitrate;
        rtcStats.txVideoKBitRate = stats.txVideoKbitrate;
        rtcStats.upRtt = stats.upRtt;
        rtcStats.downRtt = stats.downRtt;
        rtcStats.txAudioPacketLossRate = stats.txAudioPacketLossRate;
        rtcStats.txVideoPacketLossRate = stats.txVideoPacketLossRate;
        rtcStats.txAudioPacketLossSum = stats.txAudioPacketLossSum;
        rtcStats.txVideoPacketLossSum = stats.txVideoPacketLossSum;
        rtcStats.txAudioJitter = stats.txAudioJitter;
        rtcStats.txVideoJitter = stats.txVideoJitter;
        rtcStats.rxAudioPacketLossRate = stats.rxAudioPacketLossRate;
        rtcStats.rxVideoPacketLossRate = stats.rxVideoPacketLossRate;
        rtcStats.rxAudioPacketLossSum = stats.rxAudioPacketLossSum;
        rtcStats.rxVideoPacketLossSum = stats.rxVideoPacketLossSum;
        rtcStats.rxAudioJitter = stats.rxAudioJitter;
        rtcStats.rxVideoJitter = stats.rxVideoJitter;

        // Forwarded only after every field is filled, so the observer never receives a partly
        // populated object.
        mStatsObserver.onRtcStats(rtcStats);
    }

    @Override
    public void onLocalAudioStats(NERtcAudioSendStats stats) {
        com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats audioSendStats = new com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats();
        // The SDK names differ here: sentBitrate goes to kbps and audioLossRate to lossRate, while
        // the other fields keep their names.
        audioSendStats.kbps = stats.sentBitrate;
        audioSendStats.lossRate = stats.audioLossRate;
        audioSendStats.rtt = stats.rtt;
        audioSendStats.volume = stats.volume;
        audioSendStats.numChannels = stats.numChannels;
        audioSendStats.sentSampleRate = stats.sentSampleRate;
        mStatsObserver.onLocalAudioStats(audioSendStats);
    }


    @Override
    public void onRemoteAudioStats(NERtcAudioRecvStats[] statsArray) {
        // Output length equals input length and entries keep their index order, so an empty array
        // forwards an empty array; statsArray must be non-null because its length is read
        // directly.
        com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats[] audioRecvStatsArray = new com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats[statsArray.length];
        for (int index = 0; index < audioRecvStatsArray.length; index++) {
            audioRecvStatsArray[index] = new com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats();
            audioRecvStatsArray[index].uid = statsArray[index].uid;
            // receivedBitrate maps to kbps and audioLossRate to lossRate, matching the naming used
            // for local audio stats.
            audioRecvStatsArray[index].kbps = statsArray[index].receivedBitrate;
            audioRecvStatsArray[index].lossRate = statsArray[index].audioLossRate;
            audioRecvStatsArray[index].volume = statsArray[index].volume;
            audioRecvStatsArray[index].totalFrozenTime = statsArray[index].totalFrozenTime;
            audioRecvStatsArray[index].frozenRate = statsArray[index].frozenRate;

        }

        mStatsObserver.onRemoteAudioStats(audioRecvStatsArray);
    }

    @Override
    public void onNetworkQuality(NERtcNetworkQualityInfo[] stats) {
        // Same index-for-index copy as for remote audio, so an empty input yields an empty array.
        com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo[] networkQualityInfos = new com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo[stats.length];
        for (int index = 0; index < networkQualityInfos.length; index++) {
            networkQualityInfos[index] = new com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo();
            // The engine's uid becomes userId, and txQuality and rxQuality become upStatus and
            // downStatus, so send quality is reported as up and receive quality as down.
            networkQualityInfos[index].userId = stats[index].uid;
            networkQualityInfos[index].upStatus = stats[index].txQuality;
            networkQualityInfos[index].downStatus = stats[index].rxQuality;
        }
        mStatsObserver.onNetworkQuality(networkQualityInfos);
    }

    @Override
    public void onLocalVideoStats(NERtcVideoSendStats stats) {
        com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats videoSendStats = new com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats();
        // Each engine layer becomes one SDK layer appended in iteration order, so two engine
        // layers produce a two-element videoLayers list; stats.videoLayers must be non-null for
        // the for-each loop.
        for (NERtcVideoLayerSendStats videoLayerSendStats : stats.videoLayers) {
            com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats tempVideoLayerSendStats = new com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats();
            tempVideoLayerSendStats.layerType = videoLayerSendStats.layerType;
            tempVideoLayerSendStats.width = videoLayerSendStats.width;
            tempVideoLayerSendStats.height = videoLayerSendStats.height;
            tempVideoLayerSendStats.captureFrameRate = videoLayerSendStats.captureFrameRate;
            tempVideoLayerSendStats.renderFrameRate = videoLayerSendStats.renderFrameRate;
            // encoderFrameRate is stored as encoderOutputFrameRate and sentBitrate as sendBitrate;
            // the other layer fields keep their names.
            tempVideoLayerSendStats.encoderOutputFrameRate = videoLayerSendStats.encoderFrameRate;
            tempVideoLayerSendStats.sentFrameRate = videoLayerSendStats.sentFrameRate;
            tempVideoLayerSendStats.sendBitrate = videoLayerSendStats.sentBitrate;
            tempVideoLayerSendStats.targetBitrate = videoLayerSendStats.targetBitrate;
            tempVideoLayerSendStats.encoderBitrate = videoLayerSendStats.encoderBitrate;
            videoSendStats.videoLayers.add(tempVideoLayerSendStats);
        }
        mStatsObserver.onLocalVideoStats(videoSendStats);
    }

    @Override
    public void onRemoteVideoStats(NERtcVideoRecvStats[] stats) {
        // Copying happens at two levels: one SDK object per remote user, and inside it one SDK
        // layer per engine layer, added to that user's layers list.
        com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats[] videoRecvStatsArray = new com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats[stats.length];
        for (int index = 0; index < videoRecvStatsArray.length; index++) {
            videoRecvStatsArray[index] = new com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats();
            videoRecvStatsArray[index].uid = stats[index].uid;
            for (NERtcVideoLayerRecvStats layerRecvStats : stats[index].videoLayers) {
                com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats tempVideoLayerRecvStats = new com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats();
                tempVideoLayerRecvStats.layerType = layerRecvStats.layerType;
                tempVideoLayerRecvStats.width = layerRecvStats.width;
                tempVideoLayerRecvStats.height = layerRecvStats.height;
                tempVideoLayerRecvStats.receivedBitrate = layerRecvStats.receivedBitrate;
                // receivedFrameRate becomes fps, decoderFrameRate becomes decoderOutputFrameRate,
                // and rendeFrameRate becomes rendererOutputFrameRate.
                tempVideoLayerRecvStats.fps = layerRecvStats.receivedFrameRate;
                tempVideoLayerRecvStats.decoderOutputFrameRate = layerRecvStats.decoderFrameRate;
                tempVideoLayerRecvStats.rendererOutputFrameRate = layerRecvStats.rendeFrameRate;
                tempVideoLayerRecvStats.packetLossRate = layerRecvStats.packetLossRate;
                tempVideoLayerRecvStats.totalFrozenTime = layerRecvStats.totalFrozenTime;
                tempVideoLayerRecvStats.frozenRate = layerRecvStats.frozenRate;

                videoRecvStatsArray[index].layers.add(tempVideoLayerRecvStats);
            }
        }

        // Called once per callback with the whole array, not once per user.
        mStatsObserver.onRemoteVideoStats(videoRecvStatsArray);
    }
}
