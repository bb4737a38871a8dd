/*
 * Stand-in for the WebRTC Java layer's SurfaceViewRenderer (media library, package
 * com.netease.lava.webrtc). No GL here: it is a SurfaceView that takes frames, counts them and
 * reports to its RendererEvents the first frame drawn, each change of resolution or rotation and,
 * once a second, the frames received and drawn. The scaling type sizes the view in onMeasure as
 * the real renderer does; mirroring flips the view horizontally.
 */
package com.netease.lava.webrtc;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Draws nothing: frames are only counted and their size tracked, whereas WebRTC's renderer draws
 * each frame through GL on its own thread.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private static final long FPS_INTERVAL_MS = 1000;

    private final Object lock = new Object();
    private String logName = "SurfaceViewRenderer";
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean initialized;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;
    private int framesReceived;
    private int framesRendered;
    private long fpsStartMs = -1;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shared context is ignored; WebRTC's renderer builds its EGL context from it.
     */
    public void init(EglBase.Context sharedContext) {
        synchronized (lock) {
            if (initialized) {
                throw new IllegalStateException(logName + " Already initialized");
            }
            initialized = true;
            firstFrameRendered = false;
            frameWidth = 0;
            frameHeight = 0;
            frameRotation = 0;
            resetFps(-1);
        }
    }

    public void release() {
        synchronized (lock) {
            initialized = false;
        }
    }

    public void setRendererEvents(RendererCommon.RendererEvents rendererEvents) {
        synchronized (lock) {
            this.rendererEvents = rendererEvents;
        }
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        // Flips the whole view with setScaleX, whereas WebRTC's renderer mirrors only the drawn
        // frame in GL.
        setScaleX(mirror ? -1f : 1f);
    }

    /**
     * Counts every frame; one that arrives before init or after release is received but not drawn.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first = false;
        boolean resolutionChanged = false;
        int receivedFps = -1;
        int renderedFps = -1;
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        int rotation = frame.getRotation();
        synchronized (lock) {
            events = rendererEvents;
            long now = SystemClock.elapsedRealtime();
            if (fpsStartMs < 0) {
                fpsStartMs = now;
            }
            framesReceived++;
            if (initialized) {
                framesRendered++;
                // The first frame is reported when it arrives, not after a real draw as in
                // WebRTC's renderer.
                if (!firstFrameRendered) {
                    firstFrameRendered = true;
                    first = true;
                }
                if (width != frameWidth || height != frameHeight || rotation != frameRotation) {
                    frameWidth = width;
                    frameHeight = height;
                    frameRotation = rotation;
                    resolutionChanged = true;
                }
            }
            if (now - fpsStartMs >= FPS_INTERVAL_MS) {
                long elapsed = now - fpsStartMs;
                receivedFps = (int) (framesReceived * 1000L / elapsed);
                renderedFps = (int) (framesRendered * 1000L / elapsed);
                resetFps(now);
            }
        }
        if (events != null) {
            if (first) {
                events.onFirstFrameRendered();
            }
            if (resolutionChanged) {
                events.onFrameResolutionChanged(width, height, rotation);
            }
            if (receivedFps >= 0) {
                events.onReceivedFps(receivedFps);
                events.onRendererFps(renderedFps);
            }
        }
        if (resolutionChanged) {
            post(this::requestLayout);
        }
    }

    private void resetFps(long startMs) {
        fpsStartMs = startMs;
        framesReceived = 0;
        framesRendered = 0;
    }

    /**
     * Fits the drawn frame into the space offered: FIT shows the whole frame, FILL fills the space,
     * BALANCED shows at least 9/16 of the frame. A side given EXACTLY keeps its size.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxWidth = getDefaultSize(Integer.MAX_VALUE, widthSpec);
        int maxHeight = getDefaultSize(Integer.MAX_VALUE, heightSpec);
        int rotatedWidth;
        int rotatedHeight;
        synchronized (lock) {
            boolean sideways = frameRotation % 180 != 0;
            rotatedWidth = sideways ? frameHeight : frameWidth;
            rotatedHeight = sideways ? frameWidth : frameHeight;
        }
        Point size = new Point(maxWidth, maxHeight);
        if (rotatedWidth != 0 && rotatedHeight != 0 && maxWidth != 0 && maxHeight != 0) {
            float minVisibleFraction;
            switch (scalingType) {
                case SCALE_ASPECT_FILL:
                    minVisibleFraction = 0f;
                    break;
                case SCALE_ASPECT_BALANCED:
                    minVisibleFraction = 0.5625f;
                    break;
                default:
                    minVisibleFraction = 1f;
                    break;
            }
            if (minVisibleFraction > 0) {
                float aspect = rotatedWidth / (float) rotatedHeight;
                size.x = Math.min(maxWidth, Math.round(maxHeight / minVisibleFraction * aspect));
                size.y = Math.min(maxHeight, Math.round(maxWidth / minVisibleFraction / aspect));
            }
            if (MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY) {
                size.x = maxWidth;
            }
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
                size.y = maxHeight;
            }
        }
        setMeasuredDimension(size.x, size.y);
    }
}
