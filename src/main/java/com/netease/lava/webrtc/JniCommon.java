/*
 * Static native entry points for reference counts on native objects and for allocating and freeing
 * native-backed byte buffers.
 */
package com.netease.lava.webrtc;

import java.nio.ByteBuffer;

public class JniCommon {
   public static native void nativeAddRef(long nativeRef);

   public static native void nativeReleaseRef(long nativeRef);

   public static native ByteBuffer nativeAllocateByteBuffer(int size);

   public static native void nativeFreeByteBuffer(ByteBuffer buffer);
}
