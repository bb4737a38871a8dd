/*
 * Stand-in for the WebRTC Java layer's JavaI420Buffer (media library, package
 * com.netease.lava.webrtc): an I420 buffer held in Java memory, three planes of one direct
 * ByteBuffer, reference-counted.
 */
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideU;
    private final int strideV;
    private final AtomicInteger refCount = new AtomicInteger(1);

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU,
                           int strideU, ByteBuffer dataV, int strideV) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
    }

    /**
     * Packed planes: Y with stride width, then U and V with stride (width + 1) / 2 and
     * (height + 1) / 2 rows each.
     */
    public static JavaI420Buffer allocate(int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int sizeY = width * height;
        int sizeUV = chromaWidth * chromaHeight;
        // allocateDirect gives memory that the garbage collector reclaims; WebRTC's JavaI420Buffer
        // takes this block from native allocation and frees it when release brings the count to
        // zero.
        ByteBuffer buffer = ByteBuffer.allocateDirect(sizeY + 2 * sizeUV);
        return new JavaI420Buffer(width, height, plane(buffer, 0, sizeY), width,
                plane(buffer, sizeY, sizeUV), chromaWidth,
                plane(buffer, sizeY + sizeUV, sizeUV), chromaWidth);
    }

    private static ByteBuffer plane(ByteBuffer buffer, int offset, int size) {
        ByteBuffer view = buffer.duplicate();
        view.position(offset);
        view.limit(offset + size);
        return view.slice();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    // Each call returns a fresh view over the plane, positioned at its start.
    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideU;
    }

    @Override
    public int getStrideV() {
        return strideV;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    /**
     * Only the check for going below zero is kept here; reaching zero runs no release callback,
     * unlike WebRTC's JavaI420Buffer.
     */
    @Override
    public void release() {
        if (refCount.decrementAndGet() < 0) {
            throw new IllegalStateException("release() called on an object with refcount < 1");
        }
    }
}
