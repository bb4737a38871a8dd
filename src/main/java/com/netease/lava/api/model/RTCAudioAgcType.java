/*
 * Agc type codes from off (0) to soft-with-builtin (4); RTCAudioProcessingParam.agcType starts at
 * kAudioAgcDefault.
 */
package com.netease.lava.api.model;

public interface RTCAudioAgcType {
    int kAudioAgcOff = 0;
    int kAudioAgcDefault = 1; // same as kAudioAgcSoft
    int kAudioAgcSoft = 2;
    int kAudioAgcBuildIn = 3;
    int kAudioAgcSoftWithBuiltin = 4;
}
