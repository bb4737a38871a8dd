/*
 * Pairs a scaling mode with the VideoSink that shows the video. The defaults are mode 0 and no
 * sink (null), and both values are read by getters marked as called from native code.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.webrtc.VideoSink;

/**
 * 视频显示画布信息
 */
@Keep
public class NERtcVideoCanvas {

    /**
     * 该成员用于说明视频图像的缩放模式。
     */
    public int scalingMode = 0;

    /**
     * 要显示视频图像的 VideoSink。
     */
    public VideoSink videoSink = null;

    @CalledByNative
    public int getScalingMode() {
        return scalingMode;
    }

    @CalledByNative
    public VideoSink getVideoSink() {
        return videoSink;
    }
}
