/*
 * Ns type codes from off (0) to soft-with-builtin (4); RTCAudioProcessingParam.nsType starts at
 * kAudioNsDefault.
 */
package com.netease.lava.api.model;

public interface RTCAudioNsType {
    int kAudioNsOff = 0;
    int kAudioNsDefault = 1; // same as kAudioNsSoft
    int kAudioNsSoft = 2;
    int kAudioNsBuildIn = 3;
    int kAudioNsSoftWithBuiltin = 4;
}
