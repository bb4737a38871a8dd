/*
 * Passes each video frame to a replaceable target sink and, on request, copies one frame out as an
 * NV21 snapshot. onFrame and setTarget share the object lock, so the target is never swapped in
 * the middle of a frame. Frames are dropped while no target is set.
 */
package com.netease.lava.impl;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.video.ISnapShot;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.YuvHelper;

import java.nio.ByteBuffer;

/**
 * Forwards video frames to a target sink and can take a snapshot of a frame.
 */
public class ProxyVideoRender implements IVideoRender {
    static private final String TAG = "ProxyVideoSink";

    private VideoSink target;

    @Override
    public void setScalingType(ScalingType scalingType) {

    }

    @Override
    public void setMirror(boolean mirror) {

    }

    private volatile ISnapShot snapShot;

    public void setSnapShotCallback(ISnapShot snapShot) {
        this.snapShot = snapShot;
    }

    /**
     * One-shot request flag, set from within the package; onFrame clears it after delivering a
     * snapshot.
     */
    volatile boolean isSnapShot;

    @Override
    synchronized public void onFrame(VideoFrame frame) {
        if (target == null) {
            Trace.d(TAG, "Dropping frame in proxy because target is null.");
            return;
        }

        if (isSnapShot && snapShot != null) {
            VideoFrame.Buffer buffer = frame.getBuffer();
            VideoFrame.I420Buffer i420Buffer = buffer.toI420();

            int width = buffer.getWidth();
            int height = buffer.getHeight();
            // NV21 needs 1.5 bytes per pixel: a full-size Y plane plus interleaved quarter-size
            // chroma. For example, 640x480 needs 460800 bytes.
            ByteBuffer outputByteBuffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
            YuvHelper.I420ToNV21(
                    i420Buffer.getDataY(), i420Buffer.getStrideY(),
                    i420Buffer.getDataU(), i420Buffer.getStrideU(),
                    i420Buffer.getDataV(), i420Buffer.getStrideV(),
                    outputByteBuffer,
                    width, height);
            // Released once converted, because the callback only receives the NV21 copy.
            i420Buffer.release();
            snapShot.onSnapShot(outputByteBuffer, width, height, frame.getRotation());
            isSnapShot = false;
        }

        // The frame still reaches the target whether or not a snapshot was taken.
        target.onFrame(frame);
    }

    synchronized public void setTarget(VideoSink target) {
        this.target = target;
    }
}
