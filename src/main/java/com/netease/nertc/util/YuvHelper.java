/*
 * Copies an I420 image between a strided ByteBuffer and a packed byte array. The array holds the
 * full Y plane, then U, then V, with each row exactly its plane width long. getI420 gathers rows
 * out of the buffer and putI420 scatters them back, and both use the same plane sizes and offsets.
 */
package com.netease.nertc.util;

import java.nio.ByteBuffer;

public class YuvHelper {
    public static byte[] getI420(ByteBuffer src, final int pos_y, final int pos_u, final int pos_v,
                                 final int stride_y, final int stride_u, final int stride_v,
                                 final int width, final int height) {
        if (src == null) {
            throw new NullPointerException("src is null");
        }
        // Chroma width and height round up, e.g. 5 gives 3; 640x480 gives 460800 bytes.
        int uv_width = (width + 1) / 2;
        int uv_height = (height + 1) / 2;
        byte[] dst = new byte[width * height + 2 * uv_width * uv_height];

        int offset = 0;
        for (int i = 0; i < height; i++) {
            // Each Y row starts at pos_y plus the row index times stride_y. A stride wider than
            // the width leaves its padding bytes uncopied. The buffer's position is left just
            // after the last V row.
            src.position(pos_y + i * stride_y);
            src.get(dst, offset, width);
            offset += width;
        }
        // U rows follow all the Y bytes. For 640x480, U starts at offset 307200 and V at 384000.
        for (int i = 0; i < uv_height; i++) {
            src.position(pos_u + i * stride_u);
            src.get(dst, offset, uv_width);
            offset += uv_width;
        }
        for (int i = 0; i < uv_height; i++) {
            src.position(pos_v + i * stride_v);
            src.get(dst, offset, uv_width);
            offset += uv_width;
        }
        return dst;
    }

    public static void putI420(byte[] src, ByteBuffer dst, final int pos_y, final int pos_u, final int pos_v,
                               final int stride_y, final int stride_u, final int stride_v,
                               final int width, final int height) {
        if (src == null || dst == null) {
            throw new NullPointerException("src or dst is null");
        }
        int uv_width = (width + 1) / 2;
        int uv_height = (height + 1) / 2;

        int offset = 0;
        // Reads the array in the packed order that getI420 produces, so an array from getI420 with
        // the same arguments round-trips. A src array shorter than the three planes makes put
        // throw IndexOutOfBoundsException.
        for (int i = 0; i < height; i++) {
            dst.position(pos_y + i * stride_y);
            dst.put(src, offset, width);
            offset += width;
        }
        for (int i = 0; i < uv_height; i++) {
            dst.position(pos_u + i * stride_u);
            dst.put(src, offset, uv_width);
            offset += uv_width;
        }
        for (int i = 0; i < uv_height; i++) {
            dst.position(pos_v + i * stride_v);
            dst.put(src, offset, uv_width);
            offset += uv_width;
        }
    }
}
