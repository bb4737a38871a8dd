/*
 * Holds a single int tmp that can only be read. It has no setter and no initializer, so from Java
 * it reads 0.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 通信兼容相关测试case
 */
public class RTCCommonCompatParam {
    private int tmp;

    @Keep
    @CalledByNative
    public int getTmp() {
        return tmp;
    }
}
