/*
 * Collects video encoder settings as ints and one boolean, each set by a plain setter and read
 * back through getters, and renders them through a formatted toString. The class itself carries
 * @Keep. Most getters also carry @CalledByNative, but getProfile does not.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.util.Locale;

/**
 <pre>视频编码器参数
 </pre>
 */
@Keep
public class RTCVideoEncoderConfigure {
    /**
     * width, height and profile have no initialiser and start at 0. framerate starts at 30,
     * degradation at 3 and simulcast at true, while the minimums, bitrate and subPrefer start at
     * 0.
     */
    private int width;
    private int height;
    private int framerate = 30;
    private int minFrameRate = 0;
    private int bitrate = 0;
    private int minBitrate = 0;
    private int degradation = 3;
    private boolean simulcast = true;
    private int profile;
    private int subPrefer = 0;

    @Keep
    @CalledByNative
    public int getWidth() {
        return width;
    }

    @Keep
    @CalledByNative
    public int getHeight() {
        return height;
    }

    @Keep
    @CalledByNative
    public int getFramerate() {
        return framerate;
    }

    @Keep
    @CalledByNative
    public int getMinFrameRate() {
        return minFrameRate;
    }

    @Keep
    @CalledByNative
    public int getBitrate() {
        return bitrate;
    }

    @Keep
    @CalledByNative
    public int getMinBitrate() {
        return minBitrate;
    }

    @Keep
    @CalledByNative
    public int getDegradation() {
        return degradation;
    }

    @Keep
    @CalledByNative
    public boolean isSimulcast() {
        return simulcast;
    }

    @Keep
    @CalledByNative
    public int getSubPrefer() {
        return subPrefer;
    }

    /**
     * Setters store values unchecked, so width or height may be 0 or negative, and minFrameRate
     * may exceed framerate without error.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setMinFrameRate(int minFrameRate) {
        this.minFrameRate = minFrameRate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public void setDegradation(int degradation) {
        this.degradation = degradation;
    }

    public void setSimulcast(boolean simulcast) {
        this.simulcast = simulcast;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public void setSubPrefer(int subPrefer) {
        this.subPrefer = subPrefer;
    }

    /**
     * Formats with Locale.CHINA, so the %d fields render as ASCII digits whatever the device
     * locale. profile is left out of the string, so two configurations that differ only in profile
     * print the same text, for example width:640,height:360,framerate:30 and so on.
     */
    @Override
    public String toString() {
        return String.format(Locale.CHINA,
                "RTCVideoEncoderConfigure{" +
                        "width:%d,height:%d" +
                        ",framerate:%d" +
                        ",minFrameRate:%d" +
                        ",bitrate:%d" +
                        ",minBitrate:%d" +
                        ",degradation:%d" +
                        ",simulcast:%b" +
                        ",subPrefer:%d" +
                        "}",
                width, height,
                framerate,
                minFrameRate,
                bitrate,
                minBitrate,
                degradation,
                simulcast,subPrefer);
    }
}
