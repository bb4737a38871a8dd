/*
 * Stand-in for the WebRTC Java layer's MediaCodecUtils (media library, package
 * com.netease.lava.webrtc): MediaCodec name constants.
 */
package com.netease.lava.webrtc;

class MediaCodecUtils {
    // Name prefixes of Android's software codecs.
    static final String[] SOFTWARE_IMPLEMENTATION_PREFIXES = {"OMX.google.", "OMX.SEC.", "c2.android."};

    private MediaCodecUtils() {
    }
}
