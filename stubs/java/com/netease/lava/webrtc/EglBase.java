/*
 * Stand-in for the WebRTC Java layer's EglBase (media library, package com.netease.lava.webrtc).
 * There is no GL here: an EglBase keeps its context, whether it has a surface and whether it was
 * released, and refuses the calls a real one would refuse in those states.
 */
package com.netease.lava.webrtc;

public interface EglBase {
    interface Context {
    }

    int[] CONFIG_PIXEL_BUFFER = {0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3033, 0x0001, 0x3038};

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
