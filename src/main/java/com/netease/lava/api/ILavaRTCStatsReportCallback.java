/*
 * Native-called callback: onStatsReport pushes a report string to Java, while getCommonInfo and
 * getRenderFpsInfo let native code pull common info and render frame-rate entries back.
 */
package com.netease.lava.api;

import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public interface ILavaRTCStatsReportCallback {
    @Keep
    @CalledByNative
    void onStatsReport(String report);

    @Keep
    @CalledByNative
    RTCStatsReportCommonInfo getCommonInfo();

    @Keep
    @CalledByNative
    RTCRenderFpsInfo[] getRenderFpsInfo();
}
