package com.netease.lava.webrtc;

/**
 * Native code delivers the collected stats reports through onComplete.
 */
public interface StatsObserver {
   @CalledByNative void onComplete(StatsReport[] reports);
}
