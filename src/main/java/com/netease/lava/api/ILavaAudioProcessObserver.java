/*
 * Single callback, invoked from native code, reporting whether howling is currently detected in
 * the audio.
 */
package com.netease.lava.api;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public interface ILavaAudioProcessObserver {
    @Keep
    @CalledByNative
    void onAudioHasHowling(boolean state);
}
