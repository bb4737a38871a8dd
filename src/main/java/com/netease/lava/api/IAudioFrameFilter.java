/*
 * Callback set that receives audio frames at four points: after recording, before playback, for
 * each remote uid before mixing, and after mixing.
 */
package com.netease.lava.api;

import com.netease.lava.api.model.RTCAudioFrame;

public interface IAudioFrameFilter {
    //录音callback
    void onAudioFrameDidRecord(RTCAudioFrame audioFrame);

    //播放callback
    void onAudioFrameWillPlayback(RTCAudioFrame audioFrame);

    //混音前的callback
    void onPlaybackAudioFrameBeforeMixing(long uid, RTCAudioFrame audioFrame);

    //混音后的callback
    void onMixedAudioFrame(RTCAudioFrame audioFrame);
}
