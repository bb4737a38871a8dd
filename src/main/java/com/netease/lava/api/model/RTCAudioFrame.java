/*
 * Pairs an RTCAudioFormat with a ByteBuffer of audio data and pools frames the same way
 * RTCAudioFormat does, through a static pool with obtain and release. The frame only holds the two
 * references it is given by setFormat and setData.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.nio.ByteBuffer;

/**
 * 原始音频数据格式
 */
public class RTCAudioFrame {
    private static class RTCPoolImpl implements RTCMemoryPool.OnPoolCallback<RTCAudioFrame> {

        @Override
        public void onObjectBackToPool(RTCAudioFrame o) {
            // Only the two references are cleared. The format is not passed to
            // RTCAudioFormat.release here, so a pooled format has to be released on its own.
            o.format = null;
            o.data = null;
        }

        @Override
        public RTCAudioFrame onObjectObtain() {
            return new RTCAudioFrame();
        }
    }

    /**
     * A separate pool from RTCAudioFormat's, so obtaining a frame does not obtain a format with
     * it.
     */
    private static final RTCMemoryPool<RTCAudioFrame> mPool = new RTCMemoryPool<>(3, new RTCPoolImpl());

    @Keep
    @CalledByNative
    public static RTCAudioFrame obtain() {
        return mPool.obtain();
    }

    @Keep
    @CalledByNative
    public static void release(RTCAudioFrame obj) {
        mPool.release(obj);
    }

    // 音频数据格式
    private RTCAudioFormat format;
    // 音频数据
    private ByteBuffer data;

    @Keep
    @CalledByNative
    public RTCAudioFormat getFormat() {
        return format;
    }

    @Keep
    @CalledByNative
    public void setFormat(RTCAudioFormat format) {
        this.format = format;
    }

    @Keep
    @CalledByNative
    public ByteBuffer getData() {
        return data;
    }

    @Keep
    @CalledByNative
    public void setData(ByteBuffer data) {
        this.data = data;
    }
}
