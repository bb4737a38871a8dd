/*
 * Engine stand-in (host side, not the product): Robolectric shadow of the natives of
 * LavaRtcEngineImpl (library nertc_sdk). nativeCreate makes a LavaEngineStandIn and returns its
 * handle; every other native finds the engine by the handle and runs there. A zero or stale handle
 * throws, as it would crash the native library.
 */
package com.netease.lava.impl;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.ILavaAudioProcessObserver;
import com.netease.lava.api.ILavaRTCAudioFrameObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCQosCompatParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;
import com.netease.lava.api.model.RTCVideoCompatParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.webrtc.VideoSink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(LavaRtcEngineImpl.class)
public class ShadowLavaRtcEngineImpl {

    private static LavaEngineStandIn standIn(long engine) {
        return LavaEngineStandIn.of(engine);
    }

    @Resetter
    public static void reset() {
        LavaEngineStandIn.reset();
    }

    @Implementation
    protected static String nativeGetSha1Digest(String password) {
        return LavaEngineStandIn.sha1(password);
    }

    @Implementation
    protected long nativeCreate(Context context, RTCEngineConfig rtcEngineConfig, ILavaRTCEngineSink sink) {
        return LavaEngineStandIn.create(context, rtcEngineConfig, sink);
    }

    @Implementation
    protected int nativeDispose(long engine) {
        return standIn(engine).dispose();
    }

    @Implementation
    protected int nativeJoinRoom(long engine, long roomId, String roomName, long userID, String userName, boolean p2pMode, int role) {
        return standIn(engine).joinRoom(roomId, roomName, userID, userName, p2pMode, role);
    }

    @Implementation
    protected int nativeChangeUserRole(long engine, int role) {
        return standIn(engine).changeUserRole(role);
    }

    @Implementation
    protected int nativeLeaveRoom(long engine, int reason) {
        return standIn(engine).leaveRoom(reason);
    }

    @Implementation
    protected int nativeReconnect(long engine) {
        return standIn(engine).reconnect();
    }

    @Implementation
    protected int nativeStartAudio(long engine) {
        return standIn(engine).startAudio();
    }

    @Implementation
    protected int nativeStopAudio(long engine) {
        return standIn(engine).stopAudio();
    }

    @Implementation
    protected int nativeSubscribeAudio(long engine, long userId) {
        return standIn(engine).subscribeAudio(userId, true);
    }

    @Implementation
    protected int nativeUnsubscribeAudio(long engine, long userId) {
        return standIn(engine).subscribeAudio(userId, false);
    }

    @Implementation
    protected int nativeSubscribeASLAudio(long engine) {
        return standIn(engine).subscribeAslAudio(true);
    }

    @Implementation
    protected int nativeUnsubscribeASLAudio(long engine) {
        return standIn(engine).subscribeAslAudio(false);
    }

    @Implementation
    protected int nativeStartVideo(long engine, VideoSink renderer, RTCVideoEncoderConfigure configure, boolean frontCamera) {
        return standIn(engine).startVideo(renderer, configure, frontCamera);
    }

    @Implementation
    protected int nativeStopVideo(long engine) {
        return standIn(engine).stopVideo();
    }

    @Implementation
    protected int nativeSubscribeVideo(long engine, VideoSink renderer, long userId, int videoProfile, String sourceId) {
        return standIn(engine).subscribeVideo(renderer, userId, videoProfile, sourceId);
    }

    @Implementation
    protected int nativeUnsubscribeVideo(long engine, long userId, String sourceId) {
        return standIn(engine).unsubscribeVideo(userId, sourceId);
    }

    @Implementation
    protected int nativeMuteAudio(long engine) {
        return standIn(engine).muteAudio(true);
    }

    @Implementation
    protected int nativeUnMuteAudio(long engine) {
        return standIn(engine).muteAudio(false);
    }

    @Implementation
    protected int nativeMuteVideo(long engine) {
        return standIn(engine).muteVideo(true);
    }

    @Implementation
    protected int nativeUnMuteVideo(long engine) {
        return standIn(engine).muteVideo(false);
    }

    @Implementation
    protected int nativeEnableLoopback(long engine, boolean enable, VideoSink renderer) {
        return standIn(engine).enableLoopback(enable, renderer);
    }

    @Implementation
    protected int nativeSetStatsObserver(long engine, ILavaRTCStatsObserver observer) {
        return standIn(engine).setStatsObserver(observer);
    }

    @Implementation
    protected int nativeSetStatsReportCallback(long engine, ILavaRTCStatsReportCallback callback) {
        return standIn(engine).setStatsReportCallback(callback);
    }

    @Implementation
    protected int nativeStartAudioDump(long engine, String path, long maxSize) {
        return standIn(engine).startAudioDump(path, maxSize);
    }

    @Implementation
    protected int nativeStopAudioDump(long engine) {
        return standIn(engine).stopAudioDump();
    }

    @Implementation
    protected int nativeMuteRemoteAudio(long engine, long userId) {
        return standIn(engine).muteRemoteAudio(userId, true);
    }

    @Implementation
    protected int nativeUnMuteRemoteAudio(long engine, long userId) {
        return standIn(engine).muteRemoteAudio(userId, false);
    }

    @Implementation
    protected int nativeMuteRemoteVideo(long engine, long userId, String sourceId) {
        return standIn(engine).muteRemoteVideo(userId, sourceId, true);
    }

    @Implementation
    protected int nativeUnMuteRemoteVideo(long engine, long userId, String sourceId) {
        return standIn(engine).muteRemoteVideo(userId, sourceId, false);
    }

    @Implementation
    protected int nativeStartScreenCast(long engine, VideoSink renderer, RTCVideoEncoderConfigure configure, Intent screenCaptureIntent, MediaProjection.Callback mediaProjectionCallback) {
        return standIn(engine).startScreenCast(renderer, configure, screenCaptureIntent, mediaProjectionCallback);
    }

    @Implementation
    protected int nativeStopScreenCast(long engine) {
        return standIn(engine).stopScreenCast();
    }

    @Implementation
    protected int nativeStartPreview(long engine, VideoSink renderer, boolean frontCamera, int maxProfile) {
        return standIn(engine).startPreview(renderer, frontCamera, maxProfile);
    }

    @Implementation
    protected int nativeStopPreview(long engine) {
        return standIn(engine).stopPreview();
    }

    @Implementation
    protected int nativeSwitchCamera(long engine) {
        return standIn(engine).switchCamera();
    }

    @Implementation
    protected Object nativeGetCamera(long engine) {
        return standIn(engine).getCamera();
    }

    @Implementation
    protected int nativeSetPlayoutDeviceMute(long engine, boolean mute) {
        return standIn(engine).setPlayoutDeviceMute(mute);
    }

    @Implementation
    protected int nativeSetRecordDeviceMute(long engine, boolean mute) {
        return standIn(engine).setRecordDeviceMute(mute);
    }

    @Implementation
    protected int nativeSetRecordSignalVolume(long engine, int volume) {
        return standIn(engine).setRecordSignalVolume(volume);
    }

    @Implementation
    protected int nativeSetPlayoutSignalVolume(long engine, int volume) {
        return standIn(engine).setPlayoutSignalVolume(volume);
    }

    @Implementation
    protected int nativeUpdateServerURL(long engine, RTCServerParam serverParam) {
        return standIn(engine).updateServerURL(serverParam);
    }

    @Implementation
    protected int nativeUpdateIceServerURLs(long engine, RTCIceServerParam iceServerParam) {
        return standIn(engine).updateIceServerURLs(iceServerParam);
    }

    @Implementation
    protected int nativeUpdateSocksProxy(long engine, RTCSocksProxyOptions socksProxy) {
        return standIn(engine).updateSocksProxy(socksProxy);
    }

    @Implementation
    protected int nativeSetStatsInterval(long engine, int interval) {
        return standIn(engine).setStatsInterval(interval);
    }

    @Implementation
    protected int nativeSetLogStatsFrequency(long engine, int interval) {
        return standIn(engine).setLogStatsFrequency(interval);
    }

    @Implementation
    protected int nativeSetRecordParam(long engine, RTCRecordParam recordParam) {
        return standIn(engine).setRecordParam(recordParam);
    }

    @Implementation
    protected int nativeSetASLModeOn(long engine, boolean enable) {
        return standIn(engine).setAslModeOn(enable);
    }

    @Implementation
    protected int nativeSetVideoCropMode(long engine, int cropMode) {
        return standIn(engine).setVideoCropMode(cropMode);
    }

    @Implementation
    protected int nativeSetVideoColorFormat(long engine, int colorFormat) {
        return standIn(engine).setVideoColorFormat(colorFormat);
    }

    @Implementation
    protected int nativeSetVideoPubMode(long engine, int videoPubMode) {
        return standIn(engine).setVideoPubMode(videoPubMode);
    }

    @Implementation
    protected int nativeSetEncrypt(long engine, boolean encrypt) {
        return standIn(engine).setEncrypt(encrypt);
    }

    @Implementation
    protected int nativeSetLiveStreamEnable(long engine, boolean videoEnable) {
        return standIn(engine).setLiveStreamEnable(videoEnable);
    }

    @Implementation
    protected int nativeSetAudioFrameObserver(long engine, ILavaRTCAudioFrameObserver observer) {
        return standIn(engine).setAudioFrameObserver(observer);
    }

    @Implementation
    protected int nativeSetAudioProcessObserver(long engine, ILavaAudioProcessObserver observer) {
        return standIn(engine).setAudioProcessObserver(observer);
    }

    @Implementation
    protected int nativeSetRecordingAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format) {
        return standIn(engine).setAudioFrameParameters(0, format);
    }

    @Implementation
    protected int nativeSetPlaybackAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format) {
        return standIn(engine).setAudioFrameParameters(1, format);
    }

    @Implementation
    protected int nativeSetMixedAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format) {
        return standIn(engine).setAudioFrameParameters(2, format);
    }

    @Implementation
    protected int nativeSetAudioLevelCallbackInterval(long engine, int levelCallbackInterval) {
        return standIn(engine).setAudioLevelCallbackInterval(levelCallbackInterval);
    }

    @Implementation
    protected int nativeSetAecType(long engine, int aecType, int audioSource, int audioStreamType) {
        return standIn(engine).setAecType(aecType, audioSource, audioStreamType);
    }

    @Implementation
    protected int nativeSetHowlingFlag(long engine, boolean howlingFlag) {
        return standIn(engine).processing(p -> p.setHowlingEnable(howlingFlag));
    }

    @Implementation
    protected int nativeSetAinsEnable(long engine, boolean isUseAiNS) {
        return standIn(engine).processing(p -> p.setAinsEnable(isUseAiNS));
    }

    @Implementation
    protected int nativeSetAudioSource(long engine, int audioSource) {
        return standIn(engine).processing(p -> p.setAudioSource(audioSource));
    }

    @Implementation
    protected int nativeSetAudioStreamType(long engine, int audioStreamType) {
        return standIn(engine).processing(p -> p.setAudioStreamType(audioStreamType));
    }

    @Implementation
    protected int nativeSetAgcType(long engine, int type) {
        return standIn(engine).processing(p -> p.setAgcType(type));
    }

    @Implementation
    protected int nativeSetNsType(long engine, int type) {
        return standIn(engine).processing(p -> p.setNsType(type));
    }

    @Implementation
    protected int nativeSetEarphone(long engine, boolean enable) {
        return standIn(engine).processing(p -> p.setEarphone(enable));
    }

    @Implementation
    protected int nativeSetIsAudioMix(long engine, boolean isAudioMix) {
        return standIn(engine).processing(p -> p.setAudioMix(isAudioMix));
    }

    @Implementation
    protected int nativeGetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam) {
        return standIn(engine).getAudioProcessingParam(audioProcessingParam);
    }

    @Implementation
    protected int nativeSetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam) {
        return standIn(engine).setAudioProcessingParam(audioProcessingParam);
    }

    @Implementation
    protected int nativeSetVideoCompatParam(long engine, RTCVideoCompatParam videoCompatParam) {
        return standIn(engine).setVideoCompatParam(videoCompatParam);
    }

    @Implementation
    protected int nativeSetQosCompatParam(long engine, RTCQosCompatParam qosCompatParam) {
        return standIn(engine).setQosCompatParam(qosCompatParam);
    }

    @Implementation
    protected int nativeConvertCompatParam(long engine, RTCCompatParam compatParam, String profileJson) {
        return standIn(engine).convertCompatParam(compatParam, profileJson);
    }

    @Implementation
    protected int nativeSetChannelProfile(long engine, int channelProfile) {
        return standIn(engine).setChannelProfile(channelProfile);
    }

    @Implementation
    protected int nativeUpdateAudioProfile(long engine, RTCAudioProfileParam audioProfileParam) {
        return standIn(engine).updateAudioProfile(audioProfileParam);
    }

    @Implementation
    protected long nativeCreateAudioMixTask(long engine, int audioMixingMode, String mixFile, boolean needSend, int sendVolume, boolean needLoopback, int playbackVolume) {
        return standIn(engine).createAudioMixTask(audioMixingMode, mixFile, needSend, sendVolume, needLoopback, playbackVolume);
    }

    @Implementation
    protected int nativeAddAudioMixTask(long engine, long taskId) {
        return standIn(engine).addMixTask(taskId);
    }

    @Implementation
    protected int nativeRemoveAudioMixTask(long engine, long taskId) {
        return standIn(engine).removeMixTask(taskId);
    }

    @Implementation
    protected int nativeRemoveAudioMixTaskAll(long engine) {
        return standIn(engine).removeMixTaskAll();
    }

    @Implementation
    protected int nativePauseAudioMix(long engine, long taskId) {
        return standIn(engine).pauseMixTask(taskId, true);
    }

    @Implementation
    protected int nativeResumeAudioMix(long engine, long taskId) {
        return standIn(engine).pauseMixTask(taskId, false);
    }

    @Implementation
    protected int nativeSeekAudioMix(long engine, long taskId, long timestamp) {
        return standIn(engine).seekMixTask(taskId, timestamp);
    }

    @Implementation
    protected int nativeGetTransportVolume(long engine, long taskId) {
        return standIn(engine).getMixVolume(taskId, true);
    }

    @Implementation
    protected int nativeSetTransportVolume(long engine, long taskId, int volume) {
        return standIn(engine).setMixVolume(taskId, true, volume);
    }

    @Implementation
    protected int nativeGetLoopbackVolume(long engine, long taskId) {
        return standIn(engine).getMixVolume(taskId, false);
    }

    @Implementation
    protected int nativeSetLoopbackVolume(long engine, long taskId, int volume) {
        return standIn(engine).setMixVolume(taskId, false, volume);
    }

    @Implementation
    protected long nativeGetAudioMixDuration(long engine, long taskId) {
        return standIn(engine).getMixDuration(taskId);
    }

    @Implementation
    protected long nativeGetAudioMixCurrentTimestamp(long engine, long taskId) {
        return standIn(engine).getMixCurrentTimestamp(taskId);
    }

    @Implementation
    protected int nativeIsValidByEncodeConfig(long engine, RTCVideoEncoderConfigure videoEncodeConfig) {
        return LavaEngineStandIn.isValidByEncodeConfig(videoEncodeConfig);
    }

    @Implementation
    protected int nativeSetExternalAudioSource(long engine, boolean enable, int sampleRate, int channel) {
        return standIn(engine).setExternalAudioSource(enable, sampleRate, channel);
    }

    @Implementation
    protected boolean nativePushExternalAudioFrame(long engine, byte[] data, int nSamplesPerChannel, int nSampleRate, int nChannel) {
        return standIn(engine).pushExternalAudioFrame(data, nSamplesPerChannel, nSampleRate, nChannel);
    }

    @Implementation
    protected int nativeClearStats(long engine) {
        return standIn(engine).clearStats();
    }
}
