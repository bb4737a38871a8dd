/*
 * Groups six strings shared across statistics reports: server URL, device id, session id, app key,
 * SDK version and platform.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * A group of the statistics info
 */
@Keep
public class RTCStatsReportCommonInfo {

    /**
     * Fields are public and have no setters, so they are assigned directly and read back unchanged
     * through the annotated getters. Any field left unassigned returns null.
     */
    public String serverUrl;
    public String deviceId;
    public String sessionId;
    public String appKey;
    public String sdkVersion;
    public String platform;

    @Keep
    @CalledByNative
    public String getServerUrl() {
        return serverUrl;
    }

    @Keep
    @CalledByNative
    public String getDeviceId() {
        return deviceId;
    }

    @Keep
    @CalledByNative
    public String getSessionId() {
        return sessionId;
    }

    @Keep
    @CalledByNative
    public String getAppKey() {
        return appKey;
    }

    @Keep
    @CalledByNative
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Keep
    @CalledByNative
    public String getPlatform() {
        return platform;
    }

}
