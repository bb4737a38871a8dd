/*
 * Stand-in for the WebRTC Java layer's WebRtcAudioManager (media library, package
 * com.netease.lava.webrtc.voiceengine): the process-wide stereo input and output settings that
 * the audio devices read when they open.
 */
package com.netease.lava.webrtc.voiceengine;

public class WebRtcAudioManager {
    private static volatile boolean sUseStereoInput;
    private static volatile boolean sUseStereoOutput;

    public static void setStereoInput(boolean enable) {
        sUseStereoInput = enable;
    }

    public static void setStereoOutput(boolean enable) {
        sUseStereoOutput = enable;
    }

    private WebRtcAudioManager() {
    }
}
