/*
 * Bridges the SDK's audio types and the engine's. wrapReqFormat copies sample rate, channel count
 * and op mode into an engine request format, and wrapObserver turns an SDK frame observer into an
 * engine IAudioFrameFilter. Each engine callback wraps its RTCAudioFrame in a fresh
 * NERtcAudioFrameAdapter before passing it on. SDK code therefore reads engine frames through
 * adapters, not through copies of the audio.
 */
package com.netease.lava.nertc.impl.audio;

import com.netease.lava.api.IAudioFrameFilter;
import com.netease.lava.api.model.RTCAudioFormat;
import com.netease.lava.api.model.RTCAudioFrame;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioType;

import java.nio.ByteBuffer;

/**
 * SDK audio 和lava添加的一些接口之间的适配类
 */
public class NERtcLavaAudioAdapter {

    /**
     * SDK格式转换为lava格式
     */
    public static RTCAudioFrameRequestFormat wrapReqFormat(NERtcAudioFrameRequestFormat frameFormat) {
        // Builds a new engine object on each call, and frameFormat must not be null.
        RTCAudioFrameRequestFormat out = new RTCAudioFrameRequestFormat();
        out.setSampleRate(frameFormat.getSampleRate());
        out.setChannels(frameFormat.getChannels());
        out.setOpMode(frameFormat.getOpMode());
        return out;
    }

    /**
     * SDK观察者转换为lava观察者
     */
    public static IAudioFrameFilter wrapObserver(NERtcAudioFrameObserver observer) {
        return new NERtcAudioFrameWrapper(observer);
    }

    /**
     * A null observer is allowed here, and every callback then returns without building a frame
     * adapter.
     */
    private static class NERtcAudioFrameWrapper implements IAudioFrameFilter {

        private final NERtcAudioFrameObserver observer;

        private NERtcAudioFrameWrapper(NERtcAudioFrameObserver observer) {
            this.observer = observer;
        }

        @Override
        public void onAudioFrameDidRecord(RTCAudioFrame audioFrame) {
            if (observer != null) {
                observer.onRecordFrame(adoptAudioFrame(audioFrame));
            }
        }

        @Override
        public void onAudioFrameWillPlayback(RTCAudioFrame audioFrame) {
            if (observer != null) {
                observer.onPlaybackFrame(adoptAudioFrame(audioFrame));
            }
        }

        @Override
        public void onPlaybackAudioFrameBeforeMixing(long userID, RTCAudioFrame audioFrame) {
            if (observer != null) {
                observer.onPlaybackAudioFrameBeforeMixingWithUserID(userID, adoptAudioFrame(audioFrame));
            }
        }

        @Override
        public void onMixedAudioFrame(RTCAudioFrame audioFrame) {
            if (observer != null) {
                observer.onMixedAudioFrame(adoptAudioFrame(audioFrame));
            }
        }
    }

    /**
     * A new adapter is created per call, so frames are not cached or reused across callbacks.
     */
    private static NERtcAudioFrame adoptAudioFrame(RTCAudioFrame rtcAudioFrame) {
        return new NERtcAudioFrameAdapter(rtcAudioFrame);
    }

    private static NERtcAudioFormat wrapRtcFormat(RTCAudioFormat rtcFormat) {
        return new NERtcAudioFormatAdapter(rtcFormat);
    }

    /**
     * Views an engine frame as an SDK frame. The format adapter is built once at construction, so
     * core must be non-null, while getData returns whatever buffer core returns on each call.
     */
    private static class NERtcAudioFrameAdapter extends NERtcAudioFrame {

        private final RTCAudioFrame core;
        private final NERtcAudioFormat format;

        private NERtcAudioFrameAdapter(RTCAudioFrame core) {
            this.core = core;
            this.format = wrapRtcFormat(core.getFormat());
        }

        @Override
        public NERtcAudioFormat getFormat() {
            return format;
        }

        @Override
        public ByteBuffer getData() {
            return core.getData();
        }
    }

    /**
     * Every getter reads core at call time, so this view follows any change to the engine format,
     * and the type is mapped through NERtcAudioType.find.
     */
    private static class NERtcAudioFormatAdapter extends NERtcAudioFormat {

        private final RTCAudioFormat core;

        private NERtcAudioFormatAdapter(RTCAudioFormat core) {
            this.core = core;
        }

        @Override
        public NERtcAudioType getType() {
            return NERtcAudioType.find(core.getType());
        }

        @Override
        public int getChannels() {
            return core.getChannels();
        }

        @Override
        public int getSampleRate() {
            return core.getSampleRate();
        }

        @Override
        public int getBytesPerSample() {
            return core.getBytesPerSample();
        }

        @Override
        public int getSamplesPerChannel() {
            return core.getSamplesPerChannel();
        }
    }
}
