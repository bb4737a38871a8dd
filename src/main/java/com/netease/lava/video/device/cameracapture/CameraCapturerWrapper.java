/*
 * Wraps one camera capturer chosen at construction and forwards every capture call to it. The
 * constructor picks the first-generation or the Camera2-based implementation from a requested
 * type, and overrides the request when the device is on the Camera2 blocklist; after that each
 * method simply delegates to the held capturer. Most methods carry @CalledByNative, while the four
 * capability queries and the two media recorder methods do not. When the field is null, every call
 * does nothing or returns a fixed default: false for capability checks and -1 for the zoom and
 * flash queries.
 */
package com.netease.lava.video.device.cameracapture;

import android.content.Context;
import android.media.MediaRecorder;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.video.device.cameracapture.core.CameraCapturer;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.video.device.cameracapture.core.CapturerObserver;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.SurfaceTextureHelper;

import javax.annotation.Nullable;

public class CameraCapturerWrapper implements CameraVideoCapturer {
    /**
     * Package-private and set in the constructor, where every switch branch assigns it; all
     * delegating methods guard against it being null.
     */
    CameraCapturer cameraCapturer;
    private static final String TAG = "CameraCapturerWrapper";

    @CalledByNative
    public CameraCapturerWrapper(Context context, int cameraType, boolean captureToTexture,
                                 String cameraName, @Nullable CameraEventsHandler eventsHandler) {
        int camType = cameraType;

        // The blocklist check runs before the switch, so on listed devices even an explicit
        // request for type 2 ends up with the Camera1 implementation.
        if(Camera2Enumerator.isCamera2BlackList()) {
            Logging.w(TAG, "Device in Camera2 BlackList, use Camera1!");
            camType = 1;
        }

        Logging.i(TAG, "choosing cameraType: " + camType);
        // The handler may be null, as the parameter annotation allows, and is handed to whichever
        // capturer is built.
        Logging.i(TAG, "eventsHandler:" + eventsHandler);
        // 1: Camera1, 2: Camera2, otherwise Camera2 when supported
        switch(camType) {
            case 1:
                cameraCapturer = new Camera1Capturer(cameraName, eventsHandler, captureToTexture);
                break;
            // Type 2 builds the Camera2 capturer without asking Camera2Enumerator.isSupported;
            // only the default branch checks support and falls back to Camera1. For example, type
            // 0 on a device without Camera2 support gets Camera1Capturer.
            case 2:
                cameraCapturer = new Camera2Capturer(context, cameraName, eventsHandler, captureToTexture);
                break;
            default:
                if(Camera2Enumerator.isSupported(context)) {
                    cameraCapturer = new Camera2Capturer(context, cameraName, eventsHandler, captureToTexture);
                } else {
                    cameraCapturer = new Camera1Capturer(cameraName, eventsHandler, captureToTexture);
                }
                break;
        }
    }

    @Override
    @CalledByNative
    public void initialize(@Nullable SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        if(cameraCapturer != null) {
            cameraCapturer.initialize(surfaceTextureHelper, applicationContext, capturerObserver);
        }
    }

    @Override
    @CalledByNative
    public void startCapture(int width, int height, int framerate) {
        // Width, height and frame rate are passed through unchanged, with no checks made here.
        if(cameraCapturer != null) {
            cameraCapturer.startCapture(width, height, framerate);
        }
    }

    @Override
    @CalledByNative
    public void stopCapture() {
        if(cameraCapturer != null) {
            cameraCapturer.stopCapture();
        }
    }

    @Override
    @CalledByNative
    public void changeCaptureFormat(int width, int height, int framerate) {
        if(cameraCapturer != null) {
            cameraCapturer.changeCaptureFormat(width, height, framerate);
        }
    }

    @Override
    @CalledByNative
    public void dispose() {
        if(cameraCapturer != null) {
            cameraCapturer.dispose();
        }
    }

    @Override
    @CalledByNative
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        if(cameraCapturer != null) {
            // The switch handler is forwarded as given; with no capturer it is never called back.
            cameraCapturer.switchCamera(switchEventsHandler);
        }
    }

    @Override
    @CalledByNative
    public boolean isScreencast() {
        if(cameraCapturer != null) {
            return cameraCapturer.isScreencast();
        }

        return false;
    }


    @Override
    @CalledByNative
    public void setZoom(int zoomValue) {
        if(cameraCapturer != null) {
            cameraCapturer.setZoom(zoomValue);
        }
    }

    @Override
    @CalledByNative
    public int getCurrentZoom() {
        if(cameraCapturer != null) {
            return cameraCapturer.getCurrentZoom();
        }

        return -1;
    }


    @Override
    @CalledByNative
    public int getMaxZoom() {
        if(cameraCapturer != null) {
            return cameraCapturer.getMaxZoom();
        }

        return -1;
    }


    @Override
    @CalledByNative
    public int setFlash(boolean on) {
        if(cameraCapturer != null) {
            return cameraCapturer.setFlash(on);
        }
        return -1;
    }


    @Override
    @CalledByNative
    public void setMeteringAreas(float x, float y) {
        if(cameraCapturer != null) {
            cameraCapturer.setMeteringAreas(x, y);
        }
    }

    @Override
    @CalledByNative
    public void setFocusAreas(float x, float y) {
        if(cameraCapturer != null) {
            cameraCapturer.setFocusAreas(x, y);
        }
    }

    @CalledByNative
    public void printStackTrace() {
        if(cameraCapturer != null) {
            cameraCapturer.printStackTrace();
        }
    }

    /**
     * The capability queries report false without a capturer, so a missing capturer reads as an
     * unsupported feature rather than as an error.
     */
    @Override
    public boolean isCameraZoomSupported() {
        if(cameraCapturer != null) {
            return cameraCapturer.isCameraZoomSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        if(cameraCapturer != null) {
            return cameraCapturer.isCameraTorchSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        if(cameraCapturer != null) {
            return cameraCapturer.isCameraExposurePositionSupported();
        }
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        if(cameraCapturer != null) {
            return cameraCapturer.isCameraFocusSupported();
        }
        return false;
    }

    @Override
    @CalledByNative
    public void setFocusAndMeteringCallback(CameraVideoCapturer.AreaFocusCallback callback) {
        if(cameraCapturer != null) {
            cameraCapturer.setFocusAndMeteringCallback(callback);
        }
    }

    /**
     * Recorder attach and detach are forwarded along with their result handler; with no capturer
     * the handler is passed nowhere, so no result is delivered through it.
     */
    @Override
    public void addMediaRecorderToCamera(MediaRecorder mediaRecorder, MediaRecorderHandler resultHandler) {
        if(cameraCapturer != null) {
            cameraCapturer.addMediaRecorderToCamera(mediaRecorder, resultHandler);
        }
    }

    @Override
    public void removeMediaRecorderFromCamera(MediaRecorderHandler resultHandler) {
        if(cameraCapturer != null) {
            cameraCapturer.removeMediaRecorderFromCamera(resultHandler);
        }

    }


}
