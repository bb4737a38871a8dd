/*
 * Stand-in for the WebRTC Java layer's CameraVideoCapturer (media library, package
 * com.netease.lava.webrtc). It is joined to the camera library's API that native code drives:
 * declared as core.CameraVideoCapturer, so CameraVideoCapturer.AreaFocusCallback and
 * CameraEventsHandler named here are the core types, and AreaFocus reports to the same callbacks
 * that CameraCapturerWrapper hands on.
 */
package com.netease.lava.webrtc;

public interface CameraVideoCapturer
        extends com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer {
}
