package com.netease.lava.api.model;

/**
 * Int codes for aecType. RTCAudioProcessingParam starts aecType at 1, which is kAudioAecDefault.
 */
public interface RTCAudioAecType {
    int kAudioAecOff = 0;
    int kAudioAecDefault = 1;//mix with soft
    int kAudioAEC3 = 2;//only soft
    int kAudioAECM = 3;//only soft
    int kAudioAEC = 4;//only soft
    int kAudioAECBuiltIn = 5;
    int kAudioAecAll = 6;// last
}
