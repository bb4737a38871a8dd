/*
 * Native code calls onComplete with an array of collected stats reports.
 */
package com.netease.lava.webrtc;

import com.netease.lava.base.annotation.CalledByNative;

public interface StatsObserver {
   @CalledByNative void onComplete(StatsReport[] reports);
}
