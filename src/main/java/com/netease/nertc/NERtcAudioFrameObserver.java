/*
 * Callbacks native code invokes with audio frames at four stages: after recording, per remote uid
 * before mixing, after mixing, and before playback.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public interface NERtcAudioFrameObserver {

    @CalledByNative
    void onAudioFrameDidRecord(NERtcAudioFrame frame);

    @CalledByNative
    void onPlaybackAudioFrameBeforeMixing(long uid, NERtcAudioFrame frame);

    @CalledByNative
    void onMixedAudioFrame(NERtcAudioFrame frame);

    @CalledByNative
    void onAudioFrameWillPlayback(NERtcAudioFrame frame);
}
