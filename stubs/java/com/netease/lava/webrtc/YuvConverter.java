/*
 * Stand-in for the WebRTC Java layer's YuvConverter (media library, package
 * com.netease.lava.webrtc), which reads a GL texture back into I420. There is no GPU here: it
 * returns a black I420 frame of the texture's size.
 */
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

public class YuvConverter {
    public YuvConverter() {
    }

    public VideoFrame.I420Buffer convert(VideoFrame.TextureBuffer textureBuffer) {
        JavaI420Buffer i420 = JavaI420Buffer.allocate(textureBuffer.getWidth(), textureBuffer.getHeight());
        fill(i420.getDataU(), (byte) 128);
        fill(i420.getDataV(), (byte) 128);
        return i420;
    }

    /** Frees the converter's GL objects; there are none here. */
    public void release() {
    }

    private static void fill(ByteBuffer plane, byte value) {
        while (plane.hasRemaining()) {
            plane.put(value);
        }
    }
}
