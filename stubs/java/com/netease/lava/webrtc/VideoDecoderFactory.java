/*
 * Stand-in for the WebRTC Java layer's VideoDecoderFactory interface (media library, package
 * com.netease.lava.webrtc): what hands the engine its video decoders.
 */
package com.netease.lava.webrtc;

public interface VideoDecoderFactory {
}
