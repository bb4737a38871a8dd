package com.netease.lava.api;

import com.netease.lava.webrtc.VideoFrame;

/**
 * Sees each captured camera frame before it goes to the engine. Set through
 * ILavaRtcEngine.setVideoFrameFilter.
 */
public interface IVideoFrameFilter {
    /**
     * @param frame the captured frame, owned by the capturer
     * @return the frame to send on instead, whose buffer the caller releases once it is sent, or
     * null to send the captured frame as it is
     */
    VideoFrame onVideoFrameFilter(VideoFrame frame);
}
