/*
 * Stand-in for the WebRTC Java layer's EglBase10 (media library, package com.netease.lava.webrtc),
 * the EGL 1.0 (javax.microedition.khronos.egl) flavour of EglBase. No GL here; see PlainEglBase.
 */
package com.netease.lava.webrtc;

import javax.microedition.khronos.egl.EGLContext;

public class EglBase10 extends PlainEglBase {
    public static class Context implements EglBase.Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }
    }

    private final Context context;

    EglBase10(Context sharedContext, int[] configAttributes) {
        super(configAttributes);
        this.context = new Context(sharedContext == null ? null : sharedContext.eglContext);
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return context;
    }
}
