/*
 * Two codes, off (0) and default (1); RTCAudioProcessingParam.noiseinType starts at 1.
 */
package com.netease.lava.api.model;

public interface RTCAudioNoisInType {
    int kAudioNoiseInOff = 0;
    int kAudioNoiseInDefault = 1;
}
