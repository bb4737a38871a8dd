/*
 * Native-callable accessors for a TextureBufferImpl's GL texture id and texture type. Native code
 * can use them to read a buffer or switch it between OES and RGB textures.
 */
package com.netease.nertc.util;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;

@Keep
class TextureBufferHelper {
    @CalledByNative
    private static int getTextureId(TextureBufferImpl buffer) {
        return buffer.getTextureId();
    }

    @CalledByNative
    private static void setTextureId(TextureBufferImpl buffer, int textureId) {
        // Only the id stored on the buffer changes; no GL texture is created or deleted here.
        buffer.setTextureId(textureId);
    }

    @CalledByNative
    private static boolean isTypeOES(TextureBufferImpl buffer) {
        // Each check compares against one type only, so a buffer of any other type reports false
        // from both isTypeOES and isTypeRGB.
        return buffer.getType() == VideoFrame.TextureBuffer.Type.OES;
    }

    @CalledByNative
    private static boolean isTypeRGB(TextureBufferImpl buffer) {
        return buffer.getType() == VideoFrame.TextureBuffer.Type.RGB;
    }

    @CalledByNative
    private static void setTypeToOES(TextureBufferImpl buffer) {
        buffer.setType(VideoFrame.TextureBuffer.Type.OES);
    }

    @CalledByNative
    private static void setTypeToRGB(TextureBufferImpl buffer) {
        buffer.setType(VideoFrame.TextureBuffer.Type.RGB);
    }
}
