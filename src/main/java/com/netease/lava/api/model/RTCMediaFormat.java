/*
 * Carries a media type code, an audio or video format object and a timestamp between Java and
 * native code. Native code can build it through the tagged no-argument constructor and read it
 * through the tagged getters, while Java fills it through the untagged setters.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 媒体参数
 */

public class RTCMediaFormat {
    @Keep
    @CalledByNative
    public RTCMediaFormat(){}

    @Keep
    @CalledByNative
    public int getMediaType() {
        return mediaType;
    }

    @Keep
    @CalledByNative
    public RTCAudioFormat getAudioFmt() {
        return audioFmt;
    }

    @Keep
    @CalledByNative
    public RTCVideoFormat getVideoFmt() {
        return videoFmt;
    }

    @Keep
    @CalledByNative
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Starts at 0, the same number as RTCMediaType.kMediaTypeAudio; audioFmt and videoFmt stay
     * null until set.
     */
    private int mediaType;

    private RTCAudioFormat audioFmt;

    private RTCVideoFormat videoFmt;

    private long timestamp;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setAudioFmt(RTCAudioFormat audioFmt) {
        this.audioFmt = audioFmt;
    }

    public void setVideoFmt(RTCVideoFormat videoFmt) {
        this.videoFmt = videoFmt;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
