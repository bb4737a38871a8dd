package com.netease.lava.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Frame pacing. A faster source is thinned to the target rate, a slower one is kept whole.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFpsControllerTest {

    /** Feeds frames every intervalMs for 4 s and returns the frames kept in the last 2 s. */
    private static int keptInLastTwoSeconds(VideoFpsController controller, int intervalMs) {
        int frames = 4000 / intervalMs;
        int kept = 0;
        for (int i = 0; i < frames; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(intervalMs));
            controller.updateIncomingFrame();
            boolean drop = controller.dropFrame();
            if (i >= frames / 2 && !drop) {
                kept++;
            }
        }
        return kept;
    }

    @Test
    public void dropsToTargetFromFasterInputAndKeepsSlowerInput() {
        VideoFpsController fast = new VideoFpsController();
        fast.setTargetFrameRate(15);
        int kept = keptInLastTwoSeconds(fast, 20); // 50 fps in
        assertEquals(50, fast.inputFrameRate());
        assertEquals(15, fast.outputFrameRate());
        assertEquals(30, kept, 2);

        VideoFpsController light = new VideoFpsController();
        light.setTargetFrameRate(20);
        assertEquals(40, keptInLastTwoSeconds(light, 40), 2); // 25 fps in: one in five dropped

        VideoFpsController slow = new VideoFpsController();
        slow.setTargetFrameRate(15);
        slow.setTargetFrameRate(0); // ignored: the target stays 15
        assertEquals(15, slow.targetFrameRate());
        assertEquals(20, keptInLastTwoSeconds(slow, 100)); // 10 fps in: nothing dropped
        assertEquals(10, slow.outputFrameRate());
    }
}
