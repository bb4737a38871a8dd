/*
 * Numbers video profiles from 1 for low to 4 for 1080p, with kVideoProfileMAX aliasing the 1080p
 * value 4.
 */
package com.netease.lava.api.model;

/**
 * Video Profile
 *
 */

public interface RTCVideoProfile {

    int kVideoProfileLow = 1;

    int kVideoProfileStandard = 2;

    int kVideoProfileHD720P = 3;

    int kVideoProfileHD1080p = 4;

    int kVideoProfileMAX = kVideoProfileHD1080p;

}
