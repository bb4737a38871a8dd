/*
 * Wraps the library's SurfaceView renderer so it can act as an IVideoRender and be driven from
 * native code. init and release run only on the main thread and repost themselves there when
 * called from another thread. They share a counter, so several init calls need the same number of
 * release calls before the underlying renderer is released. The scaling type can be set either
 * from the IVideoRender enum or from a native integer code, and both are mapped onto the WebRTC
 * scaling types.
 */
package com.netease.nertc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.SurfaceViewRenderer;

public class NERtcSurfaceViewRender extends SurfaceViewRenderer implements IVideoRender {
    private static final String TAG = "NERtcSurfaceViewRender";
    /**
     * Main-looper handler shared by all instances. init and release use it to move themselves onto
     * the main thread.
     */
    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts outstanding init calls. Only init and release change it, and only on the main thread,
     * so it needs no lock.
     */
    private int mInitializedCount = 0;

    public NERtcSurfaceViewRender(Context context) {
        super(context);
    }

    public NERtcSurfaceViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScalingType(IVideoRender.ScalingType scalingType) {
        Logging.i(TAG, hashCodeToHex() + "setScalingType: " + scalingType);
        RendererCommon.ScalingType webrtcScalingType;
        switch (scalingType) {
            case SCALE_ASPECT_FILL:
                webrtcScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case SCALE_ASPECT_BALANCED:
                webrtcScalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
            // SCALE_ASPECT_FIT and any other enum value fall through to fit, so the WebRTC type is
            // always set.
            case SCALE_ASPECT_FIT:
            default:
                webrtcScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }
        super.setScalingType(webrtcScalingType);
    }

    @CalledByNative
    public void setScalingType(int scalingType) {
        Logging.i(TAG, "(0x" + Integer.toHexString(hashCode()) + ")" + "setScalingType: " + scalingType);
        // 0: fit, 1: fill, 2: balanced
        switch(scalingType) {
            // Codes other than 0, 1 and 2 only log and leave the current scaling type unchanged.
            case 0:
                super.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                break;
            case 1:
                super.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                break;
            case 2:
                super.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                break;
        }
    }

    @Override
    @CalledByNative
    public void setMirror(boolean mirror) {
        Logging.i(TAG, hashCodeToHex() + "setMirror: " + mirror);
        super.setMirror(mirror);
    }

    @Override
    @CalledByNative
    public void init(EglBase.Context sharedContext) {
        // When called off the main thread, the call is posted and returns before counting, so the
        // count only ever changes on the main thread.
        if(Thread.currentThread() != Looper.getMainLooper().getThread()) {
            sMainThreadHandler.post(() -> init(sharedContext));
            return;
        }

        // The count goes up before super.init, so an init that throws still counts and still needs
        // a matching release.
        mInitializedCount ++;
        Logging.i(TAG, hashCodeToHex() + "init, sharedContext:" + sharedContext + ", initialized count:"
                + mInitializedCount);

        // An IllegalStateException from super.init is logged and swallowed instead of reaching the
        // caller.
        try {
            super.init(sharedContext);
        } catch (IllegalStateException illegalStateException) {
            Logging.w(TAG, hashCodeToHex() + "init, catch illegalStateException:" + illegalStateException);
            illegalStateException.printStackTrace();
        }
    }

    @Override
    @CalledByNative
    public void release() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            sMainThreadHandler.post(this::release);
            return;
        }
        // Example: after two init calls the count is 2. The first release drops it to 1 and keeps
        // the renderer. The second drops it to 0 and calls super.release.
        mInitializedCount --;
        Logging.i(TAG, hashCodeToHex() + "release, initialized count:" + mInitializedCount);
        // Because the test is <= 0 and the count is then reset to 0, an extra release with no
        // matching init still calls super.release, and the count never goes below 0.
        if (mInitializedCount <= 0) {
            mInitializedCount = 0;
            Logging.i(TAG, hashCodeToHex() + "call release");
            super.release();
        }
    }

    @Override
    @CalledByNative
    public void setRendererEvents(RendererCommon.RendererEvents events) {
        Logging.i(TAG, hashCodeToHex() + "setRendererEvents:" + events);
        super.setRendererEvents(events);
    }

    private String hashCodeToHex() {
        // Log prefix that tells instances apart. It formats the hash code as eight hex digits in
        // parentheses, so a hash of 255 gives (0x000000ff).
        return String.format("(0x%08x)", hashCode());
    }
}
