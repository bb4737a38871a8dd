package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 视频帧格式, the video counterpart of RTCAudioFormat inside RTCMediaFormat. Only native code
 * reads it.
 */
public class RTCVideoFormat {
    @Keep
    @CalledByNative
    public RTCVideoFormat() {}
}
