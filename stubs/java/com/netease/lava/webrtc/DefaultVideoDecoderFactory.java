/*
 * Stand-in for the WebRTC Java layer's DefaultVideoDecoderFactory (media library, package
 * com.netease.lava.webrtc): hardware MediaCodec decoders tuned by a CompatVideoCodecInfo, with
 * Android's software decoders as the fallback. It only builds the two factories; no decoder is
 * made here.
 */
package com.netease.lava.webrtc;

import javax.annotation.Nullable;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    private final VideoDecoderFactory hardwareVideoDecoderFactory;
    private final VideoDecoderFactory platformSoftwareVideoDecoderFactory;

    // A null context turns texture output off.
    public DefaultVideoDecoderFactory(@Nullable EglBase.Context eglContext, CompatVideoCodecInfo compatInfo) {
        hardwareVideoDecoderFactory = new HardwareVideoDecoderFactory(eglContext, compatInfo);
        platformSoftwareVideoDecoderFactory = new PlatformSoftwareVideoDecoderFactory(eglContext);
    }
}
