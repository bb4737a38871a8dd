package com.netease.lava.nertc.sdk.audio;

import com.netease.nertc.constant.NERtcRawAudioFrameOpModeType;

/**
 * The format in which {@link NERtcAudioFrameObserver} gets a kind of raw audio frame.
 */
public class NERtcAudioFrameRequestFormat {

    private int channels;

    private int sampleRate;

    private int opMode = NERtcRawAudioFrameOpModeType.kNERtcRawAudioFrameOpModeReadWrite;

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * @return {@link NERtcRawAudioFrameOpModeType}: 0 read only, 1 read-write (the default), where
     * the observer's changes to the frame data go back to the SDK
     */
    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }
}
