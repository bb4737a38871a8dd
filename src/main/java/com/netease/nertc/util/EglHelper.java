/*
 * Native-callable EGL helpers. They wrap a raw EGL context as the EglBase.Context that the codec
 * factories take, create and release EglBase instances, and flush GL work.
 */
package com.netease.nertc.util;

import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10;
import com.netease.lava.webrtc.EglBase14;

@Keep
class EglHelper {
    @CalledByNative
    static private EglBase.Context getEglBaseContext(Object context) {
        // An EGL14 context maps to EglBase14 and a khronos EGL10 context maps to EglBase10. An
        // EglBase yields its own context. Any other object, null included, returns null.
        if (context instanceof EGLContext) {
            return new EglBase14.Context((EGLContext) context);
        } else if (context instanceof javax.microedition.khronos.egl.EGLContext) {
            return new EglBase10.Context((javax.microedition.khronos.egl.EGLContext) context);
        } else if (context instanceof EglBase) {
            return ((EglBase) context).getEglBaseContext();
        }
        return null;
    }

    @CalledByNative
    static private EglBase createEglBase() {
        return EglBase.create();
    }

    @CalledByNative
    static private EglBase createEglBaseWithPixelBuffer(EglBase.Context eglContext) {
        // Shares the given context, then creates a dummy pbuffer surface and makes it current on
        // the calling thread, so GL calls can run there without a window.
        EglBase eglBase = EglBase.create(eglContext, EglBase.CONFIG_PIXEL_BUFFER);
        eglBase.createDummyPbufferSurface();
        eglBase.makeCurrent();
        return eglBase;
    }

    @CalledByNative
    static private void release(EglBase eglBase) {
        if (eglBase != null)
            eglBase.release();
    }

    @CalledByNative
    static private void glFinish() {
        // Blocks until all GL commands submitted on the current context have finished.
        GLES20.glFinish();
    }
}
