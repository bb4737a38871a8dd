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

    private static LavaEngineStandIn e(long engine) {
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
        return e(engine).dispose();
    }

    @Implementation
    protected int nativeJoinRoom(long engine, long roomId, String roomName, long userID, String userName, boolean p2pMode, int role) {
        return e(engine).joinRoom(roomId, roomName, userID, userName, p2pMode, role);
    }

    @Implementation
    protected int nativeChangeUserRole(long engine, int role) {
        return e(engine).changeUserRole(role);
    }

    @Implementation
    protected int nativeLeaveRoom(long engine, int reason) {
        return e(engine).leaveRoom(reason);
    }

    @Implementation
    protected int nativeReconnect(long engine) {
        return e(engine).reconnect();
    }

    @Implementation
    protected int nativeStartAudio(long engine) {
        return e(engine).startAudio();
    }

    @Implementation
    protected int nativeStopAudio(long engine) {
        return e(engine).stopAudio();
    }

    @Implementation
    protected int nativeSubscribeAudio(long engine, long userId) {
        return e(engine).subscribeAudio(userId, true);
    }

    @Implementation
    protected int nativeUnsubscribeAudio(long engine, long userId) {
        return e(engine).subscribeAudio(userId, false);
    }

    @Implementation
    protected int nativeSubscribeASLAudio(long engine) {
        return e(engine).subscribeAslAudio(true);
    }

    @Implementation
    protected int nativeUnsubscribeASLAudio(long engine) {
        return e(engine).subscribeAslAudio(false);
    }

    @Implementation
    protected int nativeStartVideo(long engine, VideoSink renderer, RTCVideoEncoderConfigure configure, boolean frontCamera) {
        return e(engine).startVideo(renderer, configure, frontCamera);
    }

    @Implementation
    protected int nativeStopVideo(long engine) {
        return e(engine).stopVideo();
    }

    @Implementation
    protected int nativeSubscribeVideo(long engine, VideoSink renderer, long userId, int videoProfile, String sourceId) {
        return e(engine).subscribeVideo(renderer, userId, videoProfile, sourceId);
    }

    @Implementation
    protected int nativeUnsubscribeVideo(long engine, long userId, String sourceId) {
        return e(engine).unsubscribeVideo(userId, sourceId);
    }

    @Implementation
    protected int nativeMuteAudio(long engine) {
        return e(engine).muteAudio(true);
    }

    @Implementation
    protected int nativeUnMuteAudio(long engine) {
        return e(engine).muteAudio(false);
    }

    @Implementation
    protected int nativeMuteVideo(long engine) {
        return e(engine).muteVideo(true);
    }

    @Implementation
    protected int nativeUnMuteVideo(long engine) {
        return e(engine).muteVideo(false);
    }

    @Implementation
    protected int nativeEnableLoopback(long engine, boolean enable, VideoSink renderer) {
        return e(engine).enableLoopback(enable, renderer);
    }

    @Implementation
    protected int nativeSetStatsObserver(long engine, ILavaRTCStatsObserver observer) {
        return e(engine).setStatsObserver(observer);
    }

    @Implementation
    protected int nativeSetStatsReportCallback(long engine, ILavaRTCStatsReportCallback callback) {
        return e(engine).setStatsReportCallback(callback);
    }

    @Implementation
    protected int nativeStartAudioDump(long engine, String path, long maxSize) {
        return e(engine).startAudioDump(path, maxSize);
    }

    @Implementation
    protected int nativeStopAudioDump(long engine) {
        return e(engine).stopAudioDump();
    }

    @Implementation
    protected int nativeMuteRemoteAudio(long engine, long userId) {
        return e(engine).muteRemoteAudio(userId, true);
    }

    @Implementation
    protected int nativeUnMuteRemoteAudio(long engine, long userId) {
        return e(engine).muteRemoteAudio(userId, false);
    }

    @Implementation
    protected int nativeMuteRemoteVideo(long engine, long userId, String sourceId) {
        return e(engine).muteRemoteVideo(userId, sourceId, true);
    }

    @Implementation
    protected int nativeUnMuteRemoteVideo(long engine, long userId, String sourceId) {
        return e(engine).muteRemoteVideo(userId, sourceId, false);
    }

    @Implementation
    protected int nativeStartScreenCast(long engine, VideoSink renderer, RTCVideoEncoderConfigure configure, Intent screenCaptureIntent, MediaProjection.Callback mediaProjectionCallback) {
        return e(engine).startScreenCast(renderer, configure, screenCaptureIntent, mediaProjectionCallback);
    }

    @Implementation
    protected int nativeStopScreenCast(long engine) {
        return e(engine).stopScreenCast();
    }

    @Implementation
    protected int nativeStartPreview(long engine, VideoSink renderer, boolean frontCamera, int maxProfile) {
        return e(engine).startPreview(renderer, frontCamera, maxProfile);
    }

    @Implementation
    protected int nativeStopPreview(long engine) {
        return e(engine).stopPreview();
    }

    @Implementation
    protected int nativeSwitchCamera(long engine) {
        return e(engine).switchCamera();
    }

    @Implementation
    protected Object nativeGetCamera(long engine) {
        return e(engine).getCamera();
    }

    @Implementation
    protected int nativeSetPlayoutDeviceMute(long engine, boolean mute) {
        return e(engine).setPlayoutDeviceMute(mute);
    }

    @Implementation
    protected int nativeSetRecordDeviceMute(long engine, boolean mute) {
        return e(engine).setRecordDeviceMute(mute);
    }

    @Implementation
    protected int nativeSetRecordSignalVolume(long engine, int volume) {
        return e(engine).setRecordSignalVolume(volume);
    }

    @Implementation
    protected int nativeSetPlayoutSignalVolume(long engine, int volume) {
        return e(engine).setPlayoutSignalVolume(volume);
    }

    @Implementation
    protected int nativeUpdateServerURL(long engine, RTCServerParam serverParam) {
        return e(engine).updateServerURL(serverParam);
    }

    @Implementation
    protected int nativeUpdateIceServerURLs(long engine, RTCIceServerParam iceServerParam) {
        return e(engine).updateIceServerURLs(iceServerParam);
    }

    @Implementation
    protected int nativeUpdateSocksProxy(long engine, RTCSocksProxyOptions socksProxy) {
        return e(engine).updateSocksProxy(socksProxy);
    }

    @Implementation
    protected int nativeSetStatsInterval(long engine, int interval) {
        return e(engine).setStatsInterval(interval);
    }

    @Implementation
    protected int nativeSetLogStatsFrequency(long engine, int interval) {
        return e(engine).setLogStatsFrequency(interval);
    }

    @Implementation
    protected int nativeSetRecordParam(long engine, RTCRecordParam recordParam) {
        return e(engine).setRecordParam(recordParam);
    }

    @Implementation
    protected int nativeSetASLModeOn(long engine, boolean enable) {
        return e(engine).setAslModeOn(enable);
    }

    @Implementation
    protected int nativeSetVideoCropMode(long engine, int cropMode) {
        return e(engine).setVideoCropMode(cropMode);
    }

    @Implementation
    protected int nativeSetVideoColorFormat(long engine, int colorFormat) {
        return e(engine).setVideoColorFormat(colorFormat);
    }

    @Implementation
    protected int nativeSetVideoPubMode(long engine, int videoPubMode) {
        return e(engine).setVideoPubMode(videoPubMode);
    }

    @Implementation
    protected int nativeSetEncrypt(long engine, boolean encrypt) {
        return e(engine).setEncrypt(encrypt);
    }

    @Implementation
    protected int nativeSetLiveStreamEnable(long engine, boolean videoEnable) {
        return e(engine).setLiveStreamEnable(videoEnable);
    }

    @Implementation
    protected int nativeSetAudioFrameObserver(long engine, ILavaRTCAudioFrameObserver observer) {
        return e(engine).setAudioFrameObserver(observer);
    }

    @Implementation
    protected int nativeSetAudioProcessObserver(long engine, ILavaAudioProcessObserver observer) {
        return e(engine).setAudioProcessObserver(observer);
    }

    @Implementation
    protected int nativeSetRecordingAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format) {
        return e(engine).setAudioFrameParameters(0, format);
    }

    @Implementation
    protected int nativeSetPlaybackAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format) {
        return e(engine).setAudioFrameParameters(1, format);
    }

    @Implementation
    protected int nativeSetMixedAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format) {
        return e(engine).setAudioFrameParameters(2, format);
    }

    @Implementation
    protected int nativeSetAudioLevelCallbackInterval(long engine, int levelCallbackInterval) {
        return e(engine).setAudioLevelCallbackInterval(levelCallbackInterval);
    }

    @Implementation
    protected int nativeSetAecType(long engine, int aecType, int audioSource, int audioStreamType) {
        return e(engine).setAecType(aecType, audioSource, audioStreamType);
    }

    @Implementation
    protected int nativeSetHowlingFlag(long engine, boolean howlingFlag) {
        return e(engine).processing(p -> p.setHowlingEnable(howlingFlag));
    }

    @Implementation
    protected int nativeSetAinsEnable(long engine, boolean isUseAiNS) {
        return e(engine).processing(p -> p.setAinsEnable(isUseAiNS));
    }

    @Implementation
    protected int nativeSetAudioSource(long engine, int audioSource) {
        return e(engine).processing(p -> p.setAudioSource(audioSource));
    }

    @Implementation
    protected int nativeSetAudioStreamType(long engine, int audioStreamType) {
        return e(engine).processing(p -> p.setAudioStreamType(audioStreamType));
    }

    @Implementation
    protected int nativeSetAgcType(long engine, int type) {
        return e(engine).processing(p -> p.setAgcType(type));
    }

    @Implementation
    protected int nativeSetNsType(long engine, int type) {
        return e(engine).processing(p -> p.setNsType(type));
    }

    @Implementation
    protected int nativeSetEarphone(long engine, boolean enable) {
        return e(engine).processing(p -> p.setEarphone(enable));
    }

    @Implementation
    protected int nativeSetIsAudioMix(long engine, boolean isAudioMix) {
        return e(engine).processing(p -> p.setAudioMix(isAudioMix));
    }

    @Implementation
    protected int nativeGetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam) {
        return e(engine).getAudioProcessingParam(audioProcessingParam);
    }

    @Implementation
    protected int nativeSetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam) {
        return e(engine).setAudioProcessingParam(audioProcessingParam);
    }

    @Implementation
    protected int nativeSetVideoCompatParam(long engine, RTCVideoCompatParam videoCompatParam) {
        return e(engine).setVideoCompatParam(videoCompatParam);
    }

    @Implementation
    protected int nativeSetQosCompatParam(long engine, RTCQosCompatParam qosCompatParam) {
        return e(engine).setQosCompatParam(qosCompatParam);
    }

    @Implementation
    protected int nativeConvertCompatParam(long engine, RTCCompatParam compatParam, String profileJson) {
        return e(engine).convertCompatParam(compatParam, profileJson);
    }

    @Implementation
    protected int nativeSetChannelProfile(long engine, int channelProfile) {
        return e(engine).setChannelProfile(channelProfile);
    }

    @Implementation
    protected int nativeUpdateAudioProfile(long engine, RTCAudioProfileParam audioProfileParam) {
        return e(engine).updateAudioProfile(audioProfileParam);
    }

    @Implementation
    protected long nativeCreateAudioMixTask(long engine, int audioMixingMode, String mixFile, boolean needSend, int sendVolume, boolean needLoopback, int playbackVolume) {
        return e(engine).createAudioMixTask(audioMixingMode, mixFile, needSend, sendVolume, needLoopback, playbackVolume);
    }

    @Implementation
    protected int nativeAddAudioMixTask(long engine, long taskId) {
        return e(engine).addMixTask(taskId);
    }

    @Implementation
    protected int nativeRemoveAudioMixTask(long engine, long taskId) {
        return e(engine).removeMixTask(taskId);
    }

    @Implementation
    protected int nativeRemoveAudioMixTaskAll(long engine) {
        return e(engine).removeMixTaskAll();
    }

    @Implementation
    protected int nativePauseAudioMix(long engine, long taskId) {
        return e(engine).pauseMixTask(taskId, true);
    }

    @Implementation
    protected int nativeResumeAudioMix(long engine, long taskId) {
        return e(engine).pauseMixTask(taskId, false);
    }

    @Implementation
    protected int nativeSeekAudioMix(long engine, long taskId, long timestamp) {
        return e(engine).seekMixTask(taskId, timestamp);
    }

    @Implementation
    protected int nativeGetTransportVolume(long engine, long taskId) {
        return e(engine).getMixVolume(taskId, true);
    }

    @Implementation
    protected int nativeSetTransportVolume(long engine, long taskId, int volume) {
        return e(engine).setMixVolume(taskId, true, volume);
    }

    @Implementation
    protected int nativeGetLoopbackVolume(long engine, long taskId) {
        return e(engine).getMixVolume(taskId, false);
    }

    @Implementation
    protected int nativeSetLoopbackVolume(long engine, long taskId, int volume) {
        return e(engine).setMixVolume(taskId, false, volume);
    }

    @Implementation
    protected long nativeGetAudioMixDuration(long engine, long taskId) {
        return e(engine).getMixDuration(taskId);
    }

    @Implementation
    protected long nativeGetAudioMixCurrentTimestamp(long engine, long taskId) {
        return e(engine).getMixCurrentTimestamp(taskId);
    }

    @Implementation
    protected int nativeIsValidByEncodeConfig(long engine, RTCVideoEncoderConfigure videoEncodeConfig) {
        return LavaEngineStandIn.isValidByEncodeConfig(videoEncodeConfig);
    }

    @Implementation
    protected int nativeSetExternalAudioSource(long engine, boolean enable, int sampleRate, int channel) {
        return e(engine).setExternalAudioSource(enable, sampleRate, channel);
    }

    @Implementation
    protected boolean nativePushExternalAudioFrame(long engine, byte[] data, int nSamplesPerChannel, int nSampleRate, int nChannel) {
        return e(engine).pushExternalAudioFrame(data, nSamplesPerChannel, nSampleRate, nChannel);
    }

    @Implementation
    protected int nativeClearStats(long engine) {
        return e(engine).clearStats();
    }
}
