/*
 * Engine stand-in helpers (test host, not shipped): what the NERtcEngine stand-in
 * (ShadowNERtcEngine) needs to act like native code on the Java objects it is handed. Reflection
 * on the private getters, setters and constructors that native code reaches through JNI, packing
 * and converting I420/NV21/RGBA pixels, converting 16-bit PCM, and reading the length of a WAV
 * file. Plain Java, no media engine.
 */
package com.netease.nertc;

import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.VideoFrame;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

@DoNotInstrument
public final class NERtcStandInMedia {

    private NERtcStandInMedia() {
    }

    // ---- JNI-like access -------------------------------------------------------------------

    /** Calls a method by name and argument count, private ones included, as JNI would. */
    public static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target instanceof Class ? null : target, args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw rethrow(e.getCause());
                    }
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " on " + type.getName());
    }

    /** Builds an object through its (possibly private) constructor, as JNI NewObject would. */
    public static <T> T construct(Class<T> type, Class<?>[] parameterTypes, Object... args) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }

    // ---- video -----------------------------------------------------------------------------

    public static int i420Size(int width, int height) {
        return width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
    }

    /** Tight I420 bytes (Y, then U, then V, no padding) of any buffer. */
    public static byte[] packI420(VideoFrame.Buffer buffer) {
        VideoFrame.I420Buffer i420 = buffer.toI420();
        int width = i420.getWidth();
        int height = i420.getHeight();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        byte[] out = new byte[i420Size(width, height)];
        int pos = copyPlane(i420.getDataY(), i420.getStrideY(), width, height, out, 0);
        pos = copyPlane(i420.getDataU(), i420.getStrideU(), chromaWidth, chromaHeight, out, pos);
        copyPlane(i420.getDataV(), i420.getStrideV(), chromaWidth, chromaHeight, out, pos);
        i420.release();
        return out;
    }

    private static int copyPlane(ByteBuffer src, int stride, int width, int height, byte[] dst, int pos) {
        for (int row = 0; row < height; row++) {
            src.position(row * stride);
            src.get(dst, pos, width);
            pos += width;
        }
        return pos;
    }

    /** A new I420 buffer holding tight I420 bytes. */
    public static JavaI420Buffer i420Buffer(byte[] i420, int width, int height) {
        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        int sizeY = width * height;
        int sizeUV = ((width + 1) / 2) * ((height + 1) / 2);
        buffer.getDataY().put(i420, 0, sizeY);
        buffer.getDataU().put(i420, sizeY, sizeUV);
        buffer.getDataV().put(i420, sizeY + sizeUV, sizeUV);
        return buffer;
    }

    /** NV21 (Y plane, then interleaved V/U) to tight I420. */
    public static byte[] nv21ToI420(byte[] nv21, int width, int height) {
        int sizeY = width * height;
        int chromaWidth = (width + 1) / 2;
        int sizeUV = chromaWidth * ((height + 1) / 2);
        byte[] out = new byte[sizeY + 2 * sizeUV];
        System.arraycopy(nv21, 0, out, 0, sizeY);
        for (int i = 0; i < sizeUV; i++) {
            out[sizeY + sizeUV + i] = nv21[sizeY + 2 * i];
            out[sizeY + i] = nv21[sizeY + 2 * i + 1];
        }
        return out;
    }

    /** RGBA (4 bytes per pixel) to tight I420, BT.601 limited range, chroma of the top-left pixel. */
    public static byte[] rgbaToI420(byte[] rgba, int width, int height) {
        int sizeY = width * height;
        int chromaWidth = (width + 1) / 2;
        int sizeUV = chromaWidth * ((height + 1) / 2);
        byte[] out = new byte[sizeY + 2 * sizeUV];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                out[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int c = (y / 2) * chromaWidth + x / 2;
                    out[sizeY + c] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[sizeY + sizeUV + c] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    /** Half width and height (nearest pixel), as a low stream of the same picture. */
    public static byte[] halfI420(byte[] i420, int width, int height) {
        int halfWidth = Math.max(1, width / 2);
        int halfHeight = Math.max(1, height / 2);
        byte[] out = new byte[i420Size(halfWidth, halfHeight)];
        int sizeY = width * height;
        int chromaWidth = (width + 1) / 2;
        int sizeUV = chromaWidth * ((height + 1) / 2);
        int outChromaWidth = (halfWidth + 1) / 2;
        int outSizeUV = outChromaWidth * ((halfHeight + 1) / 2);
        for (int y = 0; y < halfHeight; y++) {
            for (int x = 0; x < halfWidth; x++) {
                out[y * halfWidth + x] = i420[(y * 2) * width + x * 2];
            }
        }
        for (int y = 0; y < (halfHeight + 1) / 2; y++) {
            for (int x = 0; x < outChromaWidth; x++) {
                int src = Math.min(y * 2, (height + 1) / 2 - 1) * chromaWidth + Math.min(x * 2, chromaWidth - 1);
                out[halfWidth * halfHeight + y * outChromaWidth + x] = i420[sizeY + src];
                out[halfWidth * halfHeight + outSizeUV + y * outChromaWidth + x] = i420[sizeY + sizeUV + src];
            }
        }
        return out;
    }

    // ---- audio -----------------------------------------------------------------------------

    /**
     * 16-bit little-endian PCM from one rate and channel count to another: channels are averaged
     * or copied, samples are picked by nearest position. A target of 0 keeps the source value.
     */
    public static byte[] convertPcm(byte[] pcm, int fromRate, int fromChannels, int toRate, int toChannels) {
        if (toRate <= 0) {
            toRate = fromRate;
        }
        if (toChannels <= 0) {
            toChannels = fromChannels;
        }
        int inFrames = pcm.length / 2 / fromChannels;
        int outFrames = (int) ((long) inFrames * toRate / fromRate);
        byte[] out = new byte[outFrames * toChannels * 2];
        for (int i = 0; i < outFrames; i++) {
            int src = (int) ((long) i * fromRate / toRate);
            int mono = 0;
            for (int c = 0; c < fromChannels; c++) {
                mono += sample(pcm, src * fromChannels + c);
            }
            mono /= fromChannels;
            for (int c = 0; c < toChannels; c++) {
                int value = fromChannels == toChannels ? sample(pcm, src * fromChannels + c) : mono;
                putSample(out, i * toChannels + c, value);
            }
        }
        return out;
    }

    /** Each sample times percent/100, clipped to 16 bits. */
    public static byte[] scalePcm(byte[] pcm, int percent) {
        byte[] out = new byte[pcm.length];
        for (int i = 0; i < pcm.length / 2; i++) {
            putSample(out, i, sample(pcm, i) * percent / 100);
        }
        return out;
    }

    /** Sample-wise sum of two 16-bit PCM blocks, clipped, as long as the longer one. */
    public static byte[] mixPcm(byte[] a, byte[] b) {
        byte[] out = new byte[Math.max(a.length, b.length)];
        for (int i = 0; i < out.length / 2; i++) {
            int sum = (2 * i + 1 < a.length ? sample(a, i) : 0) + (2 * i + 1 < b.length ? sample(b, i) : 0);
            putSample(out, i, sum);
        }
        return out;
    }

    /** Peak level of 16-bit PCM on the 0 to 255 scale of the volume callbacks. */
    public static int volume(byte[] pcm) {
        int peak = 0;
        for (int i = 0; i < pcm.length / 2; i++) {
            peak = Math.max(peak, Math.abs(sample(pcm, i)));
        }
        return Math.min(255, peak * 255 / 32767);
    }

    private static int sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }

    private static void putSample(byte[] pcm, int index, int value) {
        value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
        pcm[2 * index] = (byte) value;
        pcm[2 * index + 1] = (byte) (value >> 8);
    }

    /** Length in ms of a RIFF/WAVE file (data chunk size / byte rate), or -1 if it is not one. */
    public static long wavDurationMs(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return -1;
            }
            in.readInt();
            in.readFully(id);
            if (!"WAVE".equals(new String(id, "US-ASCII"))) {
                return -1;
            }
            long byteRate = 0;
            while (true) {
                in.readFully(id);
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                String chunk = new String(id, "US-ASCII");
                if ("fmt ".equals(chunk)) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    in.skipBytes((int) size - 12);
                } else if ("data".equals(chunk)) {
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                } else {
                    in.skipBytes((int) size);
                }
            }
        } catch (IOException e) {
            return -1;
        }
    }
}
