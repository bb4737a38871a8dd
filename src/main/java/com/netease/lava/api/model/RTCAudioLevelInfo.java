/*
 * Carries one user's audio level, as a long user id and an int level. It is pooled exactly like
 * RTCAudioFormat, through its own static pool, with reset zeroing both fields when an object is
 * returned. Here the setters carry the annotations that obtain and release have, while the getters
 * are plain.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 音量信息
 */
public class RTCAudioLevelInfo {
    private static class RTCPoolImpl implements RTCMemoryPool.OnPoolCallback<RTCAudioLevelInfo> {

        @Override
        public void onObjectBackToPool(RTCAudioLevelInfo o) {
            o.reset();
        }

        @Override
        public RTCAudioLevelInfo onObjectObtain() {
            return new RTCAudioLevelInfo();
        }
    }

    /**
     * Shared by every RTCAudioLevelInfo in the process and separate from the other classes' pools.
     */
    private static final RTCMemoryPool<RTCAudioLevelInfo> mPool = new RTCMemoryPool<>(3, new RTCPoolImpl());

    @Keep
    @CalledByNative
    public static RTCAudioLevelInfo obtain(){
        return mPool.obtain();
    }

    @Keep
    @CalledByNative
    public static void release(RTCAudioLevelInfo mix) {
        mPool.release(mix);
    }

    /**
     * 用户id
     */
    private long userId;
    /**
     * 音量
     */
    private int level;

    @Keep
    @CalledByNative
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Keep
    @CalledByNative
    public void setLevel(int level) {
        this.level = level;
    }

    public long getUserId() {
        return userId;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Zeroing matches a newly built object, so a returned entry reads as user 0 with level 0.
     */
    void reset(){
        userId = 0;
        level = 0;
    }
    @Override
    public String toString() {
        return "RTCAudioLevelInfo{" +
                "userId=" + userId +
                ", level=" + level +
                '}';
    }
}
