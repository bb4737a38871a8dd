/*
 * Part of the stand-in for the WebRTC Java layer's EglBase (media library, package
 * com.netease.lava.webrtc): the state both EglBase10 and EglBase14 keep, as there is no GL here.
 */
package com.netease.lava.webrtc;

/**
 * Creates no EGL objects: createDummyPbufferSurface only sets a flag and makeCurrent binds
 * nothing, while WebRTC's EglBase creates and binds a real pbuffer surface.
 */
abstract class PlainEglBase implements EglBase {
    private static final int EGL_SURFACE_TYPE = 0x3033;
    private static final int EGL_PBUFFER_BIT = 0x0001;

    private final int[] configAttributes;
    private boolean hasSurface;
    private boolean released;

    PlainEglBase(int[] configAttributes) {
        this.configAttributes = configAttributes;
    }

    @Override
    public synchronized void createDummyPbufferSurface() {
        checkNotReleased();
        if (hasSurface) {
            throw new RuntimeException("Already has an EGLSurface");
        }
        if (!allowsPbuffer()) {
            throw new RuntimeException("Failed to create pixel buffer surface: config has no pbuffer bit");
        }
        hasSurface = true;
    }

    @Override
    public synchronized void makeCurrent() {
        checkNotReleased();
        if (!hasSurface) {
            throw new RuntimeException("No EGLSurface - can't make current");
        }
    }

    @Override
    public synchronized void release() {
        checkNotReleased();
        hasSurface = false;
        released = true;
    }

    private void checkNotReleased() {
        if (released) {
            throw new RuntimeException("This object has been released");
        }
    }

    private boolean allowsPbuffer() {
        for (int i = 0; configAttributes != null && i + 1 < configAttributes.length; i += 2) {
            if (configAttributes[i] == EGL_SURFACE_TYPE) {
                return (configAttributes[i + 1] & EGL_PBUFFER_BIT) != 0;
            }
        }
        return false;
    }
}
