/*
 * Drives the surface view renderer as native code does. It uses I420 frames and an events object
 * built by reflection under handle 601, then checks the event strings recorded for that handle,
 * the measured size for each scaling code, and mirroring.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.Arrays;

import host.NativeEvents;

/** The renderer as native code drives it, its events reaching the native handler. */
@RunWith(RobolectricTestRunner.class)
public class NERtcSurfaceViewRenderTest {

    @Test
    public void rendersUntilLastReleaseAndReportsEvents() throws Exception {
        NERtcSurfaceViewRender render = new NERtcSurfaceViewRender(RuntimeEnvironment.getApplication());
        Constructor<NERtcRendererEvents> events = NERtcRendererEvents.class.getDeclaredConstructor(long.class);
        events.setAccessible(true);
        render.setRendererEvents(events.newInstance(601L));

        // Two users init the view; after the first release it still draws.
        render.init(null);
        // Inits are counted, so two inits need two releases; frames are still drawn after the
        // first release.
        render.init(null);
        render.release();
        render.onFrame(frame(64, 48, 0));
        render.onFrame(frame(64, 48, 0));
        render.onFrame(frame(48, 64, 90));
        // Three frames are drawn before the clock advances one second. The fourth, arriving after
        // the last release, is counted as received but not drawn, which gives onReceivedFps 4 and
        // onRendererFps 3.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        render.release();
        // Received but no longer drawn.
        render.onFrame(frame(48, 64, 90));
        // Resolution changes are reported with the rotation (64x48 at 0, then 48x64 at 90), and
        // the repeated 64x48 frame produces no event.
        assertEquals(Arrays.asList("onFirstFrameRendered", "onFrameResolutionChanged 64x48 0",
                "onFrameResolutionChanged 48x64 90", "onReceivedFps 4", "onRendererFps 3"), NativeEvents.of(601L));

        // Native scaling codes: 1 fills the space offered, 0 fits the rotated 64x48 frame into it.
        int spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
        // Code 1 takes the whole 400x400 offered. Code 0 keeps the frame's aspect: the last frame,
        // 48x64 rotated by 90, shows as 64x48, so its height is 400*48/64 = 300.
        render.setScalingType(1);
        render.measure(spec, spec);
        assertEquals("400x400", render.getMeasuredWidth() + "x" + render.getMeasuredHeight());
        render.setScalingType(0);
        render.measure(spec, spec);
        assertEquals("400x300", render.getMeasuredWidth() + "x" + render.getMeasuredHeight());
        render.setMirror(true);
        // Mirroring is done by setting the view's x scale to -1.
        assertEquals(-1f, render.getScaleX(), 0f);
    }

    private static VideoFrame frame(int width, int height, int rotation) {
        return new VideoFrame(JavaI420Buffer.allocate(width, height), rotation, 0);
    }
}
