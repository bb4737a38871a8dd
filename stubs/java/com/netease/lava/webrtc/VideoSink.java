/*
 * Stand-in for the WebRTC Java layer's VideoSink interface (media library, package
 * com.netease.lava.webrtc): a consumer of video frames.
 */
package com.netease.lava.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
