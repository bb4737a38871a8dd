/*
 * Stand-in for the WebRTC Java layer's VideoEncoderFactory interface (media library, package
 * com.netease.lava.webrtc): what hands the engine its video encoders.
 */
package com.netease.lava.webrtc;

public interface VideoEncoderFactory {
}
