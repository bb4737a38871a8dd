package com.netease.lava.video;

/**
 * Video codec types that a hardware codec is looked up for, each with its MediaCodec MIME type.
 */
public enum VideoHwCodecType {
    H264("video/avc");

    private final String mimeType;

    VideoHwCodecType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String mimeType() {
        return mimeType;
    }
}
