/*
 * Stand-in for the WebRTC Java layer's YuvHelper (media library, package com.netease.lava.webrtc):
 * packs strided I420 planes into one tight I420 or NV21 buffer, in plain Java. It extends the
 * project's own com.netease.nertc.util.YuvHelper (getI420/putI420), so both sets of plane copies
 * are reachable under this name.
 */
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper extends com.netease.nertc.util.YuvHelper {
    /**
     * Writes Y (stride width), U and V (stride (width + 1) / 2, (height + 1) / 2 rows) back to back
     * from index 0 of dst. The sources are read from their index 0; no position is moved.
     */
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int sizeY = width * height;
        int sizeUV = chromaWidth * chromaHeight;
        checkCapacity(dst, sizeY + 2 * sizeUV, width, height);
        copyPlane(srcY, srcStrideY, dst, 0, width, width, height);
        copyPlane(srcU, srcStrideU, dst, sizeY, chromaWidth, chromaWidth, chromaHeight);
        copyPlane(srcV, srcStrideV, dst, sizeY + sizeUV, chromaWidth, chromaWidth, chromaHeight);
    }

    /**
     * Writes Y (stride width) and then interleaved V/U rows (stride 2 * ((width + 1) / 2)) from
     * index 0 of dst.
     */
    public static void I420ToNV21(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int sizeY = width * height;
        checkCapacity(dst, sizeY + 2 * chromaWidth * chromaHeight, width, height);
        copyPlane(srcY, srcStrideY, dst, 0, width, width, height);
        for (int row = 0; row < chromaHeight; row++) {
            int out = sizeY + row * 2 * chromaWidth;
            for (int col = 0; col < chromaWidth; col++) {
                dst.put(out + 2 * col, srcV.get(row * srcStrideV + col));
                dst.put(out + 2 * col + 1, srcU.get(row * srcStrideU + col));
            }
        }
    }

    private static void checkCapacity(ByteBuffer dst, int minSize, int width, int height) {
        if (dst.capacity() < minSize) {
            throw new IllegalArgumentException("Expected destination buffer capacity to be at least "
                    + minSize + " for " + width + "x" + height + ", was " + dst.capacity());
        }
    }

    private static void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int dstOffset,
                                  int dstStride, int width, int height) {
        ByteBuffer from = src.duplicate();
        ByteBuffer to = dst.duplicate();
        byte[] row = new byte[width];
        for (int i = 0; i < height; i++) {
            from.position(i * srcStride);
            from.get(row, 0, width);
            to.position(dstOffset + i * dstStride);
            to.put(row, 0, width);
        }
    }
}
