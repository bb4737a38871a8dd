/*
 * Recycles objects through a queue of soft references under one lock. obtain reuses a pooled
 * object or asks the callback for a new one, and release notifies the callback before queueing the
 * object.
 */
package com.netease.lava.api.model;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class RTCMemoryPool<OBJECT> {
    private final Object mPoolSync = new Object();
    private final Queue<SoftReference<OBJECT>> mPool;
    private final OnPoolCallback<OBJECT> mCallback;

    public interface OnPoolCallback<OBJECT> {
        OBJECT onObjectObtain();

        void onObjectBackToPool(OBJECT object);
    }

    /**
     * size only sets the deque's initial capacity; release always enqueues, so the pool can grow
     * past it.
     */
    public RTCMemoryPool(int size,  OnPoolCallback<OBJECT> callback) {
        mPool = new ArrayDeque<>(size);
        mCallback = callback;
    }

    public final OBJECT obtain() {
        synchronized (mPoolSync) {
            OBJECT object = null;
            if (mPool.size() > 0) {
                // The polled reference may already be cleared by the garbage collector, which
                // yields null and falls through to the callback.
                object = mPool.poll().get();
            }
            if (object == null) {
                object = mCallback.onObjectObtain();
            }
            if (object == null) {
                throw new IllegalStateException("onPoolObtain return null");
            }
            return object;
        }
    }

    public final void release(OBJECT object) {
        synchronized (mPoolSync) {
            mCallback.onObjectBackToPool(object);
            mPool.offer(new SoftReference<>(object));
        }
    }
}
