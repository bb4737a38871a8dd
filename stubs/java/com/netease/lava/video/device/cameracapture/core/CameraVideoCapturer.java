/*
 * Stand-in for the camera library's CameraVideoCapturer (package
 * com.netease.lava.video.device.cameracapture.core): the camera control API that native code
 * drives through CameraCapturerWrapper.
 */
package com.netease.lava.video.device.cameracapture.core;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaRecorder;

import com.netease.lava.webrtc.SurfaceTextureHelper;

public interface CameraVideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    // Result of a tap-to-focus or tap-to-meter request: the tapped area, or null on failure.
    interface AreaFocusCallback {
        void focusArea(Rect rect);

        void exposureArea(Rect rect);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    interface MediaRecorderHandler {
        void onMediaRecorderSuccess();

        void onMediaRecorderError(String errorDescription);
    }

    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                    CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture();

    void changeCaptureFormat(int width, int height, int framerate);

    void dispose();

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    boolean isScreencast();

    void setZoom(int zoomValue);

    int getCurrentZoom();

    int getMaxZoom();

    // 0 on success, -1 when the camera has no torch.
    int setFlash(boolean on);

    void setMeteringAreas(float x, float y);

    void setFocusAreas(float x, float y);

    boolean isCameraZoomSupported();

    boolean isCameraTorchSupported();

    boolean isCameraExposurePositionSupported();

    boolean isCameraFocusSupported();

    void setFocusAndMeteringCallback(AreaFocusCallback callback);

    void addMediaRecorderToCamera(MediaRecorder mediaRecorder, MediaRecorderHandler resultHandler);

    void removeMediaRecorderFromCamera(MediaRecorderHandler resultHandler);
}
