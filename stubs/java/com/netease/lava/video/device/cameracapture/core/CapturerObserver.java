/*
 * Stand-in for the camera library's CapturerObserver (package
 * com.netease.lava.video.device.cameracapture.core): receives a capturer's start and stop results
 * and its frames.
 */
package com.netease.lava.video.device.cameracapture.core;

import com.netease.lava.webrtc.VideoFrame;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    // The frame stays owned by the capturer; an observer that keeps it retains its buffer.
    void onFrameCaptured(VideoFrame frame);
}
