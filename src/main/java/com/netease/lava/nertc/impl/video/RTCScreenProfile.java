/*
 * Integer codes naming the screen-share resolution profiles: 480p, 720p and 1080p.
 */
package com.netease.lava.nertc.impl.video;

public interface RTCScreenProfile {
    int profile480P = 0;
    int profileHD720P = 1;
    int profileHD1080P = 2;
}
