/*
 * Relays camera lifecycle events to a native handler, logging each one first: opening, first frame
 * available, closed, disconnected, error and freeze. Each relay holds the read lock while calling
 * native code, and release holds the write lock while setting the handle to zero. As a result, the
 * handle cannot change during a call, and release waits for calls in progress. Events arriving
 * after release are still forwarded, with handle 0.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.webrtc.Logging;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
class NERtcCameraEventsHandler implements CameraVideoCapturer.CameraEventsHandler {

  private static final String TAG = "NERtcCameraEventsHandler";

  private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
  private long mNativeHandler;

  @CalledByNative
  private NERtcCameraEventsHandler(long nativeHandler) {
    mNativeHandler = nativeHandler;
  }

  @CalledByNative
  private void release() {
    mLock.writeLock().lock();
    mNativeHandler = 0;
    mLock.writeLock().unlock();
  }

  @Override
  public void onCameraError(String errorDescription) {
    // Logging runs before the lock, so events are still logged while release holds the write lock.
    Logging.e(TAG, "onCameraError:" + errorDescription);

    // The read lock is shared, so events on different threads can reach native code at the same
    // time; only release excludes them.
    mLock.readLock().lock();
    onCameraError(mNativeHandler, errorDescription);
    mLock.readLock().unlock();
  }

  @Override
  public void onCameraDisconnected() {
    Logging.i(TAG, "onCameraDisconnected");

    mLock.readLock().lock();
    onCameraDisconnected(mNativeHandler);
    mLock.readLock().unlock();
  }

  @Override
  public void onCameraFreezed(String errorDescription) {
    Logging.e(TAG, "onCameraFreezed:" + errorDescription);

    mLock.readLock().lock();
    onCameraFreezed(mNativeHandler, errorDescription);
    mLock.readLock().unlock();
  }

  @Override
  public void onCameraOpening(String cameraName) {
    Logging.i(TAG, "onCameraOpening:" + cameraName);

    mLock.readLock().lock();
    onCameraOpening(mNativeHandler, cameraName);
    mLock.readLock().unlock();
  }

  @Override
  public void onFirstFrameAvailable() {
    Logging.i(TAG, "onFirstFrameAvailable");

    mLock.readLock().lock();
    onFirstFrameAvailable(mNativeHandler);
    mLock.readLock().unlock();
  }

  @Override
  public void onCameraClosed() {
    Logging.i(TAG, "onCameraClosed");

    mLock.readLock().lock();
    onCameraClosed(mNativeHandler);
    mLock.readLock().unlock();
  }

  private native void onCameraError(long handler, String errorDescription);
  private native void onCameraDisconnected(long handler);
  private native void onCameraFreezed(long handler, String errorDescription);
  private native void onCameraOpening(long handler, String cameraName);
  private native void onFirstFrameAvailable(long handler);
  private native void onCameraClosed(long handler);
}
