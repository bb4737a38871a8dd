/*
 * Stand-in for the camera library's CameraCapturer (package
 * com.netease.lava.video.device.cameracapture.core), the session logic shared by the Camera1 and
 * Camera2 capturers. A plain camera: once started it delivers I420 frames of the requested size
 * and rate, in one solid colour per camera (back red, front green), with rotation 0, on its own
 * thread; it answers zoom, torch (back camera only), focus and exposure. No camera hardware is
 * used.
 */
package com.netease.lava.video.device.cameracapture.core;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaRecorder;

import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.SurfaceTextureHelper;
import com.netease.lava.webrtc.VideoFrame;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class CameraCapturer implements CameraVideoCapturer {
    private static final String TAG = "CameraCapturer";
    private static final int MAX_ZOOM = 10;
    // Side of the reported focus or metering area, centred on the tapped point.
    private static final int FOCUS_AREA_SIZE = 200;
    // BT.601 YUV of the solid colours: red for a back camera, green for a front one.
    private static final byte[] BACK_YUV = {81, 90, (byte) 240};
    private static final byte[] FRONT_YUV = {(byte) 145, 54, 34};

    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private final Object lock = new Object();

    private String cameraName;
    private CapturerObserver capturerObserver;
    private ScheduledExecutorService captureExecutor;
    private ScheduledFuture<?> frameTask;
    private Thread captureThread;
    private int width;
    private int height;
    private int framerate;
    private boolean firstFrame;
    private int zoom;
    private AreaFocusCallback areaFocusCallback;

    public CameraCapturer(String cameraName, CameraEventsHandler eventsHandler,
                          CameraEnumerator enumerator) {
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
        this.enumerator = enumerator;
    }

    /**
     * This stub's initialize ignores surfaceTextureHelper and applicationContext and keeps only
     * the observer, where a real capturer uses them to open the camera and receive its frames.
     */
    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        synchronized (lock) {
            this.capturerObserver = capturerObserver;
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Logging.i(TAG, "startCapture: " + cameraName + " " + width + "x" + height + "@" + framerate);
        CapturerObserver observer;
        String error = null;
        synchronized (lock) {
            observer = capturerObserver;
            if (observer == null) {
                Logging.e(TAG, "startCapture before initialize");
                return;
            }
            if (captureExecutor != null) {
                Logging.w(TAG, "startCapture: already capturing");
                return;
            }
            if (enumerator.getDeviceIndexByName(cameraName) < 0) {
                error = "Unknown camera: " + cameraName;
            } else if (width <= 0 || height <= 0 || framerate <= 0) {
                error = "Invalid capture format: " + width + "x" + height + "@" + framerate;
            } else {
                this.width = width;
                this.height = height;
                this.framerate = framerate;
                firstFrame = true;
                captureExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, "CameraCapturer");
                    captureThread = thread;
                    return thread;
                });
            }
        }
        if (error != null) {
            Logging.e(TAG, error);
            if (eventsHandler != null) {
                eventsHandler.onCameraError(error);
            }
            observer.onCapturerStarted(false);
            return;
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        observer.onCapturerStarted(true);
        synchronized (lock) {
            scheduleFrames();
        }
    }

    // Called with lock held.
    private void scheduleFrames() {
        if (captureExecutor == null) {
            return;
        }
        long periodNs = 1_000_000_000L / framerate;
        frameTask = captureExecutor.scheduleAtFixedRate(this::deliverFrame, periodNs, periodNs,
                TimeUnit.NANOSECONDS);
    }

    private void deliverFrame() {
        CapturerObserver observer;
        int frameWidth;
        int frameHeight;
        boolean first;
        byte[] yuv;
        synchronized (lock) {
            if (captureExecutor == null || capturerObserver == null) {
                return;
            }
            observer = capturerObserver;
            frameWidth = width;
            frameHeight = height;
            first = firstFrame;
            firstFrame = false;
            yuv = enumerator.isFrontFacing(cameraName) ? FRONT_YUV : BACK_YUV;
        }
        JavaI420Buffer buffer = JavaI420Buffer.allocate(frameWidth, frameHeight);
        fill(buffer.getDataY(), yuv[0]);
        fill(buffer.getDataU(), yuv[1]);
        fill(buffer.getDataV(), yuv[2]);
        VideoFrame frame = new VideoFrame(buffer, 0, System.nanoTime());
        if (first && eventsHandler != null) {
            eventsHandler.onFirstFrameAvailable();
        }
        observer.onFrameCaptured(frame);
        buffer.release();
    }

    private static void fill(ByteBuffer plane, byte value) {
        byte[] bytes = new byte[plane.remaining()];
        Arrays.fill(bytes, value);
        plane.put(bytes);
    }

    @Override
    public void stopCapture() {
        ScheduledExecutorService executor;
        CapturerObserver observer;
        synchronized (lock) {
            executor = captureExecutor;
            observer = capturerObserver;
            captureExecutor = null;
            frameTask = null;
            captureThread = null;
        }
        if (executor == null) {
            return;
        }
        Logging.i(TAG, "stopCapture: " + cameraName);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (observer != null) {
            observer.onCapturerStopped();
        }
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        Logging.i(TAG, "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
        if (width <= 0 || height <= 0 || framerate <= 0) {
            Logging.e(TAG, "changeCaptureFormat: invalid format");
            return;
        }
        synchronized (lock) {
            this.width = width;
            this.height = height;
            if (this.framerate != framerate) {
                this.framerate = framerate;
                if (frameTask != null) {
                    frameTask.cancel(false);
                    scheduleFrames();
                }
            }
        }
    }

    @Override
    public void dispose() {
        stopCapture();
        synchronized (lock) {
            capturerObserver = null;
            areaFocusCallback = null;
        }
    }

    /**
     * Moves to the next listed camera. Zoom starts over on the new camera.
     */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        String name;
        boolean capturing;
        synchronized (lock) {
            int index = enumerator.getDeviceIndexByName(cameraName);
            name = names[(index + 1) % names.length];
            cameraName = name;
            zoom = 0;
            capturing = captureExecutor != null;
        }
        Logging.i(TAG, "switchCamera to " + name);
        if (capturing && eventsHandler != null) {
            eventsHandler.onCameraOpening(name);
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(name));
        }
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /**
     * This stub's setZoom only stores the value for getCurrentZoom, and getMaxZoom returns a fixed
     * 10 for every camera, where a real camera changes its zoom and reports the maximum its device
     * allows.
     */
    @Override
    public void setZoom(int zoomValue) {
        if (zoomValue < 0 || zoomValue > MAX_ZOOM) {
            Logging.e(TAG, "setZoom: " + zoomValue + " out of 0.." + MAX_ZOOM);
            return;
        }
        synchronized (lock) {
            zoom = zoomValue;
        }
    }

    @Override
    public int getCurrentZoom() {
        synchronized (lock) {
            return zoom;
        }
    }

    @Override
    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    /**
     * This stub's setFlash ignores on and changes no torch, where a real camera switches its
     * torch; it returns 0 whenever the current camera is the back one and -1 otherwise.
     */
    @Override
    public int setFlash(boolean on) {
        return isCameraTorchSupported() ? 0 : -1;
    }

    // The reported area is null while the camera is not capturing.
    @Override
    public void setMeteringAreas(float x, float y) {
        AreaFocusCallback callback;
        Rect rect;
        synchronized (lock) {
            callback = areaFocusCallback;
            rect = tapArea(x, y);
        }
        if (callback != null) {
            callback.exposureArea(rect);
        }
    }

    @Override
    public void setFocusAreas(float x, float y) {
        AreaFocusCallback callback;
        Rect rect;
        synchronized (lock) {
            callback = areaFocusCallback;
            rect = tapArea(x, y);
        }
        if (callback != null) {
            callback.focusArea(rect);
        }
    }

    // Called with lock held.
    private Rect tapArea(float x, float y) {
        if (captureExecutor == null) {
            return null;
        }
        int half = FOCUS_AREA_SIZE / 2;
        return new Rect(Math.round(x) - half, Math.round(y) - half,
                Math.round(x) + half, Math.round(y) + half);
    }

    @Override
    public boolean isCameraZoomSupported() {
        return true;
    }

    // Only a back camera has a torch.
    @Override
    public boolean isCameraTorchSupported() {
        synchronized (lock) {
            return enumerator.isBackFacing(cameraName);
        }
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return true;
    }

    @Override
    public boolean isCameraFocusSupported() {
        return true;
    }

    @Override
    public void setFocusAndMeteringCallback(AreaFocusCallback callback) {
        synchronized (lock) {
            areaFocusCallback = callback;
        }
    }

    @Override
    public void addMediaRecorderToCamera(MediaRecorder mediaRecorder, MediaRecorderHandler resultHandler) {
        if (resultHandler != null) {
            resultHandler.onMediaRecorderError("MediaRecorder is not supported by this camera.");
        }
    }

    @Override
    public void removeMediaRecorderFromCamera(MediaRecorderHandler resultHandler) {
        if (resultHandler != null) {
            resultHandler.onMediaRecorderError("No MediaRecorder is attached to this camera.");
        }
    }

    // Logs where the capture thread is, to see what holds a frozen camera.
    public void printStackTrace() {
        Thread thread;
        synchronized (lock) {
            thread = captureThread;
        }
        if (thread == null) {
            return;
        }
        Logging.d(TAG, "CameraCapturer stack trace:");
        for (StackTraceElement element : thread.getStackTrace()) {
            Logging.d(TAG, element.toString());
        }
    }
}
