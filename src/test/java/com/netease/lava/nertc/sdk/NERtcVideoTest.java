/*
 * Checks the SDK's video paths: camera preview into the local canvas, remote main and sub streams
 * into remote canvases, screen capture, pushed external frames and the capture callback. Render
 * copies each frame it gets into a packed I420 array and keeps the latest one, while callbacks are
 * read from the Recorded proxy after the main looper is idled. Camera frames arrive in real time,
 * so camera checks poll with awaitY. Remote and pushed frames are asserted right after the call
 * that sends them, so they reach the canvas within that call. init and release run around every
 * test.
 */
package com.netease.lava.nertc.sdk;

import static com.netease.lava.nertc.sdk.Recorded.idle;
import static com.netease.lava.nertc.sdk.Recorded.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.nertc.NERtcEngine;
import com.netease.nertc.NERtcScreenCaptureParameters;
import com.netease.nertc.ShadowNERtcEngine;
import com.netease.nertc.constant.NERtcErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Camera and local video, remote video, screen share, pushed frames. */
@RunWith(RobolectricTestRunner.class)
public class NERtcVideoTest {
    /**
     * These are the first luma bytes of frames from the back and the front camera. awaitY uses
     * them to tell which camera feeds the canvas.
     */
    private static final byte BACK_Y = 81;
    private static final byte FRONT_Y = (byte) 145;

    private final Application app = RuntimeEnvironment.getApplication();
    private final NERtcEx rtc = (NERtcEx) NERtc.getInstance();
    private final Recorded events = new Recorded();

    /** Keeps the size and the tight I420 bytes of the last frame it got. */
    static class Render implements IVideoRender {
        /**
         * Written in onFrame and read by the test thread, hence volatile. frames counts the calls
         * of onFrame.
         */
        volatile int frames;
        volatile int width;
        volatile int height;
        volatile byte[] i420;

        @Override
        public void onFrame(VideoFrame frame) {
            // toI420 hands back a buffer the caller owns, so it is released once the planes are
            // copied.
            VideoFrame.I420Buffer buffer = frame.getBuffer().toI420();
            int w = buffer.getWidth();
            int h = buffer.getHeight();
            // The layout is packed Y, then U, then V, with quarter-size chroma. For 64x36 that is
            // 2304 + 576 + 576 = 3456 bytes, with U starting at w*h and V at w*h*5/4.
            byte[] out = new byte[w * h * 3 / 2];
            buffer.getDataY().get(out, 0, w * h);
            buffer.getDataU().get(out, w * h, w * h / 4);
            buffer.getDataV().get(out, w * h * 5 / 4, w * h / 4);
            buffer.release();
            // Size is written before i420, so a reader that sees the new array through the
            // volatile read also sees its width and height.
            width = w;
            height = h;
            i420 = out;
            frames++;
        }

        /** Waits up to 5 s (camera frames come in real time) for a frame whose Y starts so. */
        void awaitY(byte y) throws InterruptedException {
            // Polls at most 100 times at 50 ms intervals. It checks only the latest frame, so a
            // matching frame that a newer one has replaced does not count.
            for (int i = 0; i < 100 && (i420 == null || i420[0] != y); i++) {
                Thread.sleep(50);
            }
            assertTrue("no frame with Y " + y, i420 != null && i420[0] == y);
        }

        @Override
        public void setScalingType(ScalingType scalingType) {
        }

        @Override
        public void setMirror(boolean mirror) {
        }
    }

    /**
     * The frame has rotation 0 and timestamp 0. Its pixel bytes are whatever allocate leaves,
     * since the tests here look only at the size.
     */
    private static VideoFrame frame(int width, int height) {
        return new VideoFrame(JavaI420Buffer.allocate(width, height), 0, 0);
    }

    @Before
    public void init() throws Exception {
        rtc.init(app, "key", events.of(NERtcCallbackEx.class), new NERtcOption());
    }

    @After
    public void release() {
        rtc.release();
    }

    @Test
    public void previewPutsCameraFramesIntoLocalCanvas() throws Exception {
        NERtcVideoConfig config = new NERtcVideoConfig();
        // Profile 1 yields the 320x180 back-camera frames asserted below.
        config.videoProfile = 1;
        config.frontCamera = false;
        assertEquals(0, rtc.setLocalVideoConfig(config));
        Render render = new Render();
        assertEquals(0, rtc.setupLocalVideoCanvas(render));
        assertEquals(0, rtc.startVideoPreview());
        render.awaitY(BACK_Y);
        assertEquals(320, render.width);
        assertEquals(180, render.height);

        assertTrue(rtc.isCameraZoomSupported());
        rtc.setCameraZoomFactor(3);
        assertEquals(3, rtc.getCameraCurrentZoom());
        assertTrue(rtc.isCameraTorchSupported());
        assertEquals(0, rtc.setCameraTorchOn(true));
        // The camera reports a 200x200 area round the point, which reaches the app as a Rect.
        assertEquals(0, rtc.setCameraFocusPosition(0.4f, 0.3f));
        assertEquals(0, rtc.setCameraExposurePosition(0.4f, 0.3f));
        // The focus and exposure area callbacks are posted to the main looper and are recorded
        // only after idling.
        idle();
        assertEquals(new Rect(-100, -100, 100, 100), events.last("onCameraFocusChanged")[0]);
        assertEquals(new Rect(-100, -100, 100, 100), events.last("onCameraExposureChanged")[0]);
        assertEquals(0, rtc.switchCamera());
        // The canvas showing FRONT_Y frames is the proof that the switch took effect.
        render.awaitY(FRONT_Y);

        assertEquals(0, rtc.enableLocalVideo(true));
        rtc.muteLocalVideoStream(true);
        rtc.enableDualStreamMode(true);
        // These settings are checked on the engine side, as their return values are not asserted.
        assertTrue(ShadowNERtcEngine.isLocalVideoMuted() && ShadowNERtcEngine.isDualStreamEnabled());
        rtc.stopVideoPreview();
        // Stopping the preview keeps the camera open while local video is enabled. Only
        // enableLocalVideo(false) closes it.
        assertTrue(ShadowNERtcEngine.camera() != null);
        rtc.enableLocalVideo(false);
        assertNull(ShadowNERtcEngine.camera());
        idle();
        assertArrayEquals(new Object[] {2}, events.last("onVideoDeviceStageChange"));
    }

    @Test
    public void remoteVideoReachesRemoteCanvasAfterSubscribe() {
        // Remote users can be announced only after a join. The join result is not checked here.
        rtc.joinChannel(null, "room", 1);
        ShadowNERtcEngine.remoteUserJoined(5, "peer");
        ShadowNERtcEngine.remoteVideoStarted(5, 2);
        idle();
        assertArrayEquals(new Object[] {5L, 2}, events.last("onUserVideoStart"));
        Render render = new Render();
        // Uid 6 never joined, so setup fails with kNERtcErrUserNotFound. Uid 5 is known from
        // remoteUserJoined.
        assertEquals(NERtcErrorCode.kNERtcErrUserNotFound, rtc.setupRemoteVideoCanvas(render, 6));
        assertEquals(0, rtc.setupRemoteVideoCanvas(render, 5));
        ShadowNERtcEngine.remoteVideoFrame(5, frame(64, 36));
        // A canvas alone is not enough: without a subscription the frame never reaches render.
        assertEquals(0, render.frames);

        assertEquals(0, rtc.subscribeRemoteVideoStream(5, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true));
        ShadowNERtcEngine.remoteVideoFrame(5, frame(64, 36));
        // Once the high stream is subscribed, the frame arrives at its full 64x36 size within
        // remoteVideoFrame.
        assertEquals(64, render.width);
        idle();
        assertArrayEquals(new Object[] {5L, 64, 36}, events.last("onFirstVideoFrameDecoded"));
        rtc.subscribeRemoteVideoStream(5, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, true);
        ShadowNERtcEngine.remoteVideoFrame(5, frame(64, 36));
        // With the low stream chosen, the same 64x36 input reaches the canvas halved to 32x18.
        assertEquals(32, render.width);
        assertEquals(18, render.height);
    }

    @Test
    public void screenShareConfigReachesEngine() {
        NERtcScreenConfig config = new NERtcScreenConfig();
        // Per the asserts below, videoProfile 2 reaches the engine as profile 1 and
        // CONTENT_PREFER_DETAILS as prefer 1. Frame rate 15 and bitrate 800 pass through
        // unchanged.
        config.videoProfile = 2;
        config.frameRate = NERtcVideoConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        config.bitrate = 800;
        config.contentPrefer = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS;
        Render screen = new Render();
        // Screen frames go to this sub-stream canvas, not to a main canvas.
        assertEquals(0, rtc.setupLocalSubStreamVideoCanvas(screen));
        assertEquals(0, rtc.startScreenCapture(config, new Intent(), null));
        NERtcScreenCaptureParameters params = ShadowNERtcEngine.screenCapture();
        assertEquals(1, params.profile);
        assertEquals(15, params.frameRate);
        assertEquals(800, params.bitrate);
        assertEquals(1, params.prefer);
        // Screen-sized frames at 15 fps while capturing, none after the stop.
        idleFor(1000);
        // At 15 fps, 1000 ms of looper time holds 15 frames, or 16 when frames fall on both ends.
        // Frames are produced only as idleFor advances the clock.
        assertTrue(screen.frames + " frames", screen.frames >= 15 && screen.frames <= 16);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, screen.width);
        rtc.stopScreenCapture();
        // Stopping clears the engine's capture parameters, and the frame count must then stay
        // fixed for a further second.
        assertNull(ShadowNERtcEngine.screenCapture());
        int frames = screen.frames;
        idleFor(1000);
        assertEquals(frames, screen.frames);

        rtc.joinChannel(null, "room", 1);
        ShadowNERtcEngine.remoteUserJoined(5, "peer");
        ShadowNERtcEngine.remoteSubStreamStarted(5, 3);
        idle();
        assertArrayEquals(new Object[] {5L, 3}, events.last("onUserSubStreamVideoStart"));
        Render render = new Render();
        assertEquals(0, rtc.setupRemoteSubStreamVideoCanvas(render, 5));
        // The sub stream also needs both a canvas and a subscription, after which the single 8x8
        // frame arrives at once.
        assertEquals(0, rtc.subscribeRemoteSubStreamVideo(5, true));
        ShadowNERtcEngine.remoteSubStreamFrame(5, frame(8, 8));
        assertEquals(1, render.frames);
    }

    @Test
    public void pushedFramesReachEngine() {
        // Pushed frames also reach the local canvas, so render.i420 shows what the SDK made of
        // each one.
        Render render = new Render();
        rtc.setupLocalVideoCanvas(render);
        rtc.setExternalVideoSource(true);
        NERtcVideoFrame frame = new NERtcVideoFrame();
        frame.width = 4;
        frame.height = 2;
        frame.format = NERtcVideoFrame.Format.I420;
        // A 4x2 I420 frame holds 8 Y bytes, U bytes 10 and 11, and V bytes 20 and 21, 12 bytes in
        // all.
        frame.data = new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 20, 21};
        frame.timeStamp = 33;
        assertTrue(rtc.pushExternalVideoFrame(frame));
        ShadowNERtcEngine.PushedVideoFrame pushed = ShadowNERtcEngine.lastPushedVideoFrame();
        // I420 goes to the engine as format 0 with its bytes and timestamp unchanged.
        assertEquals(0, pushed.format);
        assertEquals(4, pushed.width);
        assertEquals(33, pushed.timestamp);
        assertArrayEquals(frame.data, pushed.data);
        assertArrayEquals(frame.data, render.i420);

        // NV21: the chroma plane holds V and U interleaved.
        frame.format = NERtcVideoFrame.Format.NV21;
        // Here the chroma comes as the pairs (20,10) and (21,11). The engine gets format 2, while
        // the canvas receives planar U 10,11 and V 20,21.
        frame.data = new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 20, 10, 21, 11};
        assertTrue(rtc.pushExternalVideoFrame(frame));
        assertEquals(2, ShadowNERtcEngine.lastPushedVideoFrame().format);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 10, 11, 20, 21}, render.i420);

        // A texture is read back to I420 (blank here, as there is no GPU) and sent as format 0.
        frame.format = NERtcVideoFrame.Format.TEXTURE_OES;
        frame.transformMatrix = new float[16];
        assertTrue(rtc.pushExternalVideoFrame(frame));
        assertEquals(0, ShadowNERtcEngine.lastPushedVideoFrame().format);
        // The readback size follows width and height, not frame.data: 4x2 gives 8 + 2 + 2 = 12
        // bytes.
        assertEquals(12, ShadowNERtcEngine.lastPushedVideoFrame().data.length);
        // Odd sides: the chroma planes are 3x2, so 15 + 6 + 6 bytes.
        frame.width = 5;
        frame.height = 3;
        assertTrue(rtc.pushExternalVideoFrame(frame));
        assertEquals(27, ShadowNERtcEngine.lastPushedVideoFrame().data.length);

        frame.format = NERtcVideoFrame.Format.NV21;
        // 8 bytes cannot hold a 5x3 NV21 frame, which needs 15 Y bytes alone, so the push returns
        // false.
        frame.data = Arrays.copyOf(frame.data, 8);
        assertFalse(rtc.pushExternalVideoFrame(frame));
        frame.format = null;
        assertFalse(rtc.pushExternalVideoFrame(frame));
    }

    @Test
    public void videoCallbackSeesAndChangesCapturedFrames() throws Exception {
        int[] seen = new int[3];
        // The callback stores the width and whether the frame is I420, then sets every Y byte to
        // 16. The canvas therefore shows whether its edits are kept.
        NERtcVideoCallback callback = videoFrame -> {
            seen[0] = videoFrame.width;
            seen[1] = videoFrame.format == NERtcVideoFrame.Format.I420 ? 1 : 0;
            Arrays.fill(videoFrame.data, 0, videoFrame.width * videoFrame.height, (byte) 16);
            return true;
        };
        rtc.setVideoCallback(callback, false);
        Render render = new Render();
        rtc.setupLocalVideoCanvas(render);
        rtc.startVideoPreview();
        // Y 16 at the canvas shows that the callback's edits reach the rendered frame.
        render.awaitY((byte) 16);
        // With the default config, captured frames reach the callback 160 wide, as I420.
        assertEquals(160, seen[0]);
        assertEquals(1, seen[1]);

        rtc.setVideoCallback(null, false);
        // With the callback cleared, unchanged frames return, and FRONT_Y shows the front camera
        // is the default.
        render.awaitY(FRONT_Y);
        // The engine's observer on with no callback set: frames go on untouched.
        NERtcEngine.setParameters("{\"kNERtcKeyVideoCaptureObserverEnabled\":true}");
        rtc.switchCamera();
        // Back-camera Y after the switch shows frames pass unaltered with the observer enabled and
        // no callback set.
        render.awaitY(BACK_Y);
    }
}
