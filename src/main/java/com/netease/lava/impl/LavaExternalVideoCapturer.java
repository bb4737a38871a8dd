/*
 * Feeds externally produced YUV frames into a native engine identified by a handle. The
 * constructor creates the native side, setFormat configures it, putData feeds it and release tears
 * it down. setFormat has to run before putData, because putData sends the width and height that
 * setFormat stored.
 */
package com.netease.lava.impl;

import com.netease.lava.api.IVideoCapturer;

public class LavaExternalVideoCapturer implements IVideoCapturer {
    private volatile long engine;
    private int quality;
    private int width;
    private int height;

    /**
     * Create
     * @param engine engine
     */
    public LavaExternalVideoCapturer(long engine) {
        this.engine = engine;
        nativeCreate(engine);
    }

    @Override
    public void setFormat(int width, int height, int framerate) {
        if (engine > 0){
            // Quality is the pixel count; for example, 1280x720 gives 921600.
            quality = width * height;
            this.width = width;
            this.height = height;
            nativeSetFormat(engine, width, height, framerate);
        }
    }

    /**
     * push yuv data of the size given to setFormat
     * @param yuv yuv
     * @param length length
     * @param rotation rotation
     * @param timestamp timestamp
     * @return int
     */
    @Override
    public int putData(byte[] yuv, int length, int rotation, int timestamp) {
        if (engine > 0) {
            return nativePutData(engine, yuv, width, height, rotation);
        }
        // Returned once the handle is zero or negative, for example after release.
        return -1;
    }

    public int getQuality() {
        return quality;
    }

    public void release() {
        nativeDestroy(engine);
        // Zeroing the volatile handle turns later setFormat and putData calls into no-ops on any
        // thread.
        engine = 0;
    }

    private native void nativeCreate(long engine);

    private native void nativeSetFormat(long engine, int width, int height, int framerate);

    private native int nativePutData(long engine, byte[] yuv, int width, int height, int rotation);

    private native void nativeDestroy(long engine);

}
