/*
 * Engine stand-in (host side, not the product): Robolectric shadow of the natives of
 * LavaNativeCapturerObserver. The native source is the handle of a LavaEngineStandIn; captured
 * frames go to that engine's local video path. Frames for an engine already disposed are dropped,
 * as a detached native source drops them.
 */
package com.netease.lava.impl;

import com.netease.lava.webrtc.VideoFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LavaNativeCapturerObserver.class)
public class ShadowLavaNativeCapturerObserver {

    @Implementation
    protected static void nativeCapturerStarted(long nativeSource, boolean success) {
        LavaEngineStandIn engine = LavaEngineStandIn.find(nativeSource);
        if (engine != null) {
            engine.camera.started = success;
        }
    }

    @Implementation
    protected static void nativeCapturerStopped(long nativeSource) {
        LavaEngineStandIn engine = LavaEngineStandIn.find(nativeSource);
        if (engine != null) {
            engine.camera.started = false;
        }
    }

    @Implementation
    protected static void nativeOnFrameCaptured(long nativeSource, VideoFrame frame) {
        LavaEngineStandIn engine = LavaEngineStandIn.find(nativeSource);
        if (engine != null) {
            engine.camera.frames++;
            engine.onLocalFrame(frame);
        }
    }
}
