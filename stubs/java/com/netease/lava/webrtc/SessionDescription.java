/*
 * Stand-in for the WebRTC Java layer's SessionDescription (media library, package
 * com.netease.lava.webrtc), an SDP holder. Only its type is named here (SdpObserver).
 */
package com.netease.lava.webrtc;

public class SessionDescription {
}
