/*
 * Native code calls back here with the results of creating or setting a session description, or an
 * error.
 */
package com.netease.lava.webrtc;

import com.netease.lava.base.annotation.CalledByNative;

public interface SdpObserver {
   @CalledByNative void onCreateSuccess(SessionDescription sessionDescription);
   @CalledByNative void onSetSuccess();
   @CalledByNative void onCreateFailure(String error);
   @CalledByNative void onSetFailure(String error);
}
