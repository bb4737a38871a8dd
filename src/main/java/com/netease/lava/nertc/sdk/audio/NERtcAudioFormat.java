package com.netease.lava.nertc.sdk.audio;

/**
 * The format of a raw audio frame.
 */
public abstract class NERtcAudioFormat {

    public abstract NERtcAudioType getType();

    public abstract int getChannels();

    public abstract int getSampleRate();

    public abstract int getBytesPerSample();

    public abstract int getSamplesPerChannel();
}
