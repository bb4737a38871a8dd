/*
 * Exercises three helpers under Robolectric: AreaFocus, ForegroundMonitor and SharedThread.
 * AreaFocus turns a screen tap into camera focus and metering areas, sets a focus mode for the
 * tap, and restores continuous video focus once autofocus reports. ForegroundMonitor polls this
 * process's importance on a handler and tells observers when it changes. SharedThread hands out
 * named handler threads that disposeAll shuts down. The test reads AreaFocus results from the
 * camera parameters and its callback, and it drives the monitor by changing one process entry and
 * advancing the main looper clock.
 */
package com.netease.lava.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.Display;
import android.view.WindowManager;

import com.netease.lava.nertc.impl.SharedThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tap-to-focus areas, foreground changes and the shared worker threads.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    @Test
    public void tapBecomesFocusAndMeteringAreas() {
        Context context = RuntimeEnvironment.getApplication();
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // One focus area, one metering area and the MACRO and CONTINUOUS_VIDEO modes are allowed.
        // They must be written back with setParameters before AreaFocus gets the camera.
        shadowOf(parameters).setMaxNumFocusAreas(1);
        shadowOf(parameters).setMaxNumMeteringAreas(1);
        shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_MACRO,
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        camera.setParameters(parameters);
        List<String> results = new ArrayList<>();
        AreaFocus areaFocus = new AreaFocus(context);
        areaFocus.setCamera(camera);
        areaFocus.setFocusCallback(new CameraVideoCapturer.AreaFocusCallback() {
            @Override
            public void focusArea(Rect rect) {
                results.add("focus " + rect);
            }

            @Override
            public void exposureArea(Rect rect) {
                results.add("exposure " + rect);
            }
        });
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int cx = display.getWidth() / 2;
        int cy = display.getHeight() / 2;

        // A tap in the middle of the screen focuses the middle of the sensor.
        areaFocus.focusArea(cx, cy, 200, false);
        Camera.Parameters set = camera.getParameters();
        assertEquals(new Rect(-100, -100, 100, 100), set.getFocusAreas().get(0).rect);
        assertEquals(800, set.getFocusAreas().get(0).weight);
        assertEquals(Camera.Parameters.FOCUS_MODE_MACRO, set.getFocusMode());
        // A successful autofocus switches the mode back to CONTINUOUS_VIDEO.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, camera.getParameters().getFocusMode());

        // A metering tap in the corner: the areas are clipped to the sensor and metering is 1.5x.
        areaFocus.focusArea(0, 0, 200, true);
        set = camera.getParameters();
        // Both areas keep their full width and start at the -1000 edge: 200 gives -1000..-800, and
        // the 1.5x metering size of 300 gives -1000..-700.
        assertEquals(new Rect(-1000, -1000, -800, -800), set.getFocusAreas().get(0).rect);
        assertEquals(new Rect(-1000, -1000, -700, -700), set.getMeteringAreas().get(0).rect);
        shadowOf(camera).invokeAutoFocusCallback(false, camera);

        // One entry per tap. The successful focus reports the tap's 200-wide screen rectangle
        // around the centre, and the failed metering autofocus reports exposure with null.
        assertEquals(List.of("focus " + new Rect(cx - 100, cy - 100, cx + 100, cy + 100), "exposure null"), results);
        camera.release();
    }

    @Test
    public void foregroundChangesReachObserversUntilStopped() {
        Context context = RuntimeEnvironment.getApplication();
        // This app's entry is the only process listed, so the monitor's answer depends on
        // me.importance alone.
        RunningAppProcessInfo me = new RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(me));
        List<Boolean> changes = new ArrayList<>();
        ForegroundMonitor monitor = ForegroundMonitor.getInstance();
        monitor.addObserver(changes::add);
        // The monitor polls on the main looper, so idleFor below decides when it runs.
        monitor.startMonitor(new Handler(Looper.getMainLooper()));

        me.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        me.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        me.importance = RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After stopMonitor the CACHED change yields no callback, so the list ends after three
        // entries.
        monitor.stopMonitor();
        me.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // FOREGROUND and VISIBLE count as foreground and CACHED as background, and each change is
        // reported once.
        assertEquals(List.of(true, false, true), changes);
    }

    @Test
    public void sharedThreadsAreNamedAndDisposed() throws Exception {
        SharedThread misc = SharedThread.getMisc();
        // getMisc returns the same object until disposeAll.
        assertSame(misc, SharedThread.getMisc());
        assertEquals("nrtc_misc", misc.getHandler().getLooper().getThread().getName());
        assertEquals("nrtc_misc_room", SharedThread.getRoom().getHandler().getLooper().getThread().getName());
        SharedThread upload = SharedThread.getUpload();
        assertEquals("nrtc_misc_upload", upload.getHandler().getLooper().getThread().getName());

        // Work queued on the upload thread still runs when everything is disposed.
        AtomicInteger done = new AtomicInteger();
        // The 200 ms sleep keeps the second task queued while disposeAll runs.
        upload.getHandler().post(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            done.incrementAndGet();
        });
        upload.getHandler().post(done::incrementAndGet);
        // The threads are ended after their queued tasks run, as done reaching 2 shows.
        SharedThread.disposeAll();
        Thread uploadThread = upload.getHandler().getLooper().getThread();
        Thread miscThread = misc.getHandler().getLooper().getThread();
        // join waits at most 5 s, and the isAlive checks then show the threads really ended.
        uploadThread.join(5000);
        miscThread.join(5000);
        assertFalse(uploadThread.isAlive());
        assertFalse(miscThread.isAlive());
        assertEquals(2, done.get());

        // After disposal, getMisc builds a new running thread instead of returning the ended one.
        SharedThread again = SharedThread.getMisc();
        assertNotSame(misc, again);
        assertTrue(again.getHandler().getLooper().getThread().isAlive());
        // Disposes again so the new thread does not outlive the test.
        SharedThread.disposeAll();
    }
}
