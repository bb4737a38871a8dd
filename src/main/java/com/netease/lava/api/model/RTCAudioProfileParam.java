/*
 * Holds the encode settings for an audio profile: sample rate, maximum bitrate, stereo send and
 * receive flags, and the encode mode. The getters carry the Keep and CalledByNative annotations
 * while the setters are plain. toString renders all five values for logging.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.util.Locale;

/**
 * 音频qos参数
 */
@Keep
public class RTCAudioProfileParam {
    /**
     * Every numeric field starts at 0 and both stereo flags start false, so a fresh object reports
     * sample rate 0, bitrate 0 and encode mode 0.
     */
    private int audioSamplerate = 0; //采样率
    private int audioEncodeMaxbitrate = 0; //编码码率
    private boolean audioUseStereoSender = false; //是否使用立体声发送
    private boolean audioUseStereoReceiver = false; //是否使用立体声接受
    /**
     * Uses the same values as RTCAudioEncodeMode, so the default 0 is kAudioEncodeModeVoip.
     */
    private int audioEncodeMode = 0; //音频编码模式： 0 voip 1 audio -1 invalid

    @Keep
    @CalledByNative
    public int getAudioSamplerate() {
        return audioSamplerate;
    }

    @Keep
    @CalledByNative
    public int getAudioEncodeMaxbitrate() {
        return audioEncodeMaxbitrate;
    }

    @Keep
    @CalledByNative
    public boolean isAudioUseStereoSender() {
        return audioUseStereoSender;
    }

    @Keep
    @CalledByNative
    public boolean isAudioUseStereoReceiver() {
        return audioUseStereoReceiver;
    }

    @Keep
    @CalledByNative
    public int getAudioEncodeMode() {
        return audioEncodeMode;
    }

    public void setAudioSamplerate(int audioSamplerate) {
        this.audioSamplerate = audioSamplerate;
    }

    public void setAudioEncodeMaxbitrate(int audioEncodeMaxbitrate) {
        this.audioEncodeMaxbitrate = audioEncodeMaxbitrate;
    }

    public void setAudioUseStereoSender(boolean audioUseStereoSender) {
        this.audioUseStereoSender = audioUseStereoSender;
    }

    public void setAudioUseStereoReceiver(boolean audioUseStereoReceiver) {
        this.audioUseStereoReceiver = audioUseStereoReceiver;
    }

    public void setAudioEncodeMode(int audioEncodeMode) {
        this.audioEncodeMode = audioEncodeMode;
    }

    @Override
    public String toString() {
        // Locale.CHINA fixes the locale used for the %d and %b output, so the text does not follow
        // the device locale. audioEncodeMode is printed second, out of its declaration order.
        return String.format(Locale.CHINA, "RTCAudioProfileParam:{audioSamplerate:%d,audioEncodeMode:%d,audioEncodeMaxbitrate:%d,audioUseStereoSender:%b,audioUseStereoReceiver:%b}",
                audioSamplerate, audioEncodeMode, audioEncodeMaxbitrate, audioUseStereoSender, audioUseStereoReceiver);
    }
}
