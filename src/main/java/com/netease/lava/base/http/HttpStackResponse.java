/*
 * Plain result holder with public fields for the status code, a last-modified time as a long, the
 * body text and the headers as a single string. toString shows only the code and the body.
 * getHeaderFields returns the headers field.
 */
package com.netease.lava.base.http;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * 网络请求的返回体
 */
@Keep
public class HttpStackResponse {
    public int code;
    public long lastModified;
    public String result;
    public String headers;

    @Override
    public String toString() {
        return "code:" + code + ", res:" + result;
    }

    @Keep
    @CalledByNative
    public int getCode() {
        return code;
    }

    @Keep
    @CalledByNative
    public long getLastModified() {
        return lastModified;
    }

    @Keep
    @CalledByNative
    public String getResult() {
        return result;
    }

    @Keep
    @CalledByNative
    public String getHeaderFields() {
        return headers;
    }
}
