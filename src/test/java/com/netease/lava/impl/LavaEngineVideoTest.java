/*
 * Tests camera preview and local video into an app render, and remote video through renders that
 * are set before or after subscribing. CountingRender keeps the first Y byte of each frame, so the
 * camera in use and the content of each remote frame can be told apart. Camera state is checked
 * through engine results, device stage events recorded by the sink, and flags and counters on
 * LavaEngineStandIn. Remote frames come from LavaEngineStandIn.peerSendFrame, which delivers them
 * before it returns.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Rect;

import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.api.model.RTCVideoProfile;
import com.netease.lava.impl.LavaEngineTestSupport.CountingRender;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Camera and local video, remote video through ProxyVideoRender. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineVideoTest {
    /**
     * These are the first Y bytes expected from frames of the camera opened at start (FRONT_Y) and
     * of the one after switchCamera (BACK_Y). A change from one to the other shows that the switch
     * took effect.
     */
    private static final int FRONT_Y = 145;
    private static final int BACK_Y = 81;
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        t.dispose();
    }

    @Test
    public void previewAndVideoPutCameraFramesIntoTheLocalRender() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        CountingRender local = new CountingRender();
        engine.setLocalVideoRender(local);
        // Without camera permission, startPreview returns -11, nothing previews and no camera
        // object exists.
        assertEquals(-11, engine.startPreview(true, RTCVideoProfile.kVideoProfileStandard));
        assertFalse(LavaEngineStandIn.current().previewing);
        assertNull(engine.getCamera());

        t.grant(Manifest.permission.CAMERA);
        assertEquals(0, engine.startPreview(true, RTCVideoProfile.kVideoProfileStandard));
        // The event text follows the support sink's format, "name(arg, arg, ...)". The wait needs
        // both the first frame and the stage event.
        LavaEngineTestSupport.await(() -> local.frames > 0 && t.hasEvent("onVideoDeviceStageChange(video-default, 1, 1)"));
        // 640 is the width the preview shows for kVideoProfileStandard.
        assertEquals(640, local.width);
        assertEquals(FRONT_Y, local.lumaY);

        CameraVideoCapturer camera = engine.getCamera();
        camera.setZoom(5);
        assertEquals(5, camera.getCurrentZoom());
        // On the camera opened at start, turning on the flash fails with -1. After switchCamera
        // the same call succeeds.
        assertEquals(-1, camera.setFlash(true));
        assertEquals(0, engine.switchCamera());
        assertEquals(0, camera.setFlash(true));
        AtomicReference<Rect> focus = new AtomicReference<>();
        // The callback is installed before setFocusAreas. The test reads the rectangle right after
        // that call, so focusArea runs synchronously.
        camera.setFocusAndMeteringCallback(new CameraVideoCapturer.AreaFocusCallback() {
            @Override
            public void focusArea(Rect rect) {
                focus.set(rect);
            }

            @Override
            public void exposureArea(Rect rect) {
            }
        });
        camera.setFocusAreas(300, 200);
        assertNotNull(focus.get());
        // Frames from the switched camera may lag the switch, so the test waits for their Y value.
        LavaEngineTestSupport.await(() -> local.lumaY == BACK_Y);

        // Only a profile: the Java side fills in the size of that profile.
        RTCVideoEncoderConfigure configure = new RTCVideoEncoderConfigure();
        configure.setProfile(RTCVideoProfile.kVideoProfileLow);
        // The room is joined before startVideo, so the encoded frames are sent and counted in
        // videoFramesSent.
        assertEquals(0, engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER));
        assertEquals(0, engine.startVideo(configure, false));
        // startVideo writes the profile's size into the configure object passed in:
        // kVideoProfileLow gives 320x180.
        assertEquals(320, configure.getWidth());
        assertEquals(180, configure.getHeight());
        LavaEngineTestSupport.await(() -> local.width == 320 && LavaEngineStandIn.current().videoFramesSent > 0);
        assertEquals(0, engine.stopVideo());
        assertEquals(0, engine.stopPreview());
        // After stopVideo and stopPreview the sink reports the device stage change ending in 2,
        // and the camera object is gone.
        LavaEngineTestSupport.await(() -> t.hasEvent("onVideoDeviceStageChange(video-default, 1, 2)"));
        assertNull(engine.getCamera());

        t.dispose();
        assertEquals(-100000, engine.startVideo(configure, false));
    }

    @Test
    public void remoteFramesReachARenderSetBeforeOrAfterSubscribe() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER);
        LavaEngineStandIn.peerJoin(9, "peer");
        // The peer has joined but has not started video yet, so the source is not found. This
        // check must come before peerStartVideo.
        assertEquals(RTCResult.kErrorSourceNotFound, engine.subscribeVideo(9, 2, "video-default"));
        LavaEngineStandIn.peerStartVideo(9, "video-default", 2);
        // Uid 10 never joined, so this fails on the user rather than the source.
        assertEquals(RTCResult.kErrorUserNotFound, engine.subscribeVideo(10, 2, "video-default"));

        CountingRender before = new CountingRender();
        engine.setRemoteVideoRender(before, 9, "video-default");
        assertEquals(0, engine.subscribeVideo(9, 2, "video-default"));
        // A true return means the frame was delivered. The render sees it at once with Y 200.
        assertTrue(LavaEngineStandIn.peerSendFrame(9, "video-default", 64, 36, 200, 128, 128));
        assertEquals(1, before.frames);
        assertEquals(200, before.lumaY);
        // The first-frame event goes through the looper, unlike the render, so the looper must run
        // before checking it.
        LavaEngineTestSupport.idle(10);
        assertTrue(t.hasEvent("onFirstVideoFrameToRender(9, video-default, 64, 36)"));

        CountingRender after = new CountingRender();
        // Setting a new render for the same stream replaces the old one: later frames reach only
        // the new render.
        engine.setRemoteVideoRender(after, 9, "video-default");
        LavaEngineStandIn.peerSendFrame(9, "video-default", 64, 36, 100, 128, 128);
        assertEquals(1, before.frames);
        assertEquals(1, after.frames);

        assertEquals(0, engine.muteRemoteVideo(9, "video-default"));
        // While the stream is muted, peerSendFrame returns false and no render counts a frame.
        assertFalse(LavaEngineStandIn.peerSendFrame(9, "video-default", 64, 36, 100, 128, 128));
        assertEquals(0, engine.unMuteRemoteVideo(9, "video-default"));
        assertTrue(LavaEngineStandIn.peerSendFrame(9, "video-default", 64, 36, 100, 128, 128));
        assertEquals(2, after.frames);

        // Unsubscribing detaches the render: a new subscription needs it set again.
        assertEquals(0, engine.unsubscribeVideo(9, "video-default"));
        assertEquals(0, engine.subscribeVideo(9, 2, "video-default"));
        LavaEngineStandIn.peerSendFrame(9, "video-default", 64, 36, 100, 128, 128);
        // The count stays at 2 because the render is not attached to the new subscription.
        assertEquals(2, after.frames);
    }
}
