/*
 * Stand-in for the WebRTC Java layer's WebRtcAudioRecord (media library, package
 * com.netease.lava.webrtc.voiceengine), the AudioRecord capture device; here its process-wide slot
 * for the state callback that the device reports through.
 */
package com.netease.lava.webrtc.voiceengine;

public class WebRtcAudioRecord {
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH
    }

    public interface WebRtcAudioRecordStateCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);

        void onWebRtcAudioRecordOpened();

        void onWebRtcAudioRecordClosed();
    }

    private static volatile WebRtcAudioRecordStateCallback sStateCallback;

    // One slot for the process: a later callback replaces the earlier one, null clears it.
    public static void setStateCallback(WebRtcAudioRecordStateCallback callback) {
        sStateCallback = callback;
    }

    private WebRtcAudioRecord() {
    }
}
