/*
 * Stand-in for the camera library's Camera2Capturer (package
 * com.netease.lava.video.device.cameracapture): a camera2 capturer, here the plain camera of
 * core.CameraCapturer over the Camera2Enumerator listing. Frames are always I420 buffers, whatever
 * captureToTexture asks, as there is no GPU.
 */
package com.netease.lava.video.device.cameracapture;

import android.content.Context;

import com.netease.lava.video.device.cameracapture.core.CameraCapturer;

public class Camera2Capturer extends CameraCapturer {
    public Camera2Capturer(Context context, String cameraName, CameraEventsHandler eventsHandler,
                           boolean captureToTexture) {
        super(cameraName, eventsHandler, new Camera2Enumerator(context));
    }
}
