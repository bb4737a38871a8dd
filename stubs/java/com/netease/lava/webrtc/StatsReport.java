/*
 * Stand-in for the WebRTC Java layer's StatsReport (media library, package
 * com.netease.lava.webrtc), a stats holder. Only its type is named here (StatsObserver).
 */
package com.netease.lava.webrtc;

public class StatsReport {
}
