/*
 * Stand-in for the WebRTC Java layer's WebRtcAudioUtils (media library, package
 * com.netease.lava.webrtc.voiceengine): the process-wide default sample rate that the audio
 * devices open with.
 */
package com.netease.lava.webrtc.voiceengine;

public class WebRtcAudioUtils {
    private static volatile int sDefaultSampleRateHz = 16000;

    public static void setDefaultSampleRateHz(int sampleRateHz) {
        sDefaultSampleRateHz = sampleRateHz;
    }

    private WebRtcAudioUtils() {
    }
}
