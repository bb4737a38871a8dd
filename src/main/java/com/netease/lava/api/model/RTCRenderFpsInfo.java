/*
 * Reports, per uid and video type, the frame rate meant for rendering beside the rate actually
 * rendered. Fields are public and are also read through annotated getters; there are no setters.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * The rendering fps info of the video
 */
@Keep
public class RTCRenderFpsInfo {

    public long uid;

    public int videoType;

    public int toRenderFps;

    public int renderFps;

    @Keep
    @CalledByNative
    public long getUid() {
        return uid;
    }

    @Keep
    @CalledByNative
    public int getVideoType() {
        return videoType;
    }

    @Keep
    @CalledByNative
    public int getToRenderFps() {
        return toRenderFps;
    }

    @Keep
    @CalledByNative
    public int getRenderFps() {
        return renderFps;
    }

}
