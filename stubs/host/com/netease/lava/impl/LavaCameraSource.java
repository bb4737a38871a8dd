/*
 * Engine stand-in (host side, not the product): the camera video source of one LavaEngineStandIn.
 * It opens the camera the way the native engine does, through the Java helpers it calls:
 * CameraEnumeratorWrapper to list and pick the device, CameraCapturerWrapper to capture, and a
 * LavaNativeCapturerObserver (created with the engine handle as its native source) that brings the
 * frames back through its natives to the engine.
 */
package com.netease.lava.impl;

import com.netease.lava.api.model.RTCResult;
import com.netease.lava.video.device.cameracapture.CameraCapturerWrapper;
import com.netease.lava.video.device.cameracapture.CameraEnumeratorWrapper;

final class LavaCameraSource {
    private final LavaEngineStandIn engine;
    private CameraCapturerWrapper capturer;
    private boolean front;
    private int width;
    private int height;
    private int frameRate;
    /** Set by the observer's natives. */
    volatile boolean started;
    volatile long frames;

    LavaCameraSource(LavaEngineStandIn engine) {
        this.engine = engine;
    }

    boolean isOpen() {
        return capturer != null;
    }

    CameraCapturerWrapper capturer() {
        return capturer;
    }

    /**
     * Opens the front or back camera at the size and rate, or changes the format of the open one.
     * kDeviceNotFound when no camera faces that way.
     */
    int open(boolean front, int width, int height, int frameRate) {
        if (capturer != null && this.front == front) {
            if (this.width != width || this.height != height || this.frameRate != frameRate) {
                capturer.changeCaptureFormat(width, height, frameRate);
                this.width = width;
                this.height = height;
                this.frameRate = frameRate;
            }
            return RTCResult.kNoError;
        }
        close();
        int cameraType = engine.config.getCameraType();
        CameraEnumeratorWrapper enumerator = new CameraEnumeratorWrapper(engine.context, cameraType);
        String name = null;
        String[] names = enumerator.getDeviceNames();
        if (names != null) {
            for (String candidate : names) {
                if (front ? enumerator.isFrontFacing(candidate) : enumerator.isBackFacing(candidate)) {
                    name = candidate;
                    break;
                }
            }
        }
        if (name == null) {
            return RTCResult.kDeviceNotFound;
        }
        capturer = new CameraCapturerWrapper(engine.context, cameraType, false, name,
                engine.config.getCameraEventsHandler());
        capturer.initialize(null, engine.context, new LavaNativeCapturerObserver(engine.handle));
        capturer.startCapture(width, height, frameRate);
        this.front = front;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        return RTCResult.kNoError;
    }

    void switchCamera() {
        capturer.switchCamera(null);
        front = !front;
    }

    void close() {
        if (capturer != null) {
            CameraCapturerWrapper closing = capturer;
            capturer = null;
            closing.stopCapture();
            closing.dispose();
        }
    }
}
