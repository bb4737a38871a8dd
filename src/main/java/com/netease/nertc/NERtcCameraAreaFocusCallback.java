/*
 * Forwards camera focus and exposure area requests to a native handler as the rectangle's left,
 * top, right and bottom edges. A read-write lock guards the native handle: calls hold the read
 * lock, and release holds the write lock while zeroing it.
 */
package com.netease.nertc;

import android.graphics.Rect;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
class NERtcCameraAreaFocusCallback implements CameraVideoCapturer.AreaFocusCallback {

  private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
  private long mNativeHandler;

  @CalledByNative
  private NERtcCameraAreaFocusCallback(long nativeHandler) {
    mNativeHandler = nativeHandler;
  }

  @CalledByNative
  private void release() {
    // Waits for any forwarding call in progress, so after this returns every later call passes 0
    // as the handle.
    mLock.writeLock().lock();
    mNativeHandler = 0;
    mLock.writeLock().unlock();
  }

  @Override
  public void focusArea(Rect rect) {
    // A null rectangle is dropped before any lock is taken.
    if (rect == null) {
      return;
    }

    mLock.readLock().lock();
    focusArea(mNativeHandler, rect.left, rect.top, rect.right, rect.bottom);
    mLock.readLock().unlock();
  }

  @Override
  public void exposureArea(Rect rect) {
    if (rect == null) {
      return;
    }

    mLock.readLock().lock();
    exposureArea(mNativeHandler, rect.left, rect.top, rect.right, rect.bottom);
    mLock.readLock().unlock();
  }

  private native void focusArea(long handler, int left, int top, int right, int bottom);
  private native void exposureArea(long handler, int left, int top, int right, int bottom);
}
