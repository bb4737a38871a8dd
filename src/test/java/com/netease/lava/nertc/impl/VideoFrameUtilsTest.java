/*
 * Tests that VideoFrameUtils converts NERtcVideoFrame to the media library's VideoFrame and back,
 * checking each byte. The cases cover NV21 turned into planar I420 and back, a texture frame with
 * an odd height read into a packed buffer, and a strided I420 buffer from a custom class packed
 * without its padding. The frame helper gives every input and output frame a rotation of 90.
 */
package com.netease.lava.nertc.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvConverter;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** NERtcVideoFrame to and from the media library's frames, with the pixels checked. */
@RunWith(RobolectricTestRunner.class)
public class VideoFrameUtilsTest {

    @Test
    public void nv21FrameToI420AndBack() {
        // 4x2 NV21: Y 0..7, then one row of V/U pairs.
        byte[] nv21 = {0, 1, 2, 3, 4, 5, 6, 7, 50, 60, 51, 61};
        NERtcVideoFrame in = frame(NERtcVideoFrame.Format.NV21, nv21, 4, 2);
        // This frame is passed as the second argument in each call. None of the checked results
        // depend on its 2x2 contents.
        VideoFrame anyFrame = new VideoFrame(JavaI420Buffer.allocate(2, 2), 0, 0);
        VideoFrame nv21Frame = VideoFrameUtils.getWebRtcVideoFrame(in, anyFrame);
        // The rotation comes from the NERtcVideoFrame, which the helper set to 90.
        assertEquals(90, nv21Frame.getRotation());

        VideoFrame i420Frame = new VideoFrame(nv21Frame.getBuffer().toI420(), 90, 5);
        NERtcVideoFrame out = frame(null, new byte[12], 0, 0);
        VideoFrameUtils.getNeRTCVideoFrame(i420Frame, false, out);
        // NV21 stores V before U in each pair. So pairs (50, 60) and (51, 61) become a U plane of
        // 60, 61 followed by a V plane of 50, 51.
        byte[] i420 = {0, 1, 2, 3, 4, 5, 6, 7, 60, 61, 50, 51};
        assertEquals(NERtcVideoFrame.Format.I420, out.format);
        assertArrayEquals(i420, out.data);

        // An I420 input followed by I420 output returns the same bytes.
        VideoFrame back = VideoFrameUtils.getWebRtcVideoFrame(frame(NERtcVideoFrame.Format.I420, i420, 4, 2), anyFrame);
        NERtcVideoFrame again = frame(null, new byte[12], 0, 0);
        VideoFrameUtils.getNeRTCVideoFrame(back, false, again);
        assertArrayEquals(i420, again.data);

        // The NV21 frame itself hands its array back unchanged.
        NERtcVideoFrame raw = frame(null, null, 0, 0);
        // Converting the NV21-backed frame fills an output that had null data with the original
        // NV21 bytes and format.
        VideoFrameUtils.getNeRTCVideoFrame(nv21Frame, false, raw);
        assertEquals(NERtcVideoFrame.Format.NV21, raw.format);
        assertArrayEquals(nv21, raw.data);
    }

    @Test
    public void textureFrameWithOddHeightIsCopiedWhole() {
        // 4x3: Y 4x3, U and V 2x2 each. The stand-in converter reads a texture back as Y 0, U/V 128.
        TextureBufferImpl texture = new TextureBufferImpl(4, 3, VideoFrame.TextureBuffer.Type.OES, 7,
                new Matrix(), new Handler(Looper.getMainLooper()), new YuvConverter(), null);
        // 4x3 takes 12 Y bytes, and each chroma plane rounds the odd height up to 2 rows, giving
        // 2x2 = 4 bytes. That makes 12 + 4 + 4 = 20.
        NERtcVideoFrame out = frame(null, new byte[20], 0, 0);
        assertNotNull(VideoFrameUtils.getNeRTCVideoFrame(new VideoFrame(texture, 0, 0), true, out));
        byte[] expected = new byte[20];
        // Y bytes 0 to 11 stay 0, and the chroma bytes from index 12 to 19 are 128.
        Arrays.fill(expected, 12, 20, (byte) 128);
        assertArrayEquals(expected, out.data);
        assertEquals(7, out.textureId);
    }

    @Test
    public void stridedI420BufferOfAnyKindIsCopiedPacked() {
        // 2x2 planes with a padded stride (Y 4, U/V 3); the padding bytes are 99.
        ByteBuffer y = ByteBuffer.wrap(new byte[] {1, 2, 99, 99, 3, 4, 99, 99});
        ByteBuffer u = ByteBuffer.wrap(new byte[] {5, 99, 99});
        ByteBuffer v = ByteBuffer.wrap(new byte[] {6, 99, 99});
        // This buffer is a plain I420Buffer, not one of the library's own classes, so the
        // conversion must read it through its getters and strides.
        VideoFrame.I420Buffer strided = new VideoFrame.I420Buffer() {
            public ByteBuffer getDataY() { return y.slice(); }
            public ByteBuffer getDataU() { return u.slice(); }
            public ByteBuffer getDataV() { return v.slice(); }
            public int getStrideY() { return 4; }
            public int getStrideU() { return 3; }
            public int getStrideV() { return 3; }
            public int getWidth() { return 2; }
            public int getHeight() { return 2; }
            // toI420 returns the same buffer, and retain and release do nothing, so no reference
            // counting affects the copy.
            public VideoFrame.I420Buffer toI420() { return this; }
            public void retain() { }
            public void release() { }
        };
        NERtcVideoFrame out = frame(null, new byte[6], 0, 0);
        assertNotNull(VideoFrameUtils.getNeRTCVideoFrame(new VideoFrame(strided, 0, 0), false, out));
        // The output drops every 99 padding byte: Y 1, 2, 3, 4, then U 5, then V 6.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, out.data);
    }

    /**
     * Every frame made here gets rotation 90, and width and height 0 when the test only needs an
     * output to fill.
     */
    private static NERtcVideoFrame frame(NERtcVideoFrame.Format format, byte[] data, int width, int height) {
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.format = format;
        frame.data = data;
        frame.width = width;
        frame.height = height;
        frame.rotation = 90;
        return frame;
    }
}
