/*
 * Stand-in for the WebRTC Java layer's WebRtcAudioTrack (media library, package
 * com.netease.lava.webrtc.voiceengine), the AudioTrack playout device; here its process-wide slot
 * for the state callback that the device reports through.
 */
package com.netease.lava.webrtc.voiceengine;

public class WebRtcAudioTrack {
    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION,
        AUDIO_TRACK_START_STATE_MISMATCH
    }

    public interface WebRtcAudioTrackStateCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);

        void onWebRtcAudioTrackOpened();

        void onWebRtcAudioTrackClosed();
    }

    private static volatile WebRtcAudioTrackStateCallback sStateCallback;

    // One slot for the process: a later callback replaces the earlier one, null clears it.
    public static void setStateCallback(WebRtcAudioTrackStateCallback callback) {
        sStateCallback = callback;
    }

    private WebRtcAudioTrack() {
    }
}
