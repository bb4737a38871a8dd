package com.netease.lava.nertc.sdk.audio;

/**
 * Options of {@link com.netease.lava.nertc.sdk.NERtcEx#playEffect}.
 */
public class NERtcCreateAudioEffectOption {

    /**
     * Path or URL of the audio file.
     */
    public String path;

    /**
     * Loop count of the effect.
     */
    public int loopCount = 1;

    /**
     * Whether the effect is sent to the other users.
     */
    public boolean sendEnabled = true;

    public int sendVolume = 100;

    /**
     * Whether the effect is played back locally.
     */
    public boolean playbackEnabled = true;

    public int playbackVolume = 100;
}
