package com.netease.lava.nertc.sdk.audio;

/**
 * Receives the raw audio frames, in the formats set by the
 * {@code set*AudioFrameParameters} calls of {@link com.netease.lava.nertc.sdk.NERtcEx}.
 */
public interface NERtcAudioFrameObserver {

    /**
     * A frame of the recorded audio.
     */
    void onRecordFrame(NERtcAudioFrame audioFrame);

    /**
     * A frame of the audio about to be played back.
     */
    void onPlaybackFrame(NERtcAudioFrame audioFrame);

    /**
     * A frame of one remote user's audio before it is mixed.
     */
    void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame);

    /**
     * A frame of the recorded and played back audio mixed together.
     */
    void onMixedAudioFrame(NERtcAudioFrame audioFrame);
}
