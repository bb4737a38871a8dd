/*
 * Holds one user's network status as a user id plus upstream and downstream status codes, filled
 * by native code and read through getters. Instances come from a shared RTCMemoryPool created with
 * the number 3 and the RTCPoolImpl callback. The callback builds a new object when the pool asks
 * for one, and clears the fields when an object comes back through release.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.api.model.RTCMemoryPool;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 某个用户的网络状态
 */
@Keep
public class RTCNetworkStatus {
    /**
     * Callback handed to the pool: onObjectBackToPool zeroes the object through reset, and
     * onObjectObtain builds a fresh instance.
     */
    private static class RTCPoolImpl implements RTCMemoryPool.OnPoolCallback<RTCNetworkStatus>{

        @Override
        public void onObjectBackToPool(RTCNetworkStatus obj) {
            obj.reset();
        }

        @Override
        public RTCNetworkStatus onObjectObtain() {
            return new RTCNetworkStatus();
        }
    }

    private static final RTCMemoryPool<RTCNetworkStatus> mPool = new RTCMemoryPool<RTCNetworkStatus>(3, new RTCPoolImpl());

    @Keep
    @CalledByNative
    public static RTCNetworkStatus obtain() {
        return mPool.obtain();
    }

    @Keep
    @CalledByNative
    public static void release(RTCNetworkStatus obj){
        mPool.release(obj);
    }

    // 用户id
    private long userId;

    // 上行状态
    private int upStatus = 0;

    // 下行状态
    private int downStatus = 0;


    @Keep
    @CalledByNative
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Keep
    @CalledByNative
    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    @Keep
    @CalledByNative
    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public long getUserId() {
        return userId;
    }

    public int getUpStatus() {
        return upStatus;
    }

    public int getDownStatus() {
        return downStatus;
    }

    /**
     * Package-private and used by the pool callback on return; sets all three fields back to zero.
     */
    void reset(){
        userId = 0;
        upStatus = 0;
        downStatus = 0;
    }


    @Override
    public String toString() {
        return "RTCNetworkStatus{" +
                "userId=" + userId +
                ", upStatus=" + upStatus +
                ", downStatus= " + downStatus +
                "}";
    }

}
