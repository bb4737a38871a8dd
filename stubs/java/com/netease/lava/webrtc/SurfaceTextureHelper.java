/*
 * Stand-in for the WebRTC Java layer's SurfaceTextureHelper (media library, package
 * com.netease.lava.webrtc), which owns the SurfaceTexture and GL thread that cameras draw into.
 * Only its type is named here (camera capturers' initialize); native code passes it or null.
 */
package com.netease.lava.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }
}
