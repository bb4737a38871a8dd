package com.netease.lava.audio;

import android.media.AudioManager;
import android.media.MediaRecorder;

/**
 * The configured audio source, stream type and audio mode, shared by the engine and the audio
 * device manager. The engine overwrites them from its config and audio processing params.
 */
public class AudioDeviceCompatibility {
    public static int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    /**
     * The stream whose volume changes are reported to AudioManagerEvents.onVolumeChange.
     */
    public static int streamType = AudioManager.STREAM_VOICE_CALL;
    /**
     * The mode the device manager puts AudioManager in when it starts.
     */
    public static int audioMode = AudioManager.MODE_IN_COMMUNICATION;
}
