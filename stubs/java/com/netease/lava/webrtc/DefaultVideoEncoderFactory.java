/*
 * Stand-in for the WebRTC Java layer's DefaultVideoEncoderFactory (media library, package
 * com.netease.lava.webrtc): hardware MediaCodec encoders tuned by a CompatVideoCodecInfo, with a
 * software fallback. It keeps its settings; no encoder is made here.
 */
package com.netease.lava.webrtc;

import javax.annotation.Nullable;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    @Nullable
    private final EglBase.Context eglContext;
    private final CompatVideoCodecInfo compatInfo;

    public DefaultVideoEncoderFactory(@Nullable EglBase.Context eglContext, CompatVideoCodecInfo compatInfo) {
        this.eglContext = eglContext;
        this.compatInfo = compatInfo;
    }
}
