/*
 * Collects the settings of the audio processing chain in one mutable object: aec, agc and ns
 * choices, noise gates and gains, device and routing values, and feature switches. Each field has
 * a matching getter and setter that store values as given, so the ranges written in the field
 * comments are not enforced here. RTCCompatParam holds one instance as its audio section, built
 * with the defaults declared below.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 音频处理参数
 */
@Keep
public class RTCAudioProcessingParam {
    /**
     * The defaults come from the constant interfaces: aecType 1, agcType 1, nsType 1, nsLevel 0,
     * noiseinType 1.
     */
    private int aecType = RTCAudioAecType.kAudioAecDefault;
    private int agcType = RTCAudioAgcType.kAudioAgcDefault;
    private int nsType = RTCAudioNsType.kAudioNsDefault;
    private int nsLevel = RTCAudioNsLevel.kAudioNsLvlDefault;
    private int noiseinType = RTCAudioNoisInType.kAudioNoiseInDefault;
    private boolean audio3ASubmodules = false;

    private boolean earphone = false;
    private boolean audioMix = false;
    /**
     * audioSource and audioStreamType start at -1 rather than 0. Nothing in this class gives -1 a
     * meaning or checks it.
     */
    private int audioSource = -1;
    private int audioStreamType = -1;

    /**
     * Both the near and far thresholds start at 0, the bottom of the 0-100 range, and their
     * setters store any int without clamping.
     */
    private int noiseGateThresholdNear = 0; // 0-100之间的值，当大于这个值时才认为有声音，否则认定为底噪不传输;
    private int noiseGateThresholdFar = 0; // 0-100之间的值，当大于这个值时才认为有声音，否则认定为底噪不传输;
    /**
     * Starts at 1.0f, and any float is stored as given.
     */
    private float preProcessGainNear = 1.0f; // 预增益，使AGC一下下就有反应

    /**
     * audioIOMode, audioMode and audioBluetoothChange all start at 0 and are stored without
     * checks.
     */
    private int audioIOMode = 0; //影响播放的音频的输出源, 仅aos_inside_audio有效
    private int audioMode = 0; //影响播放音频的流类型, 仅aos_inside_audio有效
    private int audioBluetoothChange = 0;  //监听蓝牙设备连接、断开状态的回调, 仅aos_inside_audio有效
    /**
     * A delay in milliseconds, 0 by default. Negative or very large values are kept as passed.
     */
    private int audioAECDelay = 0; //音频AEC延迟毫秒数，默认0
    private int audioChangeAECType = 0; //修改aec 类型 0默认 1 s160 aec 2 SWAAEC

    /**
     * The documented range is 0.0f to 7.0f, and the default sits at its low end. Values outside
     * the range are stored unchanged.
     */
    private float audioApmAecNlpValue = 0.0f;//ains非线性处理的等级,0.0f---7.0f
    /**
     * The default of 1.0f sits at the bottom of the documented 1-14 range.
     */
    private float audioFarFixedGain = 1.0f;//aec加固，范围为1-14
    /**
     * The default of 1 selects the "fixed gain 14" entry in the listed codes.
     */
    private int audioApmSagcType = 1;//agc的等级,0:offfixed gain 2,1: fixed gain 14,2:adaptive digital 20dB,3:adaptive digital 9dB
    /**
     * This field stores a code, not a level in decibels. By the mapping in the comment, the
     * default 1 stands for 0 and the code 0 stands for -25.
     */
    private int audioApmCngLevel = 1;//Comfort Noise Generation舒适底噪 级别[-100, 0],1为0,0为-25

    /**
     * Of the three switches, only dtdEnabled starts true; howlingEnable and ainsEnable start
     * false.
     */
    private boolean dtdEnabled = true; // 默认开启
    private boolean howlingEnable = false; //是否开启啸叫检测 默认关闭
    private boolean ainsEnable = false; //是否使用全新的ains 默认关闭

    @Keep
    @CalledByNative
    public boolean isEarphone() {
        return earphone;
    }

    @Keep
    @CalledByNative
    public void setEarphone(boolean earphone) {
        this.earphone = earphone;
    }

    @Keep
    @CalledByNative
    public boolean isAudioMix() {
        return audioMix;
    }

    @Keep
    @CalledByNative
    public void setAudioMix(boolean audioMix) {
        this.audioMix = audioMix;
    }

    @Keep
    @CalledByNative
    public int getAudioSource() {
        return audioSource;
    }

    @Keep
    @CalledByNative
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    @Keep
    @CalledByNative
    public int getAudioStreamType() {
        return audioStreamType;
    }

    @Keep
    @CalledByNative
    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    @Keep
    @CalledByNative
    public int getAecType() {
        return aecType;
    }

    /**
     * Accepts any int, including values past RTCAudioAecType.kAudioAecAll (6).
     */
    @Keep
    @CalledByNative
    public void setAecType(int aecType) {
        this.aecType = aecType;
    }

    @Keep
    @CalledByNative
    public int getAgcType() {
        return agcType;
    }

    @Keep
    @CalledByNative
    public void setAgcType(int agcType) {
        this.agcType = agcType;
    }

    @Keep
    @CalledByNative
    public int getNsType() {
        return nsType;
    }

    @Keep
    @CalledByNative
    public void setNsType(int nsType) {
        this.nsType = nsType;
    }

    @Keep
    @CalledByNative
    public int getNsLevel() {
        return nsLevel;
    }

    @Keep
    @CalledByNative
    public void setNsLevel(int nsLevel) {
        this.nsLevel = nsLevel;
    }

    @Keep
    @CalledByNative
    public int getNoiseinType() {
        return noiseinType;
    }

    @Keep
    @CalledByNative
    public void setNoiseinType(int noiseinType) {
        this.noiseinType = noiseinType;
    }

    @Keep
    @CalledByNative
    public boolean isAudio3ASubmodules() {
        return audio3ASubmodules;
    }

    @Keep
    @CalledByNative
    public void setAudio3ASubmodules(boolean audio3ASubmodules) {
        this.audio3ASubmodules = audio3ASubmodules;
    }

    @Keep
    @CalledByNative
    public int getNoiseGateThresholdNear() {return noiseGateThresholdNear;}

    @Keep
    @CalledByNative
    public void setNoiseGateThresholdNear(int noiseGateThresholdNear) {this.noiseGateThresholdNear = noiseGateThresholdNear;}

    @Keep
    @CalledByNative
    public int getNoiseGateThresholdFar() {return noiseGateThresholdFar;}

    @Keep
    @CalledByNative
    public void setNoiseGateThresholdFar(int noiseGateThresholdFar) {this.noiseGateThresholdFar = noiseGateThresholdFar;}

    @Keep
    @CalledByNative
    public float getPreProcessGainNear() {return preProcessGainNear;}

    @Keep
    @CalledByNative
    public void setPreProcessGainNear(float preProcessGainNear) {this.preProcessGainNear = preProcessGainNear;}

    @Keep
    @CalledByNative
    public int getAudioIOMode() {
        return audioIOMode;
    }

    @Keep
    @CalledByNative
    public void setAudioIOMode(int audioIOMode) {
        this.audioIOMode = audioIOMode;
    }

    @Keep
    @CalledByNative
    public int getAudioMode() {
        return audioMode;
    }

    @Keep
    @CalledByNative
    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }

    @Keep
    @CalledByNative
    public int getAudioBluetoothChange() {
        return audioBluetoothChange;
    }

    @Keep
    @CalledByNative
    public void setAudioBluetoothChange(int audioBluetoothChange) {
        this.audioBluetoothChange = audioBluetoothChange;
    }

    @Keep
    @CalledByNative
    public int getAudioAECDelay() {
        return audioAECDelay;
    }

    /**
     * No range check, so a negative delay is stored as passed.
     */
    @Keep
    @CalledByNative
    public void setAudioAECDelay(int audioAECDelay) {
        this.audioAECDelay = audioAECDelay;
    }

    @Keep
    @CalledByNative
    public int getAudioChangeAECType() {
        return audioChangeAECType;
    }

    @Keep
    @CalledByNative
    public void setAudioChangeAECType(int audioChangeAECType) {
        this.audioChangeAECType = audioChangeAECType;
    }

    @Keep
    @CalledByNative
    public float getAudioApmAecNlpValue() {
        return audioApmAecNlpValue;
    }

    /**
     * Stores the float as given, even outside 0.0f-7.0f.
     */
    @Keep
    @CalledByNative
    public void setAudioApmAecNlpValue(float audioApmAecNlpValue) {
        this.audioApmAecNlpValue = audioApmAecNlpValue;
    }

    @Keep
    @CalledByNative
    public float getAudioFarFixedGain() {
        return audioFarFixedGain;
    }

    /**
     * Values below 1 or above 14 are kept unchanged.
     */
    @Keep
    @CalledByNative
    public void setAudioFarFixedGain(float audioFarFixedGain) {
        this.audioFarFixedGain = audioFarFixedGain;
    }

    @Keep
    @CalledByNative
    public int getAudioApmSagcType() {
        return audioApmSagcType;
    }

    @Keep
    @CalledByNative
    public void setAudioApmSagcType(int audioApmSagcType) {
        this.audioApmSagcType = audioApmSagcType;
    }

    @Keep
    @CalledByNative
    public int getAudioApmCngLevel() {
        return audioApmCngLevel;
    }

    /**
     * Takes the code and not the decibel level; 1 and 0 are the two codes the field comment maps.
     */
    @Keep
    @CalledByNative
    public void setAudioApmCngLevel(int audioApmCngLevel) {
        this.audioApmCngLevel = audioApmCngLevel;
    }

    @Keep
    @CalledByNative
    public boolean isDtdEnabled() {
        return dtdEnabled;
    }

    @Keep
    @CalledByNative
    public void setDtdEnabled(boolean dtdEnabled) {
        this.dtdEnabled = dtdEnabled;
    }

    @Keep
    @CalledByNative
    public boolean isHowlingEnable() {
        return howlingEnable;
    }

    @Keep
    @CalledByNative
    public void setHowlingEnable(boolean howlingEnable) {
        this.howlingEnable = howlingEnable;
    }

    @Keep
    @CalledByNative
    public boolean isAinsEnable() {
        return ainsEnable;
    }

    /**
     * A plain flag write. Nothing in this class reacts to it, so the value matters only to
     * whatever reads it later.
     */
    @Keep
    @CalledByNative
    public void setAinsEnable(boolean ainsEnable) {
        this.ainsEnable = ainsEnable;
    }
}
