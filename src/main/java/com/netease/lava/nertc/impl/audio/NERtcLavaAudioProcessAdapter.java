/*
 * Adapts an SDK audio-process observer to the engine's IAudioProcessObserver and forwards the
 * howling state as is.
 */
package com.netease.lava.nertc.impl.audio;

import com.netease.lava.api.IAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;

public class NERtcLavaAudioProcessAdapter {
    public static IAudioProcessObserver wrapAudioProcessObserver(NERtcAudioProcessObserver observer) {
        return new NERtcAudioProcessObserverWrapper(observer);
    }

    private static class NERtcAudioProcessObserverWrapper implements IAudioProcessObserver {

        private NERtcAudioProcessObserver audioProcessObserver;

        public NERtcAudioProcessObserverWrapper(NERtcAudioProcessObserver audioProcessObserver) {
            this.audioProcessObserver = audioProcessObserver;
        }

        /**
         * A null observer turns this callback into a no-op instead of throwing.
         */
        @Override
        public void onAudioHasHowling(boolean state) {
            if (audioProcessObserver != null) {
                audioProcessObserver.onAudioHasHowling(state);
            }
        }
    }
}
