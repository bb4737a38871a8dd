/*
 * Stand-in for the WebRTC Java layer's EglBase (media library, package com.netease.lava.webrtc).
 * There is no GL here: an EglBase keeps its context, whether it has a surface and whether it was
 * released, and refuses the calls a real one would refuse in those states.
 */
package com.netease.lava.webrtc;

import javax.microedition.khronos.egl.EGL10;

public interface EglBase {
    interface Context {
    }

    int[] CONFIG_PIXEL_BUFFER = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
            EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};

    // A new context, sharing the given one's kind: EGL 1.0 for an EglBase10.Context, else EGL 1.4.
    static EglBase create(Context sharedContext, int[] configAttributes) {
        if (sharedContext instanceof EglBase10.Context) {
            return new EglBase10((EglBase10.Context) sharedContext, configAttributes);
        }
        return new EglBase14((EglBase14.Context) sharedContext, configAttributes);
    }

    static EglBase create(Context sharedContext) {
        return create(sharedContext, CONFIG_PIXEL_BUFFER);
    }

    static EglBase create() {
        return create(null, CONFIG_PIXEL_BUFFER);
    }

    Context getEglBaseContext();

    void createDummyPbufferSurface();

    void makeCurrent();

    void release();
}
