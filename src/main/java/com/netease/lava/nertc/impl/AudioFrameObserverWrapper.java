/*
 * Adapts the native engine's audio frame callbacks to the public SDK observer given at
 * construction. Each native callback wraps the incoming frame in a small view object and passes it
 * to the matching public method. The frame and format views read the native objects' fields on
 * every getter call rather than copying them, so callers see the native values at the moment of
 * access.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.nertc.sdk.audio.NERtcAudioFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioType;
import com.netease.nertc.NERtcAudioFrame;
import com.netease.nertc.NERtcAudioFrameObserver;

import java.nio.ByteBuffer;

public class AudioFrameObserverWrapper implements NERtcAudioFrameObserver {

    /**
     * Presents a native frame as the public frame type. getFormat builds a new format view on
     * every call. getData returns the native ByteBuffer reference itself, so writes through it
     * change the native frame's buffer.
     */
    private static class NERtcAudioFrameWrapper extends com.netease.lava.nertc.sdk.audio.NERtcAudioFrame {

        private final com.netease.nertc.NERtcAudioFrame mAudioFrame;

        private NERtcAudioFrameWrapper(com.netease.nertc.NERtcAudioFrame audioFrame) {
            mAudioFrame = audioFrame;
        }

        @Override
        public NERtcAudioFormat getFormat() {
            return new NERtcAudioFormatWrapper(mAudioFrame.audioFormat);
        }

        @Override
        public ByteBuffer getData() {
            return mAudioFrame.data;
        }
    }

    /**
     * Each getter reads the matching field of the wrapped native format directly; only getType
     * converts, passing the native type code through NERtcAudioType.find.
     */
    private static class NERtcAudioFormatWrapper extends NERtcAudioFormat {

        private final com.netease.nertc.NERtcAudioFormat mAudioFormat;

        private NERtcAudioFormatWrapper(com.netease.nertc.NERtcAudioFormat audioFormat) {
            mAudioFormat = audioFormat;
        }

        @Override
        public NERtcAudioType getType() {
            return NERtcAudioType.find(mAudioFormat.type);
        }

        @Override
        public int getChannels() {
            return mAudioFormat.channels;
        }

        @Override
        public int getSampleRate() {
            return mAudioFormat.sampleRate;
        }

        @Override
        public int getBytesPerSample() {
            return mAudioFormat.bytesPerSample;
        }

        @Override
        public int getSamplesPerChannel() {
            return mAudioFormat.samplesPerChannel;
        }
    }

    private final com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver mAudioFrameObserver;

    /**
     * Rejecting null here lets every forwarding method below call the observer without a null
     * check.
     */
    public AudioFrameObserverWrapper(com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver audioFrameObserver) {
        if (audioFrameObserver == null) {
            throw new IllegalArgumentException("audioFrameObserver is null");
        }

        mAudioFrameObserver = audioFrameObserver;
    }

    @Override
    public void onAudioFrameDidRecord(NERtcAudioFrame audioFrame) {
        mAudioFrameObserver.onRecordFrame(new NERtcAudioFrameWrapper(audioFrame));
    }

    @Override
    public void onAudioFrameWillPlayback(NERtcAudioFrame audioFrame) {
        mAudioFrameObserver.onPlaybackFrame(new NERtcAudioFrameWrapper(audioFrame));
    }

    @Override
    public void onMixedAudioFrame(NERtcAudioFrame audioFrame) {
        mAudioFrameObserver.onMixedAudioFrame(new NERtcAudioFrameWrapper(audioFrame));
    }

    /**
     * The user id is passed through unchanged, and the method name changes to the public
     * WithUserID form.
     */
    @Override
    public void onPlaybackAudioFrameBeforeMixing(long uid, NERtcAudioFrame audioFrame) {
        mAudioFrameObserver.onPlaybackAudioFrameBeforeMixingWithUserID(uid, new NERtcAudioFrameWrapper(audioFrame));
    }
}
