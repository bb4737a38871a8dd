/*
 * Calls the static EGL, texture buffer and YUV helpers by reflection, as native code calls them.
 * The EGL test wraps an EGL14 context made from a raw handle, then creates and releases bases. The
 * texture test rewrites a buffer's id and type. The YUV test packs strided I420 planes with
 * getI420, scatters them back with putI420, and compares both against bytes that encode plane, row
 * and column.
 */
package com.netease.nertc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase14;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/** The EGL, texture buffer and YUV helpers as native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class EglYuvHelpersTest {

    // An EGL10 context can't be made on this host: its class loads the device's EGL binding,
    // which Robolectric leaves native (javax.* is never instrumented).
    @Test
    public void eglHelperWrapsEachContextKind() throws Exception {
        // android.opengl.EGLContext has a hidden constructor taking the native handle; it is
        // opened here to wrap a handle of 7.
        Constructor<android.opengl.EGLContext> egl14 =
                android.opengl.EGLContext.class.getDeclaredConstructor(long.class);
        egl14.setAccessible(true);
        assertTrue(call(EglHelper.class, "getEglBaseContext", egl14.newInstance(7L)) instanceof EglBase14.Context);
        // An argument that is not a context gives null rather than an exception.
        assertNull(call(EglHelper.class, "getEglBaseContext", "not a context"));

        EglBase shared = (EglBase) call(EglHelper.class, "createEglBase");
        // Given an EglBase, the helper returns that base's own context object.
        assertSame(shared.getEglBaseContext(), call(EglHelper.class, "getEglBaseContext", shared));
        // Built on a pixel buffer surface and made current, so it can be made current again.
        EglBase pbuffer = (EglBase) call(EglHelper.class, "createEglBaseWithPixelBuffer", shared.getEglBaseContext());
        pbuffer.makeCurrent();
        call(EglHelper.class, "release", pbuffer);
        call(EglHelper.class, "release", shared);
        // The cast keeps null as a single argument. A bare null would be taken as the whole
        // varargs array, and the lookup would then search for a release with no parameters.
        call(EglHelper.class, "release", (Object) null);
    }

    @Test
    public void textureBufferHelperChangesIdAndType() throws Exception {
        // A 16x8 OES buffer with texture id 3; the id is changed to 11 and the type to RGB below.
        TextureBufferImpl buffer = new TextureBufferImpl(16, 8, VideoFrame.TextureBuffer.Type.OES, 3,
                new Matrix(), new Handler(Looper.getMainLooper()), new YuvConverter(), null);
        call(TextureBufferHelper.class, "setTextureId", buffer, 11);
        call(TextureBufferHelper.class, "setTypeToRGB", buffer);
        assertEquals(11, call(TextureBufferHelper.class, "getTextureId", buffer));
        // After setTypeToRGB the type checks flip, giving RGB true and OES false.
        assertEquals("true false", call(TextureBufferHelper.class, "isTypeRGB", buffer) + " "
                + call(TextureBufferHelper.class, "isTypeOES", buffer));
    }

    @Test
    public void yuvHelperCopiesPlanesOfEvenAndOddSize() {
        checkI420RoundTrip(4, 4);
        // A 5x3 frame gives odd sizes, so the chroma planes round up to 3x2.
        checkI420RoundTrip(5, 3);
    }

    /** Planes at offsets with strides wider than the rows; each byte tells plane, row and column. */
    private static void checkI420RoundTrip(int width, int height) {
        // Chroma planes are half size rounded up, so width 5 gives 3 and height 3 gives 2.
        int cw = (width + 1) / 2;
        int ch = (height + 1) / 2;
        // Strides wider than the rows (by 3 for Y and by 2 for U and V) and a 4-byte offset before
        // Y check that padding is skipped. For 4x4: cw and ch are 2, strideY is 7, strideUV is 4,
        // posU is 4+28=32, posV is 32+8=40, and the capacity is 48.
        int strideY = width + 3;
        int strideUV = cw + 2;
        int posU = 4 + strideY * height;
        int posV = posU + strideUV * ch;
        ByteBuffer frame = ByteBuffer.allocate(posV + strideUV * ch);
        // The packed layout is all Y rows, then all U rows, then all V rows, with no padding; for
        // 4x4 that is 16+8=24 bytes.
        byte[] expected = new byte[width * height + 2 * cw * ch];
        int i = 0;
        i = fill(frame, expected, i, 4, strideY, width, height, 0);
        i = fill(frame, expected, i, posU, strideUV, cw, ch, 1);
        fill(frame, expected, i, posV, strideUV, cw, ch, 2);

        byte[] packed = YuvHelper.getI420(frame, 4, posU, posV, strideY, strideUV, strideUV, width, height);
        assertArrayEquals(expected, packed);
        ByteBuffer back = ByteBuffer.allocate(frame.capacity());
        // Writes the packed planes into a fresh zeroed buffer at the same offsets and strides, so
        // any byte written outside the plane rows would show up as non-zero.
        YuvHelper.putI420(packed, back, 4, posU, posV, strideY, strideUV, strideUV, width, height);
        // Every filled value is non-zero, so each non-zero byte must match the source. The count
        // check then ensures that exactly the plane bytes were written and all padding stayed 0.
        for (int p = 0; p < frame.capacity(); p++) {
            // Bytes outside the planes' rows stay 0 in the copy.
            if (back.get(p) != 0) {
                assertEquals("byte " + p, frame.get(p), back.get(p));
            }
        }
        assertEquals(expected.length, countNonZero(back));
    }

    private static int fill(ByteBuffer frame, byte[] expected, int i, int pos, int stride, int w, int h, int plane) {
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                // The value is 1 + plane*64 + row*8 + col and is never 0. For example, V at row 1,
                // column 2 is 1+128+8+2=139, which is stored as byte -117.
                byte value = (byte) (1 + plane * 64 + row * 8 + col);
                frame.put(pos + row * stride + col, value);
                expected[i++] = value;
            }
        }
        return i;
    }

    private static int countNonZero(ByteBuffer buffer) {
        int count = 0;
        for (int p = 0; p < buffer.capacity(); p++) {
            count += buffer.get(p) != 0 ? 1 : 0;
        }
        return count;
    }

    /**
     * Works like the lookup in CodecHelperTest, but on the given class: it takes the first method
     * matching by name and parameter count, ignoring types.
     */
    private static Object call(Class<?> cls, String name, Object... args) throws Exception {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
