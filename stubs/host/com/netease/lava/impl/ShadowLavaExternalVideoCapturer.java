/*
 * Engine stand-in (host side, not the product): Robolectric shadow of the natives of
 * LavaExternalVideoCapturer. The capturer becomes the video source of the engine of its handle:
 * setFormat gives the stream's format, and each NV21 frame put goes the engine's local video path.
 */
package com.netease.lava.impl;

import com.netease.lava.api.model.RTCResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LavaExternalVideoCapturer.class)
public class ShadowLavaExternalVideoCapturer {

    @Implementation
    protected void nativeCreate(long engine) {
        LavaEngineStandIn.of(engine).createExternalCapturer();
    }

    @Implementation
    protected void nativeSetFormat(long engine, int width, int height, int framerate) {
        LavaEngineStandIn.of(engine).setExternalFormat(width, height, framerate);
    }

    @Implementation
    protected int nativePutData(long engine, byte[] yuv, int width, int height, int rotation) {
        LavaEngineStandIn standIn = LavaEngineStandIn.find(engine);
        return standIn == null ? RTCResult.kErrorNotInitialized : standIn.putExternalData(yuv, width, height, rotation);
    }

    @Implementation
    protected void nativeDestroy(long engine) {
        LavaEngineStandIn standIn = LavaEngineStandIn.find(engine);
        if (standIn != null) {
            standIn.destroyExternalCapturer();
        }
    }
}
