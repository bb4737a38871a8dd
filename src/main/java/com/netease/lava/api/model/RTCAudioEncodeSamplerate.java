/*
 * Selector codes for the encode sample rate, not rates in hertz themselves.
 */
package com.netease.lava.api.model;

public interface RTCAudioEncodeSamplerate {
    // SDK默认值,16000
    int kAudioSampleDefault = 0;
    int kAudioSample16K = 1;
    int kAudioSample48K = 2;
}
