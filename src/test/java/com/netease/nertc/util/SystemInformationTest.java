package com.netease.nertc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.netease.lava.nertc.base.device.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Method;

import host.ShadowMainThreadUtils;

/** Context, device and main-thread services as native code calls them. */
@RunWith(RobolectricTestRunner.class)
public class SystemInformationTest {

    @Test
    public void contextAndDeviceAnswers() {
        Context app = RuntimeEnvironment.getApplication();
        ContextUtils.setContext(app);
        assertSame(app, ContextUtils.getContext());
        // The media library's holder gives the same context.
        assertSame(app, com.netease.lava.webrtc.ContextUtils.getApplicationContext());

        ShadowBuild.setModel("Model-1");
        // Robolectric's Settings.System does not forward moved keys to Settings.Secure as Android does.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("Model-1", SystemInformation.getModel());
        assertEquals(35, SystemInformation.getSDKVersion());
        assertEquals(app.getPackageName(), SystemInformation.getPackageName());
        assertEquals("a1b2c3", SystemInformation.getDeviceId());
        assertEquals("a1b2c3", DeviceUtils.getDeviceId(app));
        // The CPU as native code sees it: this machine's processors, a known family (Arm64 4 or
        // x86-64 5, as cpu-features numbers them) and some of its feature bits.
        assertEquals(Runtime.getRuntime().availableProcessors(), DeviceUtils.getCpuNum());
        assertTrue(DeviceUtils.getCpuFamily() + "", DeviceUtils.getCpuFamily() == 4 || DeviceUtils.getCpuFamily() == 5);
        assertTrue(DeviceUtils.getCpuFeatures() != 0);
    }

    @Test
    public void mainThreadUtilsRunsOnMainLooperAndWaits() throws Exception {
        Thread main = Thread.currentThread();
        Thread[] ranOn = new Thread[2];
        long first = ShadowMainThreadUtils.post(() -> ranOn[0] = Thread.currentThread());
        Thread caller = new Thread(() -> run(first, true));
        caller.start();
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Posted to the main looper; the caller waits until it has run there.
        assertTrue(caller.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertSame(main, ranOn[0]);

        // On the main thread the task runs at once.
        run(ShadowMainThreadUtils.post(() -> ranOn[1] = Thread.currentThread()), true);
        assertSame(main, ranOn[1]);
    }

    private static void run(long nativeContext, boolean wait) {
        try {
            Method run = MainThreadUtils.class.getDeclaredMethod("run", long.class, boolean.class);
            run.setAccessible(true);
            run.invoke(null, nativeContext, wait);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
