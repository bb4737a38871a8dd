/*
 * Tests snapshots, local loopback, screen casting and external video and audio input through
 * ILavaRtcEngine. Each test creates the engine through the shared support object and plays the
 * remote side with the LavaEngineStandIn helpers (peerJoin, peerStartVideo, peerSendFrame). It
 * waits on the main looper, or on real time, before checking renders, sink arguments and the
 * counters that LavaEngineStandIn keeps. The first two tests dispose the engine themselves and
 * then check that a later call returns -100000.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.MediaProjection;

import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.impl.LavaEngineTestSupport.CountingRender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Snapshot and loopback, screen cast, external video capturer and audio frames. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineSnapshotCastExternalTest {
    /**
     * A new support object comes with each test instance, so the sink's recorded events and
     * arguments start empty in every test.
     */
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        // This can run after a test has already disposed: the support object clears its engine
        // reference, so a second dispose does nothing.
        t.dispose();
    }

    /**
     * Only width, height and frame rate are set, and the tests compare these sizes with the ones
     * the renders report.
     */
    private static RTCVideoEncoderConfigure configure(int width, int height, int frameRate) {
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
        configure.setWidth(width);
        configure.setHeight(height);
        configure.setFramerate(frameRate);
        return configure;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotReturnsTheCurrentFrameAndLoopbackRendersTheLocalStream() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER);
        LavaEngineStandIn.peerJoin(9, "peer");
        LavaEngineStandIn.peerStartVideo(9, "video-default", 2);
        // The render is attached before subscribing, so the first frame sent after the subscribe
        // reaches it and can feed the snapshot.
        engine.setRemoteVideoRender(new CountingRender(), 9, "video-default");
        engine.subscribeVideo(9, 2, "video-default");

        // The return value 0 only accepts the request; the image arrives later through the sink's
        // onTakeSnapShot, which needs a frame, so the frame is sent after this call.
        assertEquals(0, engine.takeSnapshot(9));
        // A red frame (BT.601 YUV 81, 90, 240).
        LavaEngineStandIn.peerSendFrame(9, "video-default", 64, 36, 81, 90, 240);
        // The callback comes on another thread, so the test polls; lastArgs keeps the arguments of
        // the latest call of each sink method.
        LavaEngineTestSupport.await(() -> t.lastArgs.containsKey("onTakeSnapShot"));
        // The uid comes back boxed as a Long, so the expected value must be 9L; a plain 9 would
        // box to Integer and fail the comparison.
        assertEquals(9L, t.lastArgs.get("onTakeSnapShot")[0]);
        Bitmap bitmap = (Bitmap) t.lastArgs.get("onTakeSnapShot")[1];
        assertEquals(64, bitmap.getWidth());
        assertEquals(36, bitmap.getHeight());
        // (32, 18) is the centre of the 64x36 frame. Loose bounds are used instead of exact RGB
        // values because the colour conversion rounds.
        int pixel = bitmap.getPixel(32, 18);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);

        // Camera permission must be granted before startVideo can open the camera.
        t.grant(Manifest.permission.CAMERA);
        CountingRender loop = new CountingRender();
        // The loopback render and the loopback switch are both set before video starts, so the
        // first local frames go to it.
        assertEquals(0, engine.setLoopBackVideoRender(loop));
        assertEquals(0, engine.localLoopBack(true));
        assertEquals(0, engine.startVideo(configure(320, 180, 15), true));
        LavaEngineTestSupport.await(() -> loop.frames > 0);
        assertEquals(320, loop.width);

        t.dispose();
        assertEquals(-100000, engine.takeSnapshot(9));
    }

    @Test
    public void screenCastStartsAndStops() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        boolean[] stopped = new boolean[1];
        MediaProjection.Callback callback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stopped[0] = true;
            }
        };
        // A null projection intent is refused with kErrorInvalidParam and no cast starts.
        assertEquals(RTCResult.kErrorInvalidParam, engine.startScreenCast(configure(1280, 720, 10), null, callback));
        CountingRender screen = new CountingRender();
        assertEquals(0, engine.startScreenCast(configure(1280, 720, 10), new Intent(), callback));
        // The render is attached after the cast has started and still receives frames.
        assertEquals(0, engine.setScreenCastRender(screen));
        // This advances looper time by 300 ms. The check asks only for at least two frames, not an
        // exact count.
        LavaEngineTestSupport.idle(300);
        assertTrue(screen.frames >= 2);
        assertEquals(1280, screen.width);

        assertEquals(0, engine.stopScreenCast());
        LavaEngineTestSupport.idle(300);
        // Stopping the cast reaches the app's MediaProjection.Callback.onStop once the looper has
        // run.
        assertTrue(stopped[0]);
        assertFalse(LavaEngineStandIn.current().screenCasting);

        t.dispose();
        assertEquals(-100000, engine.startScreenCast(configure(1280, 720, 10), new Intent(), callback));
    }

    @Test
    public void externalVideoFramesAndPushedAudioReachTheEngine() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        t.grant(Manifest.permission.CAMERA);
        CountingRender local = new CountingRender();
        engine.setLocalVideoRender(local);
        IVideoCapturer capturer = engine.createExternalVideoCapturer();
        // The capturer's format matches the 64x36 at 15 fps passed to startVideo.
        capturer.setFormat(64, 36, 15);
        assertEquals(0, engine.startVideo(configure(64, 36, 15), true));
        // An NV21 frame takes width*height*3/2 bytes: 64*36 = 2304 for Y plus 1152 for chroma,
        // 3456 in all, here all zero.
        byte[] nv21 = new byte[64 * 36 * 3 / 2];
        // The third argument, 90, is the rotation that LavaEngineStandIn records as
        // lastPutRotation.
        assertEquals(0, capturer.putData(nv21, nv21.length, 90, 0));
        LavaEngineStandIn standIn = LavaEngineStandIn.current();
        // No wait comes before these checks, so putData delivers the frame to LavaEngineStandIn
        // and to the local render before it returns.
        assertEquals(1, standIn.externalFrames);
        assertEquals(nv21.length, standIn.lastPutLength);
        assertEquals(90, standIn.lastPutRotation);
        assertEquals(1, local.frames);
        // The render still reports 64x36 although the frame carried a 90 rotation.
        assertEquals(64, local.width);
        assertEquals(36, local.height);

        // Pushing audio is refused until setExternalAudioSource has enabled an external source.
        assertFalse(engine.pushExternalAudioFrame(new byte[1920], 480, 48000, 2));
        assertEquals(0, engine.setExternalAudioSource(true, 48000, 2));
        // 1920 bytes equals 480 samples × 2 channels × 2 bytes and is accepted. The 960-byte push
        // that follows is half that size and is refused.
        assertTrue(engine.pushExternalAudioFrame(new byte[1920], 480, 48000, 2));
        assertFalse(engine.pushExternalAudioFrame(new byte[960], 480, 48000, 2));
        // Only the accepted push is counted, and its byte count is the one recorded.
        assertEquals(1, standIn.pushedAudioFrames);
        assertEquals(1920, standIn.pushedAudioBytes);
    }
}
