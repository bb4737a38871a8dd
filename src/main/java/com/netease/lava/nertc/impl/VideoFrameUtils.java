/*
 * Converts video frames between the engine's VideoFrame and the SDK's NERtcVideoFrame, in both
 * directions. getNeRTCVideoFrame fills a caller-owned output frame with one of three things: a
 * texture id, a copy of the I420 planes into its preallocated byte array, or an NV21 array.
 * copyPlane does the row-by-row copy and drops any stride padding. getWebRtcVideoFrame writes
 * texture ids into the buffer of the frame it is given, but builds new VideoFrames for I420 and
 * NV21 data. On the SDK side, I420 bytes are packed as Y, then U, then V, each at plane width.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.api.Trace;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.NV21Buffer;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;

import java.nio.ByteBuffer;

public class VideoFrameUtils {

    /**
     * Returns out after filling it, or null when an argument is null, when out.data is too small
     * for an I420 copy, or when an exception is thrown. For I420 copies the caller must
     * preallocate out.data, because it is never allocated here.
     */
    public static NERtcVideoFrame getNeRTCVideoFrame(VideoFrame frame, boolean forceI420in,NERtcVideoFrame out) {
        if (frame == null || out == null){
            return null;
        }

        VideoFrame.Buffer buffer = frame.getBuffer();
        try {
            if (forceI420in && buffer instanceof VideoFrame.TextureBuffer) {
                VideoFrame.I420Buffer i420Buffer = buffer.toI420();
                // Chroma sizes round up, so a height of 361 gives 181 chroma rows.
                int chromaHeight = (i420Buffer.getHeight() + 1 ) /2;
                int sizeY = i420Buffer.getHeight() * i420Buffer.getStrideY();
                int sizeU = chromaHeight * i420Buffer.getStrideU();
                int sizeV = chromaHeight * i420Buffer.getStrideV();

                //对stride > width 的情况
                int chromaWidth = (i420Buffer.getWidth() + 1) / 2;
                int length = i420Buffer.getHeight() * i420Buffer.getWidth() + 2 * chromaHeight * chromaWidth;
                // When the stride-based total exceeds the packed length, or there is no array, the
                // sizes fall back to width-based values, which match where copyPlane places each
                // plane below. For 640x360 that is 230400 + 57600 + 57600 = 345600 bytes.
                if (out.data == null || (sizeY + sizeU + sizeV) > length){
                    sizeY = i420Buffer.getHeight() * i420Buffer.getWidth();
                    sizeU = chromaHeight * chromaWidth;
                    sizeV = chromaHeight * chromaWidth;
                }

                // The buffer returned by toI420 must be released on this early return as well as
                // after the copy.
                if (out.data == null || out.data.length < sizeY + sizeU + sizeV){
                    Trace.e("VideoEffectUtils","RTCVideoFrame data  length : "  +
                            (out.data == null ? "null" : out.data.length) + " YUV:" + (sizeY + sizeU + sizeV));
                    i420Buffer.release();
                    return null;
                }
                // Planes are written back to back, Y then U then V, row by row at plane width, with
                // no padding between them.
                copyPlane(i420Buffer.getDataY(), i420Buffer.getStrideY(), out.data, 0, i420Buffer.getWidth(), i420Buffer.getHeight());
                copyPlane(i420Buffer.getDataU(), i420Buffer.getStrideU(), out.data, sizeY, chromaWidth, chromaHeight);
                copyPlane(i420Buffer.getDataV(), i420Buffer.getStrideV(), out.data, sizeY + sizeU, chromaWidth, chromaHeight);

                i420Buffer.release();

                // out then carries both the I420 bytes and the source texture id, and the cast
                // expects a TextureBufferImpl.
                out.textureId = ((TextureBufferImpl) buffer).getTextureId();
                out.format = NERtcVideoFrame.Format.TEXTURE_OES;
            }else {

                // Without forced conversion, a texture only passes its id, and out.data is left as
                // it was.
                if (buffer instanceof TextureBufferImpl) {
                    {
                        out.textureId = ((TextureBufferImpl) buffer).getTextureId();
                        out.format = NERtcVideoFrame.Format.TEXTURE_OES;
                    }
                } else if (buffer instanceof VideoFrame.I420Buffer) {

                    // The U plane starts at sizeY and V at sizeY + sizeU, the same packed layout as
                    // the texture branch.
                    VideoFrame.I420Buffer i420Buffer = (VideoFrame.I420Buffer) buffer;
                    int chromaHeight = (i420Buffer.getHeight() + 1 ) /2;
                    int chromaWidth = (i420Buffer.getWidth() + 1) / 2;

                    int sizeY = i420Buffer.getHeight() * i420Buffer.getWidth();
                    int sizeU = chromaHeight * chromaWidth;
                    int sizeV = chromaHeight * chromaWidth;

                    if (out.data == null || out.data.length < sizeY + sizeU + sizeV) {
                        Trace.e("VideoEffectUtils", "RTCVideoFrame data  length : " +
                                (out.data == null ? "null" : out.data.length) + " YUV:" + (sizeY + sizeU + sizeV));
                        return null;
                    }

                    copyPlane(i420Buffer.getDataY(), i420Buffer.getStrideY(), out.data, 0, i420Buffer.getWidth(), i420Buffer.getHeight());
                    copyPlane(i420Buffer.getDataU(), i420Buffer.getStrideU(), out.data, sizeY, chromaWidth, chromaHeight);
                    copyPlane(i420Buffer.getDataV(), i420Buffer.getStrideV(), out.data, sizeY + sizeU, chromaWidth, chromaHeight);

                    out.format = NERtcVideoFrame.Format.I420;

                }else if (buffer instanceof NV21Buffer){
                    // NV21 replaces out.data with the array that getData returns and does no size
                    // check. Any other buffer type leaves out unchanged but still returns it.
                    out.data = ((NV21Buffer) buffer).getData();
                    out.format = NERtcVideoFrame.Format.NV21;
                }
            }

            return out;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /** Copies height rows of width bytes from a plane with the given row stride into dst at offset. */
    private static void copyPlane(ByteBuffer src, int stride, byte[] dst, int offset, int width, int height) {
        // The slice counts positions from src's current position and leaves src's own position
        // unchanged.
        ByteBuffer plane = src.slice();
        for (int row = 0; row < height; row++) {
            // Rows start stride bytes apart, but only width bytes are taken from each. With stride
            // 704 and width 640, row 2 reads slice bytes 1408 to 2047 into offset + 1280.
            plane.position(row * stride);
            plane.get(dst, offset + row * width, width);
        }
    }

    /**
     * Texture formats reuse out, which must hold a TextureBufferImpl, and return it. I420 and NV21
     * build a new VideoFrame with the SDK frame's rotation and timestamp and ignore out, though
     * out must still be non-null. Unknown formats and exceptions give null.
     */
    public static VideoFrame getWebRtcVideoFrame(NERtcVideoFrame frame,VideoFrame out){
        if (frame == null || out == null){
            return null;
        }

        VideoFrame ret = null;
        try {
            switch (frame.format) {
                case TEXTURE_OES:
                    ((TextureBufferImpl) out.getBuffer()).setTextureId(frame.textureId);
                    ((TextureBufferImpl) out.getBuffer()).setType(VideoFrame.TextureBuffer.Type.OES);
                    ret = out;
                    break;
                case TEXTURE_RGB:
                    ((TextureBufferImpl) out.getBuffer()).setTextureId(frame.textureId);
                    ((TextureBufferImpl) out.getBuffer()).setType(VideoFrame.TextureBuffer.Type.RGB);
                    ret = out;
                    break;
                case I420: {
                    int width = frame.width;
                    int height = frame.height;

                    int strideY = width;
                    int strideUV = (width + 1) / 2;

                    int chromaHeight = (height + 1) / 2;

                    int offsetY = 0;
                    int offsetU = offsetY + strideY * height;
                    int offsetV = offsetU + strideUV * chromaHeight;

                    // Expected packed size: 640x360 needs 230400 + 2 * 320 * 180 = 345600 bytes,
                    // and shorter or missing data gives null.
                    int lenth = strideY * height + 2 * strideUV * chromaHeight;

                    if (frame.data == null || frame.data.length < lenth) {
                        Trace.e("VideoEffectUtils", "RTCVideoFrame data length: " + (frame.data == null ? "null" : frame.data.length) + " i420 buffer length: " + lenth);
                        return null;
                    }

                    // allocate gives planes whose strides equal these widths, so one bulk put per
                    // plane fills it from the packed offsets.
                    JavaI420Buffer filteredI420Buffer = JavaI420Buffer.allocate(width, height);
                    filteredI420Buffer.getDataY().put(frame.data, offsetY, strideY * height);
                    filteredI420Buffer.getDataU().put(frame.data, offsetU, strideUV * chromaHeight);
                    filteredI420Buffer.getDataV().put(frame.data, offsetV, strideUV * chromaHeight);
                    ret = new VideoFrame(filteredI420Buffer, frame.rotation, frame.timeStamp);

                }
                break;
                case NV21:{
                    int width = frame.width;
                    int height = frame.height;
                    // frame.data is wrapped without a length check, and no release callback is
                    // attached.
                    NV21Buffer nv21Buffer = new NV21Buffer(frame.data,width,height,null);
                    ret = new VideoFrame(nv21Buffer,frame.rotation,frame.timeStamp);
                }
                    break;
                default:
                    Trace.w("VideoFrameUtils", "VideoFrame format:" + frame.format);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
