/*
 * Describes the layout of a block of audio: a type code, channel count, sample rate, bytes per
 * sample and samples per channel. Instances come from one static RTCMemoryPool through obtain and
 * go back through release. The pool's callback builds a new object when asked and zeroes returned
 * ones through reset. Each instance is plain mutable state with no checks on its values, so a
 * caller should stop using an object once it has released it, because a later obtain may hand the
 * same object out again.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 音频帧格式
 */
public class RTCAudioFormat {
    private static class RTCPoolImpl implements RTCMemoryPool.OnPoolCallback<RTCAudioFormat> {

        @Override
        public void onObjectBackToPool(RTCAudioFormat o) {
            o.reset();
        }

        @Override
        public RTCAudioFormat onObjectObtain() {
            return new RTCAudioFormat();
        }
    }

    /**
     * Static, so every RTCAudioFormat in the process shares this one pool, apart from the pools of
     * the other model classes.
     */
    private static final RTCMemoryPool<RTCAudioFormat> mPool = new RTCMemoryPool<>(3, new RTCPoolImpl());

    @Keep
    @CalledByNative
    public static RTCAudioFormat obtain(){
        return mPool.obtain();
    }

    @Keep
    @CalledByNative
    public static void release(RTCAudioFormat format) {
        mPool.release(format);
    }

    private int type;
    private int channels;
    private int sampleRate;
    private int bytesPerSample;
    private int samplesPerChannel;

    @Keep
    @CalledByNative
    public int getType() {
        return type;
    }

    @Keep
    @CalledByNative
    public int getChannels() {
        return channels;
    }

    @Keep
    @CalledByNative
    public int getSampleRate() {
        return sampleRate;
    }

    @Keep
    @CalledByNative
    public int getBytesPerSample() {
        return bytesPerSample;
    }

    @Keep
    @CalledByNative
    public void setType(int type) {
        this.type = type;
    }

    @Keep
    @CalledByNative
    public void setChannels(int channels) {
        this.channels = channels;
    }

    @Keep
    @CalledByNative
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    @Keep
    @CalledByNative
    public void setBytesPerSample(int bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }

    @Keep
    @CalledByNative
    public int getSamplesPerChannel() {
        return samplesPerChannel;
    }

    @Keep
    @CalledByNative
    public void setSamplesPerChannel(int samplesPerChannel) {
        this.samplesPerChannel = samplesPerChannel;
    }

    /**
     * Package-private so that only code in this package, such as the pool callback above, clears
     * an instance. All five fields go back to 0, the same values a newly built object has.
     */
    void reset(){
        type = 0;
        channels = 0;
        sampleRate = 0;
        bytesPerSample = 0;
        samplesPerChannel = 0;
    }

    @Override
    public String toString(){
        // Prints all five fields, for logging.
        return "RTCAudioFormat{" +
                "type=" + type +
                ", channels=" + channels +
                ", sampleRate=" + sampleRate +
                ", bytesPerSample=" + bytesPerSample +
                ", samplesPerChannel=" + samplesPerChannel +
                '}';
    }
}
