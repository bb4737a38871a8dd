package com.netease.lava.api;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;

public interface IVideoRender extends VideoSink {
    @Keep
    public static enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    void setScalingType(ScalingType scalingType);
    // Set if the video stream should be mirrored or not.
    void setMirror(boolean mirror);

    /**
     * onFrame 回调
     *
     * @param videoFrame videoFrame
     */
    @Override
    public void onFrame(VideoFrame videoFrame);
}
