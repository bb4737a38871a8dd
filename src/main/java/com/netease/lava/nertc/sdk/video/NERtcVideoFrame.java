package com.netease.lava.nertc.sdk.video;

/**
 * A video frame, pushed by the app as the external video source or handed to
 * {@link NERtcVideoCallback}.
 */
public class NERtcVideoFrame {

    /**
     * The frame's pixel format.
     */
    public enum Format {
        I420,
        NV21,
        RGBA,
        /**
         * An OES texture, in {@link #textureId}.
         */
        TEXTURE_OES,
        /**
         * An RGB texture, in {@link #textureId}.
         */
        TEXTURE_RGB
    }

    public int width;

    public int height;

    /**
     * Rotation in degrees.
     */
    public int rotation;

    public Format format;

    /**
     * The pixel data of a buffer format.
     */
    public byte[] data;

    /**
     * The texture of a texture format.
     */
    public int textureId;

    /**
     * The 4x4 texture transform matrix of a texture format.
     */
    public float[] transformMatrix;

    public long timeStamp;
}
