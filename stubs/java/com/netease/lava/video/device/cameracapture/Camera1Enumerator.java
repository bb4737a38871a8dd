/*
 * Stand-in for the camera library's Camera1Enumerator (package
 * com.netease.lava.video.device.cameracapture): lists the android.hardware.Camera devices, here
 * the two cameras of the stand-in under Camera1-style names.
 */
package com.netease.lava.video.device.cameracapture;

public class Camera1Enumerator extends StandInCameraEnumerator {
    public Camera1Enumerator() {
        super("Camera 0, Facing back, Orientation 90", "Camera 1, Facing front, Orientation 270");
    }
}
