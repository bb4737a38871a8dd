/*
 * Ns level codes from default (0) through very high (4); RTCAudioProcessingParam.nsLevel starts at
 * 0.
 */
package com.netease.lava.api.model;

public interface RTCAudioNsLevel {
    int kAudioNsLvlDefault = 0;
    int kAudioNsLvlLow = 1;
    int kAudioNsLvlMid = 2;
    int kAudioNsLvlHigh = 3;
    int kAudioNsLvlVeryHigh = 4;
}
