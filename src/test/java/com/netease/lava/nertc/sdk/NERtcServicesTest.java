/*
 * Exercises the NERtcEx services around a call: live stream tasks and their per-call callbacks,
 * session statistics and volume indication, parameters sent to the shadow engine as one JSON, and
 * audio dump plus SDK info upload. Each test calls init with its own NERtcOption, records engine
 * callbacks in events, and releases the engine afterwards. Traffic is made by pushing external
 * frames and injecting remote frames through ShadowNERtcEngine, so byte counts and rates can be
 * worked out from frame sizes and idle time.
 */
package com.netease.lava.nertc.sdk;

import static com.netease.lava.nertc.sdk.Recorded.idle;
import static com.netease.lava.nertc.sdk.Recorded.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.nertc.ShadowNERtcEngine;
import com.netease.nertc.constant.NERtcErrorCode;
import com.netease.yunxin.nos.sdk.NosFacade;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.LocalServer;

/** Live stream tasks, stats, parameters and diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class NERtcServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NERtcEx rtc = (NERtcEx) NERtc.getInstance();
    private final Recorded events = new Recorded();

    /** An app object that takes the results of all three task calls. */
    public interface LiveTaskCallbacks extends AddLiveTaskCallback, UpdateLiveTaskCallback, DeleteLiveTaskCallback {
    }

    /**
     * Tests pass their own option here; the dump test needs a logDir set before init.
     */
    private void init(NERtcOption option) throws Exception {
        rtc.init(app, "key", events.of(NERtcCallbackEx.class), option);
    }

    @After
    public void release() {
        rtc.release();
    }

    @Test
    public void liveTaskResultsReachTheirCallbacks() throws Exception {
        init(new NERtcOption());
        rtc.joinChannel(null, "room", 1);
        idle();
        Recorded results = new Recorded();
        // One recorded object implements all three callback interfaces, so each result is found
        // under its own method name.
        LiveTaskCallbacks callbacks = results.of(LiveTaskCallbacks.class);
        NERtcLiveStreamTaskInfo task = new NERtcLiveStreamTaskInfo();
        task.taskId = "t1";
        task.url = "rtmp://localhost/live/t1";
        // The three calls return 0 at once; their results arrive only after idle.
        assertEquals(0, rtc.addLiveStreamTask(task, callbacks));
        assertEquals(0, rtc.updateLiveStreamTask(task, callbacks));
        assertEquals(0, rtc.removeLiveStreamTask("t1", callbacks));
        idle();
        assertArrayEquals(new Object[] {"t1", 0}, results.last("onAddLiveStreamTask"));
        assertArrayEquals(new Object[] {"t1", 0}, results.last("onUpdateLiveStreamTask"));
        assertArrayEquals(new Object[] {"t1", 0}, results.last("onDeleteLiveStreamTask"));
        // Only two state callbacks arrive for the three task calls; the last one carries the task
        // id, its URL and 511.
        assertEquals(2, events.count("onLiveStreamState"));
        assertArrayEquals(new Object[] {"t1", task.url, 511}, events.last("onLiveStreamState"));

        // Removing the same task again still returns quickly; the not-found error comes through
        // the delete callback.
        rtc.removeLiveStreamTask("t1", callbacks);
        idle();
        assertArrayEquals(new Object[] {"t1", NERtcErrorCode.kNERtcErrLsTaskNotFound}, results.last("onDeleteLiveStreamTask"));
        task.liveMode = null;
        // A null liveMode is rejected by the call's return value, before any callback.
        assertEquals(NERtcErrorCode.kNERtcErrInvalidParam, rtc.addLiveStreamTask(task, callbacks));
    }

    private static NERtcVideoFrame pushedFrame(int width, int height) {
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.width = width;
        frame.height = height;
        frame.format = NERtcVideoFrame.Format.I420;
        // I420 takes width*height*3/2 bytes, so a 64x64 frame is 6144 bytes, the amount
        // txVideoBytes counts for each frame.
        frame.data = new byte[width * height * 3 / 2];
        return frame;
    }

    private static NERtcAudioExternalFrame pushedAudio(int samples) {
        NERtcAudioExternalFrame frame = new NERtcAudioExternalFrame();
        // Two bytes per 16-bit mono sample, so 80 samples are the 160 bytes expected as
        // txAudioBytes.
        frame.audioData = new byte[samples * 2];
        frame.sampleRate = 8000;
        frame.numberOfChannels = 1;
        frame.samplesPerChannel = samples;
        return frame;
    }

    @Test
    public void statsComeFromTheSession() throws Exception {
        init(new NERtcOption());
        Recorded stats = new Recorded();
        rtc.setStatsObserver(stats.of(NERtcStatsObserver.class));
        assertEquals(0, rtc.enableAudioVolumeIndication(true, 500));
        rtc.setExternalVideoSource(true);
        rtc.setExternalAudioSource(true, 8000, 1);
        rtc.enableLocalVideo(true);
        rtc.joinChannel(null, "room", 1);
        ShadowNERtcEngine.remoteUserJoined(5, "peer");
        ShadowNERtcEngine.remoteAudioStarted(5);
        ShadowNERtcEngine.remoteVideoStarted(5, 1);
        idle();
        // Subscribing to the high stream lets the injected remote video frame count toward the
        // received bytes.
        rtc.subscribeRemoteVideoStream(5, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);

        rtc.pushExternalVideoFrame(pushedFrame(64, 64));
        rtc.pushExternalVideoFrame(pushedFrame(64, 64));
        rtc.pushExternalAudioFrame(pushedAudio(80));
        // An 8x8 I420 buffer is 64 + 16 + 16 = 96 bytes, the expected rxVideoBytes.
        ShadowNERtcEngine.remoteVideoFrame(5, new VideoFrame(JavaI420Buffer.allocate(8, 8), 0, 0));
        // Four bytes of received audio; the second sample, bytes -1 and 63 little-endian, is
        // 16383.
        ShadowNERtcEngine.remoteAudioFrame(5, new byte[] {0, 0, -1, 63}, 8000, 1);
        // Two seconds of idle time set totalDuration to 2 and the window the rates are taken over.
        idleFor(2000);

        NERtcStats rtcStats = (NERtcStats) stats.last("onRtcStats")[0];
        assertEquals(2 * 6144, rtcStats.txVideoBytes);
        assertEquals(160, rtcStats.txAudioBytes);
        assertEquals(96, rtcStats.rxVideoBytes);
        assertEquals(4, rtcStats.rxAudioBytes);
        // Total sent bytes are video plus audio: 12288 + 160 = 12448.
        assertEquals(2 * 6144 + 160, rtcStats.txBytes);
        // Bits per millisecond equal kilobits per second: 12288 * 8 / 2000 = 49 after integer
        // division.
        assertEquals(2 * 6144 * 8 / 2000, rtcStats.txVideoKBitRate);
        assertEquals(2, rtcStats.totalDuration);
        NERtcVideoSendStats videoSend = (NERtcVideoSendStats) stats.last("onLocalVideoStats")[0];
        assertEquals(64, videoSend.videoLayers.get(0).width);
        // Two frames over two seconds give a sent frame rate of 1.
        assertEquals(1, videoSend.videoLayers.get(0).sentFrameRate);
        NERtcVideoRecvStats videoRecv = ((NERtcVideoRecvStats[]) stats.last("onRemoteVideoStats")[0])[0];
        assertEquals(5, videoRecv.uid);
        assertEquals(8, videoRecv.layers.get(0).width);
        assertEquals(5, ((NERtcAudioRecvStats[]) stats.last("onRemoteAudioStats")[0])[0].uid);
        NERtcNetworkQualityInfo quality = ((NERtcNetworkQualityInfo[]) stats.last("onNetworkQuality")[0])[0];
        assertEquals(5, quality.userId);
        assertEquals(1, quality.upStatus);

        // Remote volume: the peer's peak (16383 of 32767) on the 0-255 scale, also as the total.
        Object[] volumes = events.last("onRemoteAudioVolumeIndication");
        NERtcAudioVolumeInfo info = ((NERtcAudioVolumeInfo[]) volumes[0])[0];
        assertEquals(5, info.uid);
        // 16383 * 255 / 32767 is 127 after integer division.
        assertEquals(127, info.volume);
        // With one peer, the total volume equals that peer's volume.
        assertEquals(127, volumes[1]);
    }

    @Test
    public void parametersGoToEngineAsOneJson() throws Exception {
        init(new NERtcOption());
        NERtcParameters parameters = new NERtcParameters();
        parameters.setBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, false);
        parameters.setBoolean(NERtcParameters.KEY_SERVER_RECORD_AUDIO, true);
        parameters.setString(NERtcParameters.KEY_VIDEO_ENCODE_MODE, "media_codec_hardware");
        parameters.setString(NERtcParameters.KEY_MEDIA_SERVER_URI, "turn://localhost");
        parameters.setBoolean(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, true);
        // Five settings go in, and exactly one engine call with one JSON comes out.
        rtc.setParameters(parameters);
        assertEquals(1, ShadowNERtcEngine.parameterCalls().size());
        JSONObject json = new JSONObject(ShadowNERtcEngine.parameterCalls().get(0));
        assertFalse(json.getBoolean("kNERtcKeyAutoSubscribeAudio"));
        assertTrue(json.getBoolean("kNERtcKeyRecordAudioEnabled"));
        // The encode mode "media_codec_hardware" becomes a boolean that prefers the hardware
        // encoder.
        assertTrue(json.getBoolean("kNERtcKeyVideoPreferHWEncode"));
        // The media server URI is nested as turn_server inside the back-door configuration string.
        assertEquals("turn://localhost",
                new JSONObject(json.getString("kNERtcBackDoorConfigureInfo")).getString("turn_server"));
        // The preview mirror flag is checked on the engine's mirror mode, not in the JSON.
        assertEquals(1, ShadowNERtcEngine.mirrorMode());

        NERtcParameters broken = new NERtcParameters();
        broken.setString(NERtcParameters.KEY_BACK_DOOR_CONFIGURE_INFO, "{not json");
        broken.setBoolean(NERtcParameters.KEY_SERVER_RECORD_VIDEO, true);
        try {
            // A back-door value that is not valid JSON makes the whole call throw, so the valid
            // video-record flag beside it is not sent either; the call count stays at 1.
            rtc.setParameters(broken);
            fail("accepted a broken back-door configuration");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(1, ShadowNERtcEngine.parameterCalls().size());
    }

    @Test
    public void audioDumpAndSdkInfoUploadReachEngine() throws Exception {
        NERtcOption option = new NERtcOption();
        option.logDir = new File(app.getFilesDir(), "logs").getPath();
        init(option);
        assertEquals(0, rtc.startAudioDump());
        File dump = ShadowNERtcEngine.audioDumpFile();
        // The dump file is created under the logDir given in the option.
        assertTrue(dump.getPath().startsWith(option.logDir));
        rtc.setExternalAudioSource(true, 8000, 1);
        rtc.pushExternalAudioFrame(pushedAudio(80));
        assertEquals(0, rtc.stopAudioDump());
        // One pushed frame of 80 samples gives a dump of exactly 160 bytes.
        assertEquals(160, dump.length());
        // A second stop, with no dump running, fails with an invalid-state error.
        assertEquals(NERtcErrorCode.kNERtcErrInvalidState, rtc.stopAudioDump());

        // The log directory's files reach the upload server.
        LocalServer server = LocalServer.get();
        server.clear();
        // The upload endpoint is set after init and before uploadSdkInfo, which is early enough
        // for the upload to reach the local server.
        System.setProperty(NosFacade.SERVER_PROPERTY, server.url(LocalServer.NOS));
        Files.write(new File(option.logDir, "nertc.log").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        rtc.uploadSdkInfo();
        LocalServer.Request upload = server.await(LocalServer.NOS, 1, 10_000).get(0);
        // This path sends the log file raw, named in the query, not as a zip.
        assertEquals("nertc.log", upload.query.get("name"));
        assertEquals("log line", upload.text());
    }
}
