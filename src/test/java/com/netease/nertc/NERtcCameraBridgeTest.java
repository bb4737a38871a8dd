/*
 * Drives a camera through the enumerator and capturer wrappers the way native code would. It lists
 * devices, opens the first one with an events handler and a focus callback built by reflection
 * under handles 701 and 702, then captures, sets zoom, flash, focus and metering, switches to the
 * second camera and stops. Afterwards it checks the frame count from the observer and the ordered
 * event strings recorded under each handle.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.lava.video.device.cameracapture.CameraCapturerWrapper;
import com.netease.lava.video.device.cameracapture.CameraEnumeratorWrapper;
import com.netease.lava.video.device.cameracapture.core.CapturerObserver;
import com.netease.lava.webrtc.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import host.NativeEvents;

/** Native code lists and drives the camera through the wrappers; events come back to it. */
@RunWith(RobolectricTestRunner.class)
public class NERtcCameraBridgeTest {

    @Test
    public void listsStartsSwitchesAndFocusesCamera() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Type 0: camera2 where supported.
        CameraEnumeratorWrapper enumerator = new CameraEnumeratorWrapper(app, 0);
        String[] names = enumerator.getDeviceNames();
        // The test expects names[0] to be a back camera and names[1] a front camera at index 1, so
        // at least two devices must be listed or names[1] throws.
        assertEquals("true true 1", enumerator.isBackFacing(names[0]) + " "
                + enumerator.isFrontFacing(names[1]) + " " + enumerator.getCameraIndex(names[1]));
        assertTrue(enumerator.getSupportedFormats(names[0]).size() > 0);

        CameraCapturerWrapper camera = new CameraCapturerWrapper(app, 0, false, names[0],
                create(NERtcCameraEventsHandler.class, 701L));
        // An atomic counter, because onFrameCaptured may be called on a thread other than the
        // test's.
        AtomicInteger frames = new AtomicInteger();
        camera.initialize(null, app, new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
                frames.incrementAndGet();
            }
        });
        camera.setFocusAndMeteringCallback(create(NERtcCameraAreaFocusCallback.class, 702L));
        camera.startCapture(32, 24, 30);
        // Waits at most 5000 ms until handle 701 has recorded onFirstFrameAvailable, so the zoom
        // and flash calls below act on a camera that is already delivering frames.
        NativeEvents.await(701L, "onFirstFrameAvailable", 5000);
        camera.setZoom(3);
        // On the back camera setFlash returns 0, while the same call after the switch must return
        // -1.
        assertEquals("3 0", camera.getCurrentZoom() + " " + camera.setFlash(true));
        camera.setFocusAreas(100, 200);
        camera.setMeteringAreas(50, 50);
        // The front camera has no torch.
        camera.switchCamera(null);
        assertEquals(-1, camera.setFlash(true));
        camera.stopCapture();
        camera.dispose();

        assertTrue(frames.get() > 0);
        // Only a second onCameraOpening is expected for the switch, with no onCameraClosed between
        // the two; the single onCameraClosed comes after stopCapture and dispose.
        assertEquals(Arrays.asList("onCameraOpening " + names[0], "onFirstFrameAvailable",
                "onCameraOpening " + names[1], "onCameraClosed"), NativeEvents.of(701L));
        // Each expected area is a square reaching 100 beyond the point on every side. Focus at
        // (100,200) gives 0,100,200,300, and metering at (50,50) gives -50,-50,150,150, so
        // negative edges are kept rather than clamped.
        assertEquals(Arrays.asList("focusArea 0,100,200,300", "exposureArea -50,-50,150,150"),
                NativeEvents.of(702L));
    }

    /** Makes a handler the way native code does, with its native handle. */
    private static <T> T create(Class<T> cls, long nativeHandler) throws Exception {
        // The handler classes take the native handle as their only constructor argument, and that
        // constructor is not accessible from here, so it is opened by reflection; the handle is
        // the key the test later reads events by.
        Constructor<T> constructor = cls.getDeclaredConstructor(long.class);
        constructor.setAccessible(true);
        return constructor.newInstance(nativeHandler);
    }
}
