/*
 * Stand-in for the WebRTC Java layer's CapturerObserver (media library, package
 * com.netease.lava.webrtc). It is joined to the camera library's interface: declared as
 * core.CapturerObserver, so an observer of either name takes a capturer's start, stop and frames.
 */
package com.netease.lava.webrtc;

public interface CapturerObserver
        extends com.netease.lava.video.device.cameracapture.core.CapturerObserver {
}
