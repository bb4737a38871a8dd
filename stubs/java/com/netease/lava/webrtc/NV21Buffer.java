/*
 * Stand-in for the WebRTC Java layer's NV21Buffer (media library, package
 * com.netease.lava.webrtc): wraps an NV21 byte array (Y plane, then interleaved V/U rows of
 * 2 * ((width + 1) / 2) bytes); toI420 converts it in Java.
 */
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class NV21Buffer implements VideoFrame.Buffer {
    private final byte[] data;
    private final int width;
    private final int height;
    private final Runnable releaseCallback;
    private final AtomicInteger refCount = new AtomicInteger(1);

    public NV21Buffer(byte[] data, int width, int height, Runnable releaseCallback) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int sizeY = width * height;
        if (data.length < sizeY + 2 * chromaWidth * chromaHeight) {
            throw new IllegalArgumentException("NV21 data too small: " + data.length + " for "
                    + width + "x" + height);
        }
        JavaI420Buffer i420 = JavaI420Buffer.allocate(width, height);
        ByteBuffer dataY = i420.getDataY();
        ByteBuffer dataU = i420.getDataU();
        ByteBuffer dataV = i420.getDataV();
        for (int row = 0; row < height; row++) {
            dataY.position(row * i420.getStrideY());
            dataY.put(data, row * width, width);
        }
        for (int row = 0; row < chromaHeight; row++) {
            int src = sizeY + row * 2 * chromaWidth;
            for (int col = 0; col < chromaWidth; col++) {
                dataV.put(row * i420.getStrideV() + col, data[src + 2 * col]);
                dataU.put(row * i420.getStrideU() + col, data[src + 2 * col + 1]);
            }
        }
        return i420;
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    /**
     * A release past zero passes silently in this stub and never reruns the callback; WebRTC's
     * NV21Buffer throws IllegalStateException there instead.
     */
    @Override
    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
