/*
 * Groups the audio, video and qos compatibility settings. Each section is created when the object
 * is constructed and never reassigned, so the getters do not return null. There are no setters, so
 * a section is changed by modifying the object its getter returns.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 兼容相关的测试case
 */
@Keep
public class RTCCompatParam {

    private RTCAudioProcessingParam audioCompat = new RTCAudioProcessingParam();
    private RTCVideoCompatParam videoCompat = new RTCVideoCompatParam();
    private RTCQosCompatParam qosCompat = new RTCQosCompatParam();

    @Keep
    @CalledByNative
    public RTCAudioProcessingParam getAudioCompat() {
        return audioCompat;
    }

    @Keep
    @CalledByNative
    public RTCVideoCompatParam getVideoCompat() {
        return videoCompat;
    }

    @Keep
    @CalledByNative
    public RTCQosCompatParam getQosCompat() {
        return qosCompat;
    }
}
