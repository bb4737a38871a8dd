/*
 * Integer codes picking the audio playback layer: default, OpenSL, Java or mixed.
 */
package com.netease.lava.api.model;

/**
 * 音频播放模式
 *
 */
public interface RtcAudioLayer {

    int kPlatformDefaultAudio = 0;

    int kAndroidOpenSLAudio = 1;

    int kAndroidJavaAudio = 2;

    int kAndroidJavaInputAndOpenSLESOutputAudio = 3;
}
