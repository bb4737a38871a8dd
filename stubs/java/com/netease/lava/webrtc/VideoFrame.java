/*
 * Stand-in for the WebRTC Java layer's VideoFrame (media library, package com.netease.lava.webrtc):
 * a reference-counted pixel buffer with a rotation and a timestamp in nanoseconds.
 */
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
    public interface Buffer extends RefCounted {
        int getWidth();

        int getHeight();

        // Returns a new I420 buffer that the caller releases.
        I420Buffer toI420();
    }

    public interface I420Buffer extends Buffer {
        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        if (buffer == null) {
            throw new IllegalArgumentException("buffer not allowed to be null");
        }
        if (rotation % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90");
        }
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }
}
