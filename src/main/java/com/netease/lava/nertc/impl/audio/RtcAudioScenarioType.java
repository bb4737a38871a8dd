/*
 * Integer constants 0 to 2 naming the audio scenarios.
 */
package com.netease.lava.nertc.impl.audio;

public interface RtcAudioScenarioType {
    int RtcAudioScenarioDefault = 0;      //默认
    int RtcAudioScenarioSpeech = 1;       //语音场景
    int RtcAudioScenarioMusic = 2;        //音乐场景
}
