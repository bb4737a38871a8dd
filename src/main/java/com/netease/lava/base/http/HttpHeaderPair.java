/*
 * Mutable holder for one header name and value. obtain returns a fresh instance on every call, and
 * the fields can be set either through the Keep-annotated setters or directly, since they are
 * public.
 */
package com.netease.lava.base.http;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class HttpHeaderPair {
    public String key;
    public String value;

    @Keep
    @CalledByNative
    public static HttpHeaderPair obtain() {
        return new HttpHeaderPair();
    }

    @Keep
    @CalledByNative
    public String getKey() {
        return key;
    }

    @Keep
    @CalledByNative
    public String getValue() {
        return value;
    }

    @Keep
    @CalledByNative
    public void setKey(String skey) {
        key = skey;
    }

    @Keep
    @CalledByNative
    public void setValue(String sValue) {
        value = sValue;
    }
}
