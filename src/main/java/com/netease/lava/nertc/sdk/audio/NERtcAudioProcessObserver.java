package com.netease.lava.nertc.sdk.audio;

/**
 * Told when howling is detected in the audio.
 */
public interface NERtcAudioProcessObserver {

    /**
     * @param hasHowling true when howling is detected, false when it has stopped
     */
    void onAudioHasHowling(boolean hasHowling);
}
