/*
 * Mutable request for the audio frame layout a caller wants: channel count, sample rate, an op
 * mode and a reset flag. Only the getters carry the Keep and CalledByNative annotations, and the
 * setters are plain Java.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class RTCAudioFrameRequestFormat {
    private int channels;
    private int sampleRate;
    private int opMode;
    /**
     * Starts false. Nothing in this class clears it once set, so it stays true until
     * setReset(false) is called.
     */
    private boolean reset = false;

    @Keep
    @CalledByNative
    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    @Keep
    @CalledByNative
    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Keep
    @CalledByNative
    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    @Keep
    @CalledByNative
    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    @Override
    public String toString(){
        return "RTCAudioFrameRequestFormat{" +
                "channels=" + channels +
                ", sampleRate=" + sampleRate +
                ", reset=" + reset +
                '}';
    }
}
