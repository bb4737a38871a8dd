package com.netease.lava.nertc.sdk;

import android.graphics.Rect;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

/**
 * Callback function of NERtc SDK.
 */
public interface NERtcCallbackEx extends NERtcCallback {

    /**
     * Callback for sub video stream available of a specific user</p>.
     * @param userId: User id of specific user, who start sub video stream.
     * @param maxProfile: Video profile type
     */
    void onUserSubStreamVideoStart(long userId, int maxProfile);

    /**
     * Callback for stopping sub video stream of a specific user</p>.
     * @param userId: User id of the user
     */
    void onUserSubStreamVideoStop(long userId);

    /**
     * Callback for audio muted by a specific user.
     * @param userId: User id of the user
     * @param muted: Mute or not audio<p>
     * <ul>
     * <li>ture : User has muted audio</li>
     * <li>false : User has open audio</li>
     * </ul>
     */
    void onUserAudioMute(long userId, boolean muted);

    /**
     * Callback for video muted by a specific user.</p>
     * @param userId: User id of the user
     * @param muted: Mute or not video
     */
    void onUserVideoMute(long userId, boolean muted);

    /**
     * Callback for first audio data received.
     * @param userId for valid remote user
     */
    void onFirstAudioDataReceived(long userId);

    /**
     * Callback for first video data received.
     * @param userId for valid remote user
     */
    void onFirstVideoDataReceived(long userId);

    /**
     * Callback for first audio decoded.</p>
     * @param userId for valid remote user
     */
    void onFirstAudioFrameDecoded(long userId);

    /**
     * Callback when first Video frame of userId is decoded.
     * @param userId for valid remote user
     * @param width  Width of frame
     * @param height Height of frame
     */
    void onFirstVideoFrameDecoded(long userId, int width, int height);

    /**
     * Callback when userId switch its video profile.
     * @param userId for valid remote user
     * @param profile {@link NERtcConstants.VideoProfile}
     */
    void onUserVideoProfileUpdate(long userId, int profile);

    /**
     * Callback when Audio output device changed.
     * @param deviceType The device type. see {@link com.netease.lava.nertc.sdk.audio.NERtcCreateAudioDeviceManager.AudioDeviceType}
     */
    void onAudioDeviceChanged(int deviceType);


    /**
     * Callback for audio device stage change.
     * @param deviceType The device type. see {@link com.netease.lava.nertc.sdk.audio.NERtcCreateAudioDeviceManager.AudioDeviceType}
     * @param state The state of the device, see {@link NERtcConstants.AudioDevState}
     */
    void onAudioDeviceStateChange(int deviceType, int state);


    /**
     * Callback for video device stage change.
     * @param state The state of the device, see {@link NERtcConstants.VideoDevStage}
     */
    void onVideoDeviceStageChange(int state);

    /**
     * Callback when network switch to Wi-Fi or Cellular.
     * @param newConnType Connection type, see {@link NERtcConstants.ConnectionType}
     */
    void onConnectionTypeChanged(int newConnType);

    /**
     * Callback when SDK trying to reconnection.
     * </p>
     * By default, reconnection may occurred in network change. Set NERtcParameters#KEY_AUTO_RECONNECT to
     * false in {@link NERtc#init(Context, String, NERtcCallback, NERtcOption)} to disable auto reconnection.
     * </p>
     */
    void onReconnectingStart();

    /**
     * Callback when SDK successfully rejoined channel.
     * @param resultCode Result code of reJoin
     * @param channelId Channel ID.
     */
    void onReJoinChannel(int resultCode, long channelId);

    /**
     * Callback for audio mixing state changed </p>.
     * <ul>
     * <li>{@link NERtcLiveRtcContant.AudioMixingState} kNERtcAudioMixingStateStopped = 0: The audio mixing file is stopped</li>
     * <li>{@link NERtcLiveRtcContant.AudioMixingState} kNERtcAudioMixingStatePlaying = 1: The audio mixing file is playing</li>
     * <li>{@link NERtcLiveRtcContant.AudioMixingState} kNERtcAudioMixingStatePaused  = 2: The audio mixing file is paused</li>
     * <li>{@link NERtcLiveRtcContant.AudioMixingState} kNERtcAudioMixingStateFailed  = 3: The audio mixing file has failed to play</li>
     * </ul>
     * </p>
     * @param state The audio mixing state.
     */
    void onAudioMixingStateChanged(int state);

    /**
     * Callback for playback progress.
     * @param ms int: Timestamp in ms
     */
    void onAudioMixingTimestampUpdate(long ms);

    /**
     * Callback for audio effect finished. Invoked when the audio effect file
     * playback is finished. When playback of the audio effect file is finished,
     * you can get the list of playback files through this callback.
     * @param soundId The ID of the audio effect file.
     */
    void onAudioEffectFinished(int soundId);

    /**
     * Report the volume of local microphone.
     * @param volume The range of recording volume in audio device is from 0 to 255</p>
     */
    void onLocalAudioVolumeIndication(int volume);

    /**
     * Report remote average volume and max volume.
     * @param volumeInfo {@link NERtcAudioVolumeInfo}
     * @param totalVolume totalVolume</p>
     */
    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeInfo,
                                              int totalVolume);

    /**
     *  Callback for the state of LiveStream task.
     * @param taskId The ID of the task.
     * @param url The push stream URL of the task.
     * @param liveState The state of the task.
     */
    void onLiveStreamState(String taskId, String url, int liveState);

    /**
     * Callback when connection state with media server change.
     * @param state The state. see {@link NERtcConstants.ConnectionState}
     * @param reason The reason. see {@link NERtcConstants.ReasonCode}
     */
    void onConnectionStateChanged(int state, int reason);

    /**
     * Callback when camera focus area changed, which means auto face detect enable.
     * @param rect The rectangle of focus changed. Coordinate domain is[0,1].
     */
    void onCameraFocusChanged(Rect rect);


    /**
     * Callback when camera exposure area changed, which means auto face detect enable.
     * @param rect The rectangle of exposure changed. Coordinate domain is[0,1].
     */
    void onCameraExposureChanged(Rect rect);

    /**
     * Callback when audio howling check changed. Howling refers to the phenomenon of annoying shrill sound (e.g., “wou.. wou..” sound) produced by audio feedback loops.
     * @param hasHowling true  - Audio howling detected
     *                   false - No audio howling detected
     */
    void onAudioHasHowling(boolean hasHowling);

    /**
     * Error callback for SDK internal errors that cannot be recovered automatically.
     * @param error The error code, see {@link NERtcConstants.ErrorCode}
     */
    void onError(int error);

    /**
     * Warning callback for errors that can be recovered automatically.
     * @param warn Warning code. See {@link NERtcConstants.WarningCode}
     */
    void onWarning(int warn);
}
