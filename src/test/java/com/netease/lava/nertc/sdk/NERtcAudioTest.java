/*
 * Drives the engine through NERtcEx with a shadow engine in place of native audio, and checks
 * local settings, remote subscription, pushed audio, raw frame formats and op modes, mixing and
 * effects. Each test gets a fresh init with recorded callbacks and a release afterwards. Remote
 * users, audio frames and howling are injected through ShadowNERtcEngine, and idle or idleFor lets
 * queued callbacks and playback time run before the asserts. Two recorders keep engine callbacks
 * apart from frame and process observer calls.
 */
package com.netease.lava.nertc.sdk;

import static com.netease.lava.nertc.sdk.Recorded.idle;
import static com.netease.lava.nertc.sdk.Recorded.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.nertc.ShadowNERtcEngine;
import com.netease.nertc.constant.NERtcErrorCode;
import com.netease.nertc.constant.NERtcRawAudioFrameOpModeType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Local and remote audio, pushed and raw audio, mixing, effects. */
@RunWith(RobolectricTestRunner.class)
public class NERtcAudioTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NERtcEx rtc = (NERtcEx) NERtc.getInstance();
    /**
     * The tests read last(name) as the argument array of the newest call by that name, and
     * count(name) as the number of such calls.
     */
    private final Recorded events = new Recorded();
    private final Recorded frames = new Recorded();

    @Before
    public void init() throws Exception {
        rtc.init(app, "key", events.of(NERtcCallbackEx.class), new NERtcOption());
    }

    @After
    public void release() {
        rtc.release();
    }

    /**
     * Joins as uid 1, then injects a peer joining and starting audio. idle lets onUserAudioStart
     * be delivered before the caller asserts.
     */
    private void joinWithPeer(long peer) {
        rtc.joinChannel(null, "room", 1);
        ShadowNERtcEngine.remoteUserJoined(peer, "peer");
        ShadowNERtcEngine.remoteAudioStarted(peer);
        idle();
    }

    /** 16-bit PCM, one sample per value. */
    private static byte[] pcm(int... samples) {
        // Writes each value as a little-endian short, two bytes per sample, so pcm(1, 2) is {1, 0,
        // 2, 0}. Values beyond 16 bits are cut by the cast.
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int sample : samples) {
            buffer.putShort((short) sample);
        }
        return buffer.array();
    }

    /**
     * Copies through a duplicate so the frame's own buffer position stays where it was.
     */
    private static byte[] bytes(NERtcAudioFrame frame) {
        ByteBuffer data = frame.getData().duplicate();
        byte[] out = new byte[data.remaining()];
        data.get(out);
        return out;
    }

    /**
     * samplesPerChannel is derived from the bytes: 12 bytes in 2 channels give 12 / 2 / 2 = 3.
     */
    private static NERtcAudioExternalFrame external(byte[] data, int sampleRate, int channels) {
        NERtcAudioExternalFrame frame = new NERtcAudioExternalFrame();
        frame.audioData = data;
        frame.sampleRate = sampleRate;
        frame.numberOfChannels = channels;
        frame.samplesPerChannel = data.length / 2 / channels;
        return frame;
    }

    @Test
    public void localAudioSettersTakeEffect() {
        // Profile 5 and scenario 2 must reach the engine unchanged.
        assertEquals(0, rtc.setAudioProfile(5, 2));
        assertEquals(5, ShadowNERtcEngine.audioProfile());
        assertEquals(2, ShadowNERtcEngine.audioScenario());

        // The speakerphone state must also reach the system AudioManager, not only the SDK's
        // getter.
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(0, rtc.setSpeakerphoneOn(true));
        assertTrue(rtc.isSpeakerphoneOn() && audioManager.isSpeakerphoneOn());
        rtc.setSpeakerphoneOn(false);
        assertFalse(rtc.isSpeakerphoneOn());

        rtc.setRecordDeviceMute(true);
        rtc.setPlayoutDeviceMute(true);
        assertTrue(rtc.isRecordDeviceMute() && rtc.isPlayoutDeviceMute());
        rtc.setPlayoutDeviceMute(false);
        assertFalse(rtc.isPlayoutDeviceMute());

        // The earback volume of 50 is replaced by 70 below, so the engine holds recording 200,
        // playback 30 and earback 70, in the order checked.
        assertEquals(0, rtc.enableEarback(true, 50));
        assertEquals(0, rtc.setEarbackVolume(70));
        assertEquals(0, rtc.adjustRecordingSignalVolume(200));
        assertEquals(0, rtc.adjustPlaybackSignalVolume(30));
        assertArrayEquals(new int[] {200, 30, 70}, ShadowNERtcEngine.audioVolumes());
        // A negative volume is rejected with an error code, not clamped.
        assertEquals(NERtcErrorCode.kNERtcErrInvalidParam, rtc.adjustRecordingSignalVolume(-1));
        rtc.enableLocalAudio(false);
        rtc.muteLocalAudioStream(true);
        // Disabling and muting are separate engine states, and both are checked.
        assertTrue(!ShadowNERtcEngine.isLocalAudioEnabled() && ShadowNERtcEngine.isLocalAudioMuted());
    }

    @Test
    public void remoteAudioFollowsSubscription() {
        // The frame observer is set before joining, so the first injected frame already reaches
        // it.
        rtc.setAudioFrameObserver(frames.of(NERtcAudioFrameObserver.class));
        joinWithPeer(9);
        assertArrayEquals(new Object[] {9L}, events.last("onUserAudioStart"));
        ShadowNERtcEngine.remoteAudioFrame(9, pcm(1, 2), 16000, 1);
        assertEquals(9L, frames.last("onPlaybackAudioFrameBeforeMixingWithUserID")[0]);

        // Uid 99 never joined, so subscribing to it fails; the next call then unsubscribes the
        // real peer.
        assertEquals(NERtcErrorCode.kNERtcErrUserNotFound, rtc.subscribeRemoteAudioStream(99, true));
        assertEquals(0, rtc.subscribeRemoteAudioStream(9, false));
        // While unsubscribed, the peer's frame does not reach onPlaybackFrame, so the count stays
        // 1.
        ShadowNERtcEngine.remoteAudioFrame(9, pcm(1, 2), 16000, 1);
        assertEquals(1, frames.count("onPlaybackFrame"));
        // Subscribing to all remote audio brings the peer back, and its next frame raises the
        // count to 2.
        assertEquals(0, rtc.subscribeAllRemoteAudioStreams(true));
        ShadowNERtcEngine.remoteAudioFrame(9, pcm(1, 2), 16000, 1);
        assertEquals(2, frames.count("onPlaybackFrame"));

        ShadowNERtcEngine.remoteAudioStopped(9);
        idle();
        assertArrayEquals(new Object[] {9L}, events.last("onUserAudioStop"));
    }

    @Test
    public void pushedAudioReachesTheEngine() {
        rtc.setAudioFrameObserver(frames.of(NERtcAudioFrameObserver.class));
        // Pushing before setExternalAudioSource fails with an invalid-state error.
        assertEquals(NERtcErrorCode.kNERtcErrInvalidState, rtc.pushExternalAudioFrame(external(pcm(1), 8000, 1)));
        assertEquals(0, rtc.setExternalAudioSource(true, 8000, 2));
        // Six samples in two channels make 12 bytes and 3 samples per channel.
        byte[] data = pcm(100, -100, 200, -200, 300, -300);
        assertEquals(0, rtc.pushExternalAudioFrame(external(data, 8000, 2)));
        assertEquals(data.length, ShadowNERtcEngine.pushedAudioBytes());
        // No recording format was requested, so the observer sees the pushed bytes unchanged.
        NERtcAudioFrame recorded = (NERtcAudioFrame) frames.last("onRecordFrame")[0];
        assertArrayEquals(data, bytes(recorded));
        assertEquals(3, recorded.getFormat().getSamplesPerChannel());

        // Two stereo samples make 4 bytes, but the frame then claims 4 samples per channel, which
        // needs 16 bytes, so the push is refused.
        NERtcAudioExternalFrame short_ = external(pcm(1, 2), 8000, 2);
        short_.samplesPerChannel = 4;
        assertEquals(NERtcErrorCode.kNERtcErrInvalidParam, rtc.pushExternalAudioFrame(short_));
        assertEquals(NERtcErrorCode.kNERtcErrInvalidParam, rtc.pushExternalAudioFrame(null));
    }

    @Test
    public void audioObserverGetsRequestedFormats() {
        // The observer asks for 8000 Hz mono on the recording side and 32000 Hz stereo on the
        // playback side.
        NERtcAudioFrameRequestFormat record = new NERtcAudioFrameRequestFormat();
        record.setSampleRate(8000);
        record.setChannels(1);
        NERtcAudioFrameRequestFormat playback = new NERtcAudioFrameRequestFormat();
        playback.setSampleRate(32000);
        playback.setChannels(2);
        assertEquals(0, rtc.setRecordingAudioFrameParameters(record));
        assertEquals(0, rtc.setPlaybackAudioFrameParameters(playback));
        assertEquals(NERtcErrorCode.kNERtcErrInvalidParam, rtc.setMixedAudioFrameParameters(null));
        NERtcAudioFrameObserver recorder = frames.of(NERtcAudioFrameObserver.class);
        // A one-element array lets the anonymous observer see a value changed later. 0 means the
        // observer does not write.
        short[] write = {0};
        rtc.setAudioFrameObserver(new NERtcAudioFrameObserver() {
            @Override
            public void onRecordFrame(NERtcAudioFrame audioFrame) {
                recorder.onRecordFrame(audioFrame);
                if (write[0] != 0) {
                    // A duplicate shares the frame's content, so writing the first little-endian
                    // sample at byte 0 changes the frame itself.
                    audioFrame.getData().duplicate().order(ByteOrder.LITTLE_ENDIAN).putShort(0, write[0]);
                }
            }

            @Override
            public void onPlaybackFrame(NERtcAudioFrame audioFrame) {
                recorder.onPlaybackFrame(audioFrame);
            }

            @Override
            public void onPlaybackAudioFrameBeforeMixingWithUserID(long userID, NERtcAudioFrame audioFrame) {
                recorder.onPlaybackAudioFrameBeforeMixingWithUserID(userID, audioFrame);
            }

            @Override
            public void onMixedAudioFrame(NERtcAudioFrame audioFrame) {
                recorder.onMixedAudioFrame(audioFrame);
            }
        });
        joinWithPeer(9);

        rtc.setExternalAudioSource(true, 16000, 2);
        rtc.pushExternalAudioFrame(external(pcm(10, 30, 50, 70), 16000, 2));
        NERtcAudioFrame recorded = (NERtcAudioFrame) frames.last("onRecordFrame")[0];
        assertEquals(8000, recorded.getFormat().getSampleRate());
        assertEquals(1, recorded.getFormat().getChannels());
        // Pushed 16000 Hz stereo (10, 30, 50, 70) arrives as 8000 Hz mono pcm(20). This matches
        // averaging each pair to 20 and 60 and keeping every second sample.
        assertArrayEquals(pcm(20), bytes(recorded));

        ShadowNERtcEngine.remoteAudioFrame(9, pcm(5, 6), 16000, 1);
        NERtcAudioFrame played = (NERtcAudioFrame) frames.last("onPlaybackFrame")[0];
        assertEquals(2, played.getFormat().getChannels());
        // Remote 16000 Hz mono (5, 6) becomes 32000 Hz stereo: each sample doubled in time and
        // copied to both channels, giving 8 values.
        assertArrayEquals(pcm(5, 5, 5, 5, 6, 6, 6, 6), bytes(played));

        // Read-write, the request's default mode: what the observer writes is what is mixed.
        write[0] = 1000;
        // In read-write mode the observer sets the 8000 Hz recorded sample to 1000. At 16000 Hz
        // that reads as 1000, 1000, and adding remote 5 and 6 gives 1005 and 1006.
        rtc.pushExternalAudioFrame(external(pcm(10, 30, 50, 70), 16000, 2));
        ShadowNERtcEngine.remoteAudioFrame(9, pcm(5, 6), 16000, 1);
        assertArrayEquals(pcm(1005, 1006), bytes((NERtcAudioFrame) frames.last("onMixedAudioFrame")[0]));
        // Read-only: the recorded frame is mixed as it was.
        record.setOpMode(NERtcRawAudioFrameOpModeType.kNERtcRawAudioFrameOpModeReadOnly);
        // Read-only is applied through the same setter; write[0] is still 1000, yet the mix uses
        // the unchanged 20 and 60, plus 5 and 6, giving 25 and 66.
        assertEquals(0, rtc.setRecordingAudioFrameParameters(record));
        rtc.pushExternalAudioFrame(external(pcm(10, 30, 50, 70), 16000, 2));
        ShadowNERtcEngine.remoteAudioFrame(9, pcm(5, 6), 16000, 1);
        assertArrayEquals(pcm(25, 66), bytes((NERtcAudioFrame) frames.last("onMixedAudioFrame")[0]));

        // Howling starts and stops.
        rtc.setAudioProcessObserver(frames.of(NERtcAudioProcessObserver.class));
        // Howling on and then off must give two callbacks, the last one false.
        ShadowNERtcEngine.audioHowling(true);
        ShadowNERtcEngine.audioHowling(false);
        idle();
        assertEquals(2, frames.count("onAudioHasHowling"));
        assertArrayEquals(new Object[] {false}, frames.last("onAudioHasHowling"));
    }

    private File wav(int ms) throws Exception {
        // 8000 Hz mono 16-bit audio is 16000 bytes a second, or 16 bytes a millisecond, so 1000 ms
        // gives 16000 bytes of silence.
        int dataSize = ms * 16;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // Format chunk: size 16, PCM tag 1, 1 channel, 8000 Hz, 16000 bytes a second, 2-byte
        // blocks, 16 bits.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataSize);
        // Each call overwrites the same file name in the app's files directory.
        File file = new File(app.getFilesDir(), "music.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(new byte[dataSize]);
        }
        return file;
    }

    @Test
    public void audioMixingReadsBackAndEnds() throws Exception {
        NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
        option.path = wav(1000).getPath();
        assertEquals(0, rtc.startAudioMixing(option));
        // The mixing duration of 1000 comes from the WAV length.
        assertEquals(1000, rtc.getAudioMixingDuration());
        assertEquals(0, rtc.setAudioMixingSendVolume(40));
        assertEquals(0, rtc.setAudioMixingPlaybackVolume(60));
        assertEquals(40, rtc.getAudioMixingSendVolume());
        assertEquals(60, rtc.getAudioMixingPlaybackVolume());
        assertEquals(0, rtc.setAudioMixingPosition(400));
        assertEquals(400, rtc.getAudioMixingCurrentPosition());
        assertEquals(0, rtc.pauseAudioMixing());
        idleFor(300);
        // While paused, 300 ms of idle time leaves the position at 400.
        assertEquals(400, rtc.getAudioMixingCurrentPosition());
        rtc.resumeAudioMixing();
        // After resume only 600 ms remain, so 1000 ms of idle time is enough to reach the end,
        // which the test expects as state 0.
        idleFor(1000);
        assertArrayEquals(new Object[] {0}, events.last("onAudioMixingStateChanged"));

        File notAudio = new File(app.getFilesDir(), "notes.txt");
        new FileOutputStream(notAudio).close();
        option.path = notAudio.getPath();
        // The empty text file is accepted by the call itself; the failure is reported later,
        // through the callback.
        assertEquals(0, rtc.startAudioMixing(option));
        idle();
        // A file that cannot be played reports the failed state (1).
        assertArrayEquals(new Object[] {1}, events.last("onAudioMixingStateChanged"));
    }

    @Test
    public void audioEffectsReadBackAndFinish() throws Exception {
        NERtcCreateAudioEffectOption option = new NERtcCreateAudioEffectOption();
        option.path = wav(500).getPath();
        // The effect id 1 created here is the id the finish callback must carry.
        assertEquals(0, rtc.playEffect(1, option));
        assertEquals(0, rtc.setEffectSendVolume(1, 30));
        assertEquals(0, rtc.setEffectPlaybackVolume(1, 60));
        assertEquals(30, rtc.getEffectSendVolume(1));
        assertEquals(60, rtc.getEffectPlaybackVolume(1));
        // Effect 5 was never started, so stopping it fails.
        assertEquals(NERtcErrorCode.kNERtcErrInvalidParam, rtc.stopEffect(5));

        rtc.pauseAllEffects();
        // Paused for 1000 ms, twice the 500 ms clip, the effect still does not finish; only after
        // resume do its 500 ms run out.
        idleFor(1000);
        assertEquals(0, events.count("onAudioEffectFinished"));
        rtc.resumeAllEffects();
        idleFor(500);
        assertArrayEquals(new Object[] {1}, events.last("onAudioEffectFinished"));
    }
}
