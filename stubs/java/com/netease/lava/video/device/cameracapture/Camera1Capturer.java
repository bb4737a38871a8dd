/*
 * Stand-in for the camera library's Camera1Capturer (package
 * com.netease.lava.video.device.cameracapture): an android.hardware.Camera capturer, here the
 * plain camera of core.CameraCapturer over the Camera1Enumerator listing. Frames are always I420
 * buffers, whatever captureToTexture asks, as there is no GPU.
 */
package com.netease.lava.video.device.cameracapture;

import com.netease.lava.video.device.cameracapture.core.CameraCapturer;

public class Camera1Capturer extends CameraCapturer {
    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler,
                           boolean captureToTexture) {
        super(cameraName, eventsHandler, new Camera1Enumerator());
    }
}
