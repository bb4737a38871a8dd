/*
 * Stand-in for the WebRTC Java layer's MediaCodecVideoDecoderFactory (media library, package
 * com.netease.lava.webrtc): a decoder factory that takes MediaCodec decoders whose names start
 * with an allowed prefix and with no excluded one. It keeps its settings; no decoder is made here.
 */
package com.netease.lava.webrtc;

import javax.annotation.Nullable;

class MediaCodecVideoDecoderFactory implements VideoDecoderFactory {
    @Nullable
    private final EglBase.Context sharedContext;
    private final String[] allowedPrefixes;
    private final String[] excludedPrefixes;
    @Nullable
    private final CompatVideoCodecInfo compatInfo;
    private final int initDropFrameCount;

    MediaCodecVideoDecoderFactory(@Nullable EglBase.Context sharedContext, String[] allowedPrefixes,
                                  String[] excludedPrefixes, CompatVideoCodecInfo compatInfo) {
        this(sharedContext, allowedPrefixes, excludedPrefixes, compatInfo,
                compatInfo == null ? 0 : compatInfo.getInitDropFrameCount());
    }

    MediaCodecVideoDecoderFactory(@Nullable EglBase.Context sharedContext, String[] allowedPrefixes,
                                  String[] excludedPrefixes, int initDropFrameCount) {
        this(sharedContext, allowedPrefixes, excludedPrefixes, null, initDropFrameCount);
    }

    private MediaCodecVideoDecoderFactory(@Nullable EglBase.Context sharedContext, String[] allowedPrefixes,
                                          String[] excludedPrefixes, @Nullable CompatVideoCodecInfo compatInfo,
                                          int initDropFrameCount) {
        this.sharedContext = sharedContext;
        this.allowedPrefixes = allowedPrefixes;
        this.excludedPrefixes = excludedPrefixes;
        this.compatInfo = compatInfo;
        this.initDropFrameCount = initDropFrameCount;
    }
}
