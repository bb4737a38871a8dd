/*
 * Holds one audio profile's settings as plain mutable fields with getters and setters, and formats
 * the encoder-related ones for logs. Nothing here checks or combines values, so the caller fills
 * them in.
 */
package com.netease.lava.nertc.impl.audio;

import android.support.annotation.NonNull;

import java.util.Locale;

public class RtcAudioProfileParam {
    private int audioEncodeSamplerate = 0;
    private int audioEncodeMaxbitrate = 0;
    private boolean audioUseStereoSender = false;
    private boolean audioUseStereoReceiver = false;
    private int audioEncodeMode = 0;

    /**
     * These three start at -1, unlike the encoder fields, which start at 0 or false.
     */
    private int audioSource = -1;
    private int audioStreamType = -1;
    private int audioModeType = -1;

    private boolean isDefault = false;


    public int getAudioEncodeSamplerate() {
        return audioEncodeSamplerate;
    }

    public void setAudioEncodeSamplerate(int audioEncodeSamplerate) {
        this.audioEncodeSamplerate = audioEncodeSamplerate;
    }

    public int getAudioEncodeMaxbitrate() {
        return audioEncodeMaxbitrate;
    }

    public void setAudioEncodeMaxbitrate(int audioEncodeMaxbitrate) {
        this.audioEncodeMaxbitrate = audioEncodeMaxbitrate;
    }

    public boolean isAudioUseStereoSender() {
        return audioUseStereoSender;
    }

    public void setAudioUseStereoSender(boolean audioUseStereoSender) {
        this.audioUseStereoSender = audioUseStereoSender;
    }

    public boolean isAudioUseStereoReceiver() {
        return audioUseStereoReceiver;
    }

    public void setAudioUseStereoReceiver(boolean audioUseStereoReceiver) {
        this.audioUseStereoReceiver = audioUseStereoReceiver;
    }

    public int getAudioEncodeMode() {
        return audioEncodeMode;
    }

    public void setAudioEncodeMode(int audioEncodeMode) {
        this.audioEncodeMode = audioEncodeMode;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public int getAudioStreamType() {
        return audioStreamType;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public int getAudioModeType() {
        return audioModeType;
    }

    public void setAudioModeType(int audioModeType) {
        this.audioModeType = audioModeType;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Only the encoder fields are printed, so source, stream type, mode type and isDefault are
     * left out. The sample rate prints as 48000 only when audioEncodeSamplerate is 2, and as 16000
     * for any other value, including 0. Encode mode 0 prints voip, and any other value prints
     * music. Locale.CHINA fixes number formatting regardless of the device locale.
     */
    @NonNull
    @Override
    public String toString() {

        String strSamlerate = "16000";
        if (audioEncodeSamplerate == 2) {
            strSamlerate = "48000";
        }

        return String.format(Locale.CHINA, "{encodeMode: %s,encodeSamplerate: %s,encodeMaxbitrate: %d," +
                        "stereoSender: %b,stereoReceiver: %b}",
                audioEncodeMode == 0 ? "voip" : "music",
                strSamlerate,
                audioEncodeMaxbitrate,
                audioUseStereoSender,audioUseStereoReceiver);
    }
}
