package com.netease.nertc.util;

import android.os.Handler;
import android.os.Looper;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.util.concurrent.Semaphore;

@Keep
class MainThreadUtils {

    private final static Handler sHandler = new Handler(Looper.getMainLooper());

    private static native void nativeRun(long nativeContext);

    private static class Task implements Runnable {

        /**
         * Starts with zero permits, so waitDone blocks until run releases one after nativeRun
         * returns.
         */
        private final Semaphore mSemaphore = new Semaphore(0);

        private long mNativeContext = 0;

        private Task(long nativeContext) {
            mNativeContext = nativeContext;
        }

        @Override
        public void run() {
            nativeRun(mNativeContext);
            mSemaphore.release();
        }

        private void waitDone() {
            mSemaphore.acquireUninterruptibly();
        }
    }

    @CalledByNative
    private static void run(long nativeContext, boolean wait) {
        // Posting and then waiting on the main thread would block the very looper that must run
        // the task, so that case runs inline.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            nativeRun(nativeContext);
        } else {
            Task task = new Task(nativeContext);
            sHandler.post(task);
            // With wait false, the caller returns at once and nativeRun happens later on the main
            // thread.
            if (wait) {
                task.waitDone();
            }
        }
    }
}
