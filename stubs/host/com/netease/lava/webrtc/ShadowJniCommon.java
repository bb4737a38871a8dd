/*
 * Engine stand-in (host side, not the product): Robolectric shadow of the natives of JniCommon.
 * Byte buffers are real direct buffers, tracked until freed; native references are counted and
 * forgotten when their count reaches zero.
 */
package com.netease.lava.webrtc;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(JniCommon.class)
public class ShadowJniCommon {
    private static final Map<Long, Integer> REFS = new ConcurrentHashMap<>();
    private static final Map<ByteBuffer, Boolean> BUFFERS = new IdentityHashMap<>();

    @Implementation
    protected static void nativeAddRef(long nativeRef) {
        REFS.merge(nativeRef, 1, Integer::sum);
    }

    @Implementation
    protected static void nativeReleaseRef(long nativeRef) {
        Integer count = REFS.get(nativeRef);
        if (count == null) {
            throw new IllegalStateException("release of an unknown native reference " + nativeRef);
        }
        if (count == 1) {
            REFS.remove(nativeRef);
        } else {
            REFS.put(nativeRef, count - 1);
        }
    }

    @Implementation
    protected static ByteBuffer nativeAllocateByteBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        synchronized (BUFFERS) {
            BUFFERS.put(buffer, Boolean.TRUE);
        }
        return buffer;
    }

    @Implementation
    protected static void nativeFreeByteBuffer(ByteBuffer buffer) {
        synchronized (BUFFERS) {
            if (BUFFERS.remove(buffer) == null) {
                throw new IllegalStateException("free of a buffer not allocated here");
            }
        }
    }

    /** Buffers allocated and not yet freed. */
    public static int liveBuffers() {
        synchronized (BUFFERS) {
            return BUFFERS.size();
        }
    }

    /** The count of a native reference, 0 when unknown. */
    public static int refCount(long nativeRef) {
        return REFS.getOrDefault(nativeRef, 0);
    }

    @Resetter
    public static void reset() {
        REFS.clear();
        synchronized (BUFFERS) {
            BUFFERS.clear();
        }
    }
}
