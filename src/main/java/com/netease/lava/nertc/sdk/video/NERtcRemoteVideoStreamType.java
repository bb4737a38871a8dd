package com.netease.lava.nertc.sdk.video;

/**
 * Which of a remote user's video streams to subscribe to.
 */
public enum NERtcRemoteVideoStreamType {
    /**
     * The high-resolution stream.
     */
    kNERtcRemoteVideoStreamTypeHigh,
    /**
     * The low-resolution stream, sent in dual stream mode.
     */
    kNERtcRemoteVideoStreamTypeLow
}
