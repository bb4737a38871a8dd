package com.netease.lava.impl;

import com.netease.lava.api.IVideoFrameFilter;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.video.device.cameracapture.core.CapturerObserver;
import com.netease.lava.webrtc.VideoFrame;

/**
 * Hands a camera's start, stop and frames to a native video source. Native code creates it with
 * the source's handle and passes it to CameraCapturerWrapper.initialize. The video frame filter
 * is kept statically, so it applies to every observer and survives an engine's dispose.
 */
public class LavaNativeCapturerObserver implements CapturerObserver {
    private static volatile IVideoFrameFilter sFilter;

    private final long nativeSource;

    @CalledByNative
    public LavaNativeCapturerObserver(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    /**
     * null removes the filter.
     */
    public static void setFilter(IVideoFrameFilter filter) {
        sFilter = filter;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        nativeCapturerStarted(nativeSource, success);
    }

    @Override
    public void onCapturerStopped() {
        nativeCapturerStopped(nativeSource);
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        IVideoFrameFilter filter = sFilter;
        VideoFrame filtered = filter != null ? filter.onVideoFrameFilter(frame) : null;
        if (filtered == null || filtered == frame) {
            nativeOnFrameCaptured(nativeSource, frame);
            return;
        }
        nativeOnFrameCaptured(nativeSource, filtered);
        filtered.getBuffer().release();
    }

    private static native void nativeCapturerStarted(long nativeSource, boolean success);

    private static native void nativeCapturerStopped(long nativeSource);

    private static native void nativeOnFrameCaptured(long nativeSource, VideoFrame frame);
}
