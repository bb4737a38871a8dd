/*
 * Stand-in for the WebRTC Java layer's HardwareVideoEncoder (media library, package
 * com.netease.lava.webrtc), the MediaCodec encoder; here only its process-wide screen-cast flag,
 * which tunes encoding for screen content.
 */
package com.netease.lava.webrtc;

public class HardwareVideoEncoder {
    private static volatile boolean sScreenCast;

    public static void setScreenCast(boolean screenCast) {
        sScreenCast = screenCast;
    }

    private HardwareVideoEncoder() {
    }
}
