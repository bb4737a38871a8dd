/*
 * Stand-in for the WebRTC Java layer's CameraEnumerationAndroid (media library, package
 * com.netease.lava.webrtc). It is joined to the camera library's class: it extends
 * core.CameraEnumerationAndroid, so CameraEnumerationAndroid.CaptureFormat named here is the core
 * type.
 */
package com.netease.lava.webrtc;

public class CameraEnumerationAndroid
        extends com.netease.lava.video.device.cameracapture.core.CameraEnumerationAndroid {
}
