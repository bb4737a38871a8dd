package com.netease.lava.api;

/**
 * Same howling callback as ILavaAudioProcessObserver, without the Keep and CalledByNative
 * annotations: the app-side observer handed to {@link ILavaRtcEngine#setAudioProcessObserver}.
 */
public interface IAudioProcessObserver {
    void onAudioHasHowling(boolean state);
}
