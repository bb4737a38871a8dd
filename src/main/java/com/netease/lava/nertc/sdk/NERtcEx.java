package com.netease.lava.nertc.sdk;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

/**
 * The extended NERtc API: channel roles, camera control, screen sharing, external sources, raw
 * audio, audio mixing and effects, live streams and statistics. Unless stated otherwise, each int
 * result is the result code of the API invocation.
 */
public abstract class NERtcEx extends NERtc {

    /**
     * Set the channel profile (0 communication, 1 live broadcasting); call before joining.
     */
    public abstract int setChannelProfile(int profile);

    /**
     * Set the client role in the channel (0 broadcaster, 1 audience).
     */
    public abstract int setClientRole(int role);

    /**
     * @return the connection state with the server, see
     * {@link com.netease.nertc.constant.NERtcConnectionStateType}.
     */
    public abstract int getConnectionState();

    /**
     * Stop (true) or resume (false) sending the local audio stream.
     */
    public abstract int muteLocalAudioStream(boolean muted);

    /**
     * Stop (true) or resume (false) sending the local video stream.
     */
    public abstract int muteLocalVideoStream(boolean muted);

    /**
     * Send a low-resolution stream beside the main one, for subscribers of the low stream.
     */
    public abstract int enableDualStreamMode(boolean enabled);

    /**
     * Switch between the front and the back camera.
     */
    public abstract int switchCamera();

    public abstract boolean isCameraZoomSupported();

    public abstract void setCameraZoomFactor(int factor);

    public abstract int getCameraCurrentZoom();

    public abstract int getCameraMaxZoom();

    public abstract boolean isCameraTorchSupported();

    public abstract int setCameraTorchOn(boolean isOn);

    public abstract boolean isCameraExposurePositionSupported();

    public abstract int setCameraExposurePosition(float positionX, float positionY);

    public abstract boolean isCameraFocusSupported();

    public abstract int setCameraFocusPosition(float positionX, float positionY);

    public abstract boolean isSpeakerphoneOn();

    public abstract int setSpeakerphoneOn(boolean isOn);

    public abstract int setAudioFocusMode(int focusMode);

    /**
     * Adjust the volume of the recorded signal.
     */
    public abstract int adjustRecordingSignalVolume(int volume);

    /**
     * Adjust the volume of the played back signal.
     */
    public abstract int adjustPlaybackSignalVolume(int volume);

    /**
     * Turn in-ear monitoring on or off, with its volume.
     */
    public abstract int enableEarback(boolean enabled, int volume);

    public abstract int setEarbackVolume(int volume);

    public abstract int setPlayoutDeviceMute(boolean mute);

    public abstract boolean isPlayoutDeviceMute();

    public abstract int setRecordDeviceMute(boolean mute);

    public abstract boolean isRecordDeviceMute();

    public abstract int startAudioDump();

    public abstract int stopAudioDump();

    /**
     * Setup the local sub-stream (screen share) video to be rendered by {@link IVideoRender}.
     */
    public abstract int setupLocalSubStreamVideoCanvas(IVideoRender videoRender);

    /**
     * Setup a remote user's sub-stream (screen share) video to be rendered by {@link IVideoRender}.
     */
    public abstract int setupRemoteSubStreamVideoCanvas(IVideoRender videoRender, long uid);

    /**
     * Start sharing the screen as the sub-stream.
     *
     * @param parameters the encoding config, not null
     * @param data       the Intent returned by the screen capture permission request
     * @param callback   told when the media projection stops
     */
    public abstract int startScreenCapture(NERtcScreenConfig parameters, Intent data,
                                           MediaProjection.Callback callback);

    public abstract void stopScreenCapture();

    public abstract int subscribeRemoteSubStreamVideo(long uid, boolean subscribe);

    /**
     * Use frames pushed with {@link #pushExternalVideoFrame(NERtcVideoFrame)} in place of the camera.
     */
    public abstract void setExternalVideoSource(boolean enable);

    /**
     * @return true when the engine took the frame
     */
    public abstract boolean pushExternalVideoFrame(NERtcVideoFrame videoFrame);

    /**
     * Use PCM frames pushed with {@link #pushExternalAudioFrame(NERtcAudioExternalFrame)} in place
     * of the microphone.
     */
    public abstract int setExternalAudioSource(boolean enable, int sampleRate, int channels);

    public abstract int pushExternalAudioFrame(NERtcAudioExternalFrame audioFrame);

    /**
     * Receive each captured video frame before it is encoded; null stops it.
     *
     * @param textureWithI420 texture frames also carry their I420 data
     */
    public abstract void setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420);

    /**
     * Receive the raw audio frames; null stops it.
     */
    public abstract int setAudioFrameObserver(NERtcAudioFrameObserver observer);

    /**
     * @deprecated howling is also reported by {@link NERtcCallbackEx#onAudioHasHowling(boolean)}.
     */
    @Deprecated
    public abstract int setAudioProcessObserver(NERtcAudioProcessObserver observer);

    public abstract int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat format);

    public abstract int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat format);

    public abstract int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat format);

    public abstract void postOnGLThread(Runnable r);

    /**
     * Receive the statistics while in a channel; null stops them.
     */
    public abstract void setStatsObserver(NERtcStatsObserver statsObserver);

    /**
     * Report the speakers' volumes every interval ms through
     * {@link NERtcCallbackEx#onRemoteAudioVolumeIndication}.
     */
    public abstract int enableAudioVolumeIndication(boolean enable, int interval);

    /**
     * Start mixing an audio file into the local stream and playback; the option must not be null.
     */
    public abstract int startAudioMixing(NERtcCreateAudioMixingOption option);

    public abstract int stopAudioMixing();

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int setAudioMixingSendVolume(int volume);

    public abstract int getAudioMixingSendVolume();

    public abstract int setAudioMixingPlaybackVolume(int volume);

    public abstract int getAudioMixingPlaybackVolume();

    /**
     * @return the length of the mixing file in ms
     */
    public abstract long getAudioMixingDuration();

    /**
     * @return the playback position in the mixing file in ms
     */
    public abstract long getAudioMixingCurrentPosition();

    public abstract int setAudioMixingPosition(long pos);

    /**
     * Play an audio effect under the given id; the option must not be null.
     */
    public abstract int playEffect(int effectId, NERtcCreateAudioEffectOption option);

    public abstract int stopEffect(int effectId);

    public abstract int stopAllEffects();

    public abstract int pauseEffect(int effectId);

    public abstract int resumeEffect(int effectId);

    public abstract int pauseAllEffects();

    public abstract int resumeAllEffects();

    public abstract int setEffectSendVolume(int effectId, int volume);

    public abstract int getEffectSendVolume(int effectId);

    public abstract int setEffectPlaybackVolume(int effectId, int volume);

    public abstract int getEffectPlaybackVolume(int effectId);

    /**
     * Add a live stream task; its result goes to the callback.
     */
    public abstract int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback callback);

    /**
     * Update a live stream task; its result goes to the callback.
     */
    public abstract int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback);

    /**
     * Remove a live stream task; its result goes to the callback.
     */
    public abstract int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback);

    /**
     * Upload the SDK's information.
     */
    public abstract void uploadSdkInfo();
}
