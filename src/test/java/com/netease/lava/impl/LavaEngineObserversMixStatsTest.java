/*
 * Checks the engine's frame callbacks, audio mixing and stats on an engine that has joined a room
 * with audio started, as joined() sets up. Audio filters receive recorded, per-user, playback and
 * mixed frames in the requested formats, and the video filter's output replaces camera frames
 * before rendering. A one-second WAV file written on the fly drives a mix task through play,
 * pause, seek and removal. Stats reach the observer and the report callback once per interval, and
 * clearStats resets the counters but not the duration.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.netease.lava.api.IAudioFrameFilter;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.model.RTCAudioFrame;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioMixTaskType;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.impl.LavaEngineTestSupport.CountingRender;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.VideoFrame;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Frame filters and observers, audio mix tasks, stats. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineObserversMixStatsTest {
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        // The filter is set through a static call on LavaNativeCapturerObserver, so it is cleared
        // here to keep it from reaching the next test.
        LavaNativeCapturerObserver.setFilter(null);
        t.dispose();
    }

    /**
     * Builds the request format passed to the set*AudioFrameParameters calls.
     */
    private static RTCAudioFrameRequestFormat format(int sampleRate, int channels) {
        RTCAudioFrameRequestFormat format = new RTCAudioFrameRequestFormat();
        format.setSampleRate(sampleRate);
        format.setChannels(channels);
        return format;
    }

    /**
     * Creates an engine, grants audio and camera permissions before joining, then starts audio,
     * the state every test here needs.
     */
    private ILavaRtcEngine joined() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        t.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER);
        engine.startAudio();
        return engine;
    }

    @Test
    public void filtersAndObserversReceiveFrames() {
        ILavaRtcEngine engine = joined();
        LavaEngineStandIn.peerJoin(9, "peer");
        LavaEngineStandIn.peerStartAudio(9);
        engine.subscribeAudio(9);
        // A synchronized list, as the filter may be called from engine threads.
        List<String> frames = Collections.synchronizedList(new ArrayList<>());
        engine.setAudioFrameFilter(new IAudioFrameFilter() {
            private void add(String kind, RTCAudioFrame frame) {
                frames.add(kind + " " + frame.getFormat().getSampleRate() + "/" + frame.getFormat().getChannels()
                        + " " + frame.getData().remaining() + " bytes");
            }

            @Override
            public void onAudioFrameDidRecord(RTCAudioFrame frame) {
                add("record", frame);
            }

            @Override
            public void onAudioFrameWillPlayback(RTCAudioFrame frame) {
                add("playback", frame);
            }

            @Override
            public void onPlaybackAudioFrameBeforeMixing(long uid, RTCAudioFrame frame) {
                add("uid " + uid, frame);
            }

            @Override
            public void onMixedAudioFrame(RTCAudioFrame frame) {
                add("mixed", frame);
            }
        });
        // 12345 Hz is refused, while 48000, 16000 and 32000 are accepted.
        assertEquals(RTCResult.kErrorInvalidParam, engine.setRecordingAudioFrameParameters(format(12345, 1)));
        assertEquals(0, engine.setRecordingAudioFrameParameters(format(48000, 2)));
        assertEquals(0, engine.setPlaybackAudioFrameParameters(format(16000, 1)));
        assertEquals(0, engine.setMixedAudioFrameParameters(format(32000, 1)));
        LavaEngineTestSupport.idle(10);
        // Each size is 10 ms of 16-bit samples: 480 x 2 channels x 2 bytes = 1920, 160 x 2 = 320,
        // 320 x 2 = 640; peer 9's frame arrives before the playback and mixed frames.
        assertEquals(Arrays.asList("record 48000/2 1920 bytes", "uid 9 16000/1 320 bytes",
                "playback 16000/1 320 bytes", "mixed 32000/1 640 bytes"), frames);

        boolean[] howling = new boolean[1];
        // Howling detection is turned on before the observer is set; the state goes into an array
        // because the lambda cannot assign a local variable.
        engine.setHowlingFlag(true);
        engine.setAudioProcessObserver(state -> howling[0] = state);
        LavaEngineStandIn.howling(true);
        LavaEngineTestSupport.idle(10);
        assertTrue(howling[0]);

        // The filter's frame, not the camera's, goes on to the render.
        engine.setVideoFrameFilter(frame -> {
            // The new buffer keeps the camera frame's size; its luma is filled with 30 so the
            // render can tell it apart from camera frames.
            JavaI420Buffer buffer = JavaI420Buffer.allocate(frame.getBuffer().getWidth(), frame.getBuffer().getHeight());
            LavaEngineStandIn.fill(buffer, 30, 128, 128);
            return new VideoFrame(buffer, 0, 0);
        });
        CountingRender local = new CountingRender();
        engine.setLocalVideoRender(local);
        engine.startPreview(true, 1);
        // Waits until the render has a frame; lumaY 30 then shows the frame came from the filter.
        LavaEngineTestSupport.await(() -> local.frames > 0);
        assertEquals(30, local.lumaY);
    }

    @Test
    public void mixTaskIsCreatedPlayedAndDestroyed() throws Exception {
        ILavaRtcEngine engine = joined();
        File wav = new File(t.app.getFilesDir(), "one-second.wav");
        // A 44-byte little-endian WAV header for 16-bit mono PCM at 16000 Hz: the four-character
        // chunk tags written as ints, outer size 36 + data size, a 16-byte fmt chunk, format 1,
        // one channel, byte rate 32000, block align 2, then a 32000-byte data chunk of zeros.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952).putInt(36 + 32000).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2)
                .putShort((short) 16).putInt(0x61746164).putInt(32000);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(header.array());
            out.write(new byte[32000]);
        }
        // Returns a task id, non-negative on success, which every later mix call takes.
        long id = engine.createAudioMixTask(RTCAudioMixTaskType.kLocalFileMix, wav.getPath(), true, 80, true, 60);
        assertTrue(id >= 0);
        assertEquals(80, engine.getMixSendVolume(id));
        assertEquals(60, engine.getMixPlayVolume(id));
        assertEquals(0, engine.setMixSendVolume(id, 30));
        // Play volume 101 is refused, and the send volume read back is the 30 just set.
        assertEquals(RTCResult.kErrorInvalidParam, engine.setMixPlayVolume(id, 101));
        assertEquals(30, engine.getMixSendVolume(id));
        // 32000 data bytes at a byte rate of 32000 per second give 1000 ms.
        assertEquals(1000, engine.getMixDuration(id));

        assertEquals(0, engine.addMixTask(id));
        LavaEngineTestSupport.idle(300);
        // After 300 ms of playback the position is 300, and the 300 ms idle while paused leaves it
        // there.
        assertEquals(300, engine.getMixCurrentTimestamp(id));
        engine.pauseMixTask(id);
        LavaEngineTestSupport.idle(300);
        assertEquals(300, engine.getMixCurrentTimestamp(id));
        engine.resumeMixTask(id);
        // Seeking to 900 leaves 100 ms, so the 200 ms idle runs past the end; the state events 1,
        // 2 and 0 must all appear for this id.
        assertEquals(0, engine.seekMixTask(id, 900));
        LavaEngineTestSupport.idle(200);
        assertTrue(t.events.containsAll(Arrays.asList("onAudioMixTaskStateChanged(" + id + ", 1)",
                "onAudioMixTaskStateChanged(" + id + ", 2)", "onAudioMixTaskStateChanged(" + id + ", 0)")));

        // Once removed, the id is unknown and volume queries return kErrorInvalidParam.
        assertEquals(0, engine.removeMixTask(id));
        assertEquals(RTCResult.kErrorInvalidParam, engine.getMixSendVolume(id));
    }

    @Test
    public void statsReachTheObserverAtTheSetInterval() throws Exception {
        ILavaRtcEngine engine = joined();
        List<String> stats = Collections.synchronizedList(new ArrayList<>());
        // A dynamic proxy implements ILavaRTCStatsObserver so only the channel-stats callback
        // needs handling; it logs duration, sent audio bytes and received audio bytes.
        engine.setStatsObserver((ILavaRTCStatsObserver) Proxy.newProxyInstance(
                ILavaRTCStatsObserver.class.getClassLoader(), new Class<?>[]{ILavaRTCStatsObserver.class},
                (proxy, method, args) -> {
                    if (args != null && args[0] instanceof RTCEngineChannelStats) {
                        RTCEngineChannelStats channel = (RTCEngineChannelStats) args[0];
                        stats.add(channel.getTotalDuration() + " s, " + channel.getTxAudioBytes() + " audio bytes, "
                                + channel.getRxAudioBytes() + " received");
                    }
                    return method.getReturnType() == int.class ? 0 : method.invoke(stats, args);
                }));
        List<String> reports = new ArrayList<>();
        engine.setStatsReportCallback(new ILavaRTCStatsReportCallback() {
            @Override
            public void onStatsReport(String report) {
                reports.add(report);
            }

            @Override
            public RTCStatsReportCommonInfo getCommonInfo() {
                RTCStatsReportCommonInfo info = new RTCStatsReportCommonInfo();
                info.appKey = "app-key";
                return info;
            }

            @Override
            public RTCRenderFpsInfo[] getRenderFpsInfo() {
                return new RTCRenderFpsInfo[0];
            }
        });
        // An interval of 0 is refused.
        assertEquals(RTCResult.kErrorInvalidParam, engine.setStatsInterval(0));
        assertEquals(0, engine.setStatsInterval(1000));
        LavaEngineStandIn.peerJoin(9, "peer");
        LavaEngineStandIn.peerStartAudio(9);
        engine.subscribeAudio(9);
        // One frame of 160 samples from peer 9 is 320 bytes received, and nothing more arrives
        // afterwards.
        LavaEngineStandIn.peerAudioFrame(9, new short[160], 16000, 1);
        // 2500 ms yields the reports at 1 s and 2 s before clearStats runs at 2.5 s.
        LavaEngineTestSupport.idle(2500);
        // Every counter restarts; the call's duration does not.
        assertEquals(0, engine.clearStats());
        // This carries the run to 3.5 s, producing the third report at 3 s.
        LavaEngineTestSupport.idle(1000);

        // 16 kHz mono for 1 s, 2 s, and the 0.5 s after clearStats.
        assertEquals(Arrays.asList("1 s, 32000 audio bytes, 320 received", "2 s, 64000 audio bytes, 320 received",
                "3 s, 16000 audio bytes, 0 received"), stats);
        // One report per interval, three in all; each is JSON carrying the appKey returned by
        // getCommonInfo.
        assertEquals(3, reports.size());
        assertEquals("app-key", new JSONObject(reports.get(1)).getString("appKey"));
    }
}
