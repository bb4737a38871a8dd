package com.netease.lava.api;

import com.netease.lava.api.model.RTCAudioFrame;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * Native-facing counterpart of IAudioFrameFilter. Every method is called from native code, so
 * names and parameter types must stay fixed. uid names the remote user whose frame arrives before
 * mixing.
 */
@Keep
public interface ILavaRTCAudioFrameObserver {
    /**
     * 录音音频数据回调
     *
     * @param audioFrame 录音音频数据
     */
    @Keep
    @CalledByNative
    void onAudioFrameDidRecord(RTCAudioFrame audioFrame);

    /**
     * 播放音频数据回调
     *
     * @param audioFrame 播放音频数据
     */
    @Keep
    @CalledByNative
    void onAudioFrameWillPlayback(RTCAudioFrame audioFrame);

    /**
     * 混音前回调指定指定uid下的混音前数据
     *
     * @param uid        用户uid
     * @param audioFrame 混音前数据
     */
    @Keep
    @CalledByNative
    void onPlaybackAudioFrameBeforeMixing(long uid, RTCAudioFrame audioFrame);

    /**
     * 混音后回调
     *
     * @param audioFrame 混音后数据
     */
    @Keep
    @CalledByNative
    void onMixedAudioFrame(RTCAudioFrame audioFrame);
}
