/*
 * Forwards renderer events to a native handler whose address is kept as a long: the first rendered
 * frame, resolution changes, and received and rendered fps. A read-write lock guards that handle.
 * Each event holds the read lock while calling native code, and release takes the write lock to
 * zero the handle. As a result, release waits for any event call already in progress before the
 * handle is cleared.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.webrtc.RendererCommon;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
class NERtcRendererEvents implements RendererCommon.RendererEvents {
    /**
     * Set by the constructor and changed afterwards only by release.
     */
    private long mNativeHandler;
    private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

    @CalledByNative
    private NERtcRendererEvents(long nativeHandler) {
        this.mNativeHandler = nativeHandler;
    }

    @CalledByNative
    private void release() {
        mLock.writeLock().lock();
        // After this step the event methods still call their native functions, but they pass 0 as
        // the handler.
        mNativeHandler = 0;
        mLock.writeLock().unlock();
    }

    @Override
    public void onFirstFrameRendered() {
        // The read lock lets several event threads forward at the same time while still holding
        // off release.
        mLock.readLock().lock();
        onFirstFrameRendered(mNativeHandler);
        mLock.readLock().unlock();
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
        mLock.readLock().lock();
        onFrameResolutionChanged(mNativeHandler, videoWidth, videoHeight, rotation);
        mLock.readLock().unlock();
    }

    @Override
    public void onReceivedFps(int fps) {
        mLock.readLock().lock();
        onReceivedFps(mNativeHandler, fps);
        mLock.readLock().unlock();
    }

    @Override
    public void onRendererFps(int fps) {
        mLock.readLock().lock();
        onRendererFps(mNativeHandler, fps);
        mLock.readLock().unlock();
    }

    private native void onFirstFrameRendered(long handler);
    private native void onFrameResolutionChanged(long handler,
                                                 int videoWidth, int videoHeight, int rotation);
    private native void onReceivedFps(long handler, int fps);
    private native void onRendererFps(long handler, int fps);
}
