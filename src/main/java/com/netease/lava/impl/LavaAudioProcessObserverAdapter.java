/*
 * Forwards howling detection results from the engine to an IAudioProcessObserver and ignores them
 * when the wrapped observer is null.
 */
package com.netease.lava.impl;

import com.netease.lava.api.IAudioProcessObserver;
import com.netease.lava.api.ILavaAudioProcessObserver;

public class LavaAudioProcessObserverAdapter implements ILavaAudioProcessObserver {

    private final IAudioProcessObserver audioProcessObserver;

    public LavaAudioProcessObserverAdapter(IAudioProcessObserver audioProcessObserver) {
        this.audioProcessObserver = audioProcessObserver;
    }

    @Override
    public void onAudioHasHowling(boolean howling) {
        // A null observer is accepted at construction, so each event is dropped here instead of
        // throwing.
        if (audioProcessObserver == null){
            return;
        }
        audioProcessObserver.onAudioHasHowling(howling);
    }
}
