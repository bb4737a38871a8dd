/*
 * Tests the adapters between the SDK's audio types and the lava types. A request format is copied
 * by wrapReqFormat. One lava frame is then passed through LavaAudioFrameFilterAdapter to a wrapped
 * NERtcAudioFrameObserver, and howling flags go through LavaAudioProcessObserverAdapter. The
 * observer records one line per callback, holding the format fields and the first sample, so both
 * the order of callbacks and the data each one sees can be compared.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.netease.lava.api.model.RTCAudioFormat;
import com.netease.lava.api.model.RTCAudioFrame;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioAdapter;
import com.netease.lava.nertc.impl.audio.NERtcLavaAudioProcessAdapter;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * NERtc observers and request formats wrapped for the lava engine; frames and howling that
 * the engine hands to its observers (the lava adapters below) reach the NERtc observers.
 */
@RunWith(RobolectricTestRunner.class)
public class NERtcLavaAudioAdapterTest {

    @Test
    public void framesFormatsAndHowlingReachNERtcObservers() {
        NERtcAudioFrameRequestFormat request = new NERtcAudioFrameRequestFormat();
        request.setSampleRate(32000);
        request.setChannels(2);
        request.setOpMode(1);
        // Sample rate, channels and op mode are copied across one to one.
        RTCAudioFrameRequestFormat lavaRequest = NERtcLavaAudioAdapter.wrapReqFormat(request);
        assertEquals(32000, lavaRequest.getSampleRate());
        assertEquals(2, lavaRequest.getChannels());
        assertEquals(1, lavaRequest.getOpMode());

        List<String> seen = new ArrayList<>();
        NERtcAudioFrameObserver observer = new NERtcAudioFrameObserver() {
            // Each line reads "where type rate/channels/bytesPerSample/samplesPerChannel
            // firstSample".
            private void note(String where, NERtcAudioFrame frame) {
                seen.add(where + " " + frame.getFormat().getType() + " " + frame.getFormat().getSampleRate()
                        + "/" + frame.getFormat().getChannels() + "/" + frame.getFormat().getBytesPerSample()
                        + "/" + frame.getFormat().getSamplesPerChannel() + " " + frame.getData().getShort(0));
            }

            @Override
            public void onRecordFrame(NERtcAudioFrame frame) {
                note("record", frame);
                // Later callbacks read 99, not 7. So the wrapped frame's buffer shares its bytes
                // with the lava frame's buffer instead of holding a copy.
                frame.getData().putShort(0, (short) 99); // read-write: the engine sees the change
            }

            @Override
            public void onPlaybackFrame(NERtcAudioFrame frame) {
                note("playback", frame);
            }

            @Override
            public void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame frame) {
                note("user" + userID, frame);
            }

            @Override
            public void onMixedAudioFrame(NERtcAudioFrame frame) {
                note("mixed", frame);
            }
        };
        // What LavaRtcEngineImpl.setAudioFrameFilter hands to the engine.
        LavaAudioFrameFilterAdapter engineSide = new LavaAudioFrameFilterAdapter(
                NERtcLavaAudioAdapter.wrapObserver(observer));

        RTCAudioFormat format = RTCAudioFormat.obtain();
        // Type 0 shows up on the SDK side as kNERtcAudioTypePCM16, as the expected list checks.
        format.setType(0);
        format.setSampleRate(48000);
        format.setChannels(1);
        format.setBytesPerSample(2);
        format.setSamplesPerChannel(480);
        RTCAudioFrame frame = RTCAudioFrame.obtain();
        frame.setFormat(format);
        // 960 bytes is 480 samples × 1 channel × 2 bytes. The first 16-bit sample is set to 7 to
        // trace writes.
        ByteBuffer pcm = ByteBuffer.allocateDirect(960);
        pcm.putShort(0, (short) 7);
        frame.setData(pcm);
        // The same frame passes through all four engine-side callbacks in this order, and the
        // recorded lines follow that order.
        engineSide.onAudioFrameDidRecord(frame);
        engineSide.onAudioFrameWillPlayback(frame);
        engineSide.onPlaybackAudioFrameBeforeMixing(42L, frame);
        engineSide.onMixedAudioFrame(frame);

        NERtcAudioType pcm16 = NERtcAudioType.kNERtcAudioTypePCM16;
        // The first line sees 7, and every later line sees the 99 written during the record
        // callback.
        assertEquals(List.of("record " + pcm16 + " 48000/1/2/480 7", "playback " + pcm16 + " 48000/1/2/480 99",
                "user42 " + pcm16 + " 48000/1/2/480 99", "mixed " + pcm16 + " 48000/1/2/480 99"), seen);
        // The frame still holds the same buffer object after the callbacks.
        assertSame(pcm, frame.getData());

        List<Boolean> howling = new ArrayList<>();
        LavaAudioProcessObserverAdapter processSide = new LavaAudioProcessObserverAdapter(
                NERtcLavaAudioProcessAdapter.wrapAudioProcessObserver(howling::add));
        processSide.onAudioHasHowling(true);
        processSide.onAudioHasHowling(false);
        assertEquals(List.of(true, false), howling);
    }
}
