/*
 * Stand-in for the WebRTC Java layer's TextureBufferImpl (media library, package
 * com.netease.lava.webrtc): a GL texture frame whose id and type can be changed; toI420 reads it
 * back through the YuvConverter on the given handler's thread.
 */
package com.netease.lava.webrtc;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private volatile Type type;
    private volatile int id;
    private final Matrix transformMatrix;
    private final Handler toI420Handler;
    private final YuvConverter yuvConverter;
    private final Runnable releaseCallback;
    private final AtomicInteger refCount = new AtomicInteger(1);

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, YuvConverter yuvConverter, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.transformMatrix = transformMatrix;
        this.toI420Handler = toI420Handler;
        this.yuvConverter = yuvConverter;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    public void setTextureId(int textureId) {
        this.id = textureId;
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
        if (toI420Handler.getLooper() == Looper.myLooper()) {
            return yuvConverter.convert(this);
        }
        final VideoFrame.I420Buffer[] result = new VideoFrame.I420Buffer[1];
        final CountDownLatch done = new CountDownLatch(1);
        // Posts to the end of the handler's queue and stops waiting if interrupted, possibly
        // returning null; WebRTC runs it at the front of the queue and waits uninterruptibly.
        toI420Handler.post(() -> {
            result[0] = yuvConverter.convert(this);
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * Unlike WebRTC's RefCountDelegate, nothing throws when a buffer whose count has reached zero
     * is retained or released again.
     */
    @Override
    public void retain() {
        refCount.incrementAndGet();
    }

    @Override
    public void release() {
        if (refCount.decrementAndGet() == 0 && releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
