/*
 * Stand-in for the WebRTC Java layer's EglBase14 (media library, package com.netease.lava.webrtc),
 * the EGL 1.4 (android.opengl) flavour of EglBase. No GL here; see PlainEglBase.
 */
package com.netease.lava.webrtc;

import android.opengl.EGLContext;

public class EglBase14 extends PlainEglBase {
    public static class Context implements EglBase.Context {
        private final EGLContext eglContext;

        public Context(EGLContext eglContext) {
            this.eglContext = eglContext;
        }
    }

    private final Context context;

    EglBase14(Context sharedContext, int[] configAttributes) {
        super(configAttributes);
        this.context = new Context(sharedContext == null ? null : sharedContext.eglContext);
    }

    @Override
    public EglBase.Context getEglBaseContext() {
        return context;
    }
}
