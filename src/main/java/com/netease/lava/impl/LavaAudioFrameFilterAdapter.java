/*
 * Bridges the engine's audio frame observer callbacks to an IAudioFrameFilter. Each of the four
 * callbacks passes its frame straight to the filter, along with the user id for pre-mix playback,
 * and does nothing when no filter was given.
 */
package com.netease.lava.impl;

import com.netease.lava.api.IAudioFrameFilter;
import com.netease.lava.api.ILavaRTCAudioFrameObserver;
import com.netease.lava.api.model.RTCAudioFrame;

public class LavaAudioFrameFilterAdapter implements ILavaRTCAudioFrameObserver {

    private final IAudioFrameFilter filter;

    /**
     * The filter may be null; every callback checks for it, so a null filter makes the adapter a
     * no-op.
     */
    LavaAudioFrameFilterAdapter(IAudioFrameFilter filter) {
        this.filter = filter;
    }


    @Override
    public void onAudioFrameDidRecord(RTCAudioFrame audioFrame) {
        if (filter != null) {
            filter.onAudioFrameDidRecord(audioFrame);
        }
    }

    @Override
    public void onAudioFrameWillPlayback(RTCAudioFrame audioFrame) {
       if (filter != null) {
            filter.onAudioFrameWillPlayback(audioFrame);
        }
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixing(long userId, RTCAudioFrame audioFrame) {
        if (filter != null) {
            filter.onPlaybackAudioFrameBeforeMixing(userId, audioFrame);
        }
    }

    @Override
    public void onMixedAudioFrame(RTCAudioFrame audioFrame) {
        if (filter != null) {
            filter.onMixedAudioFrame(audioFrame);
        }
    }

}
