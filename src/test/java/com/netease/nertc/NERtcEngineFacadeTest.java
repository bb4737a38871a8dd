/*
 * Uses the engine's static facade directly, as a Unity host does. UnityUtility.initialize stores
 * the application context, then initialize, joinChannel and leaveChannel each return 0, and their
 * callbacks are read back from a recording event handler after the main looper is drained.
 */
package com.netease.nertc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.lava.nertc.sdk.Recorded;
import com.netease.nertc.unity.UnityUtility;
import com.netease.nertc.util.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine facade used directly, as a Unity host does. */
@RunWith(RobolectricTestRunner.class)
public class NERtcEngineFacadeTest {

    @Test
    public void unityHostJoinsAndLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        UnityUtility.initialize(app);
        assertSame(app, ContextUtils.getContext());

        Recorded events = new Recorded();
        NERtcEngineContext context = new NERtcEngineContext();
        context.appKey = "unity-key";
        context.eventHandler = events.of(NERtcEngineEventHandler.class);
        assertEquals(0, NERtcEngine.initialize(context));
        assertEquals(0, NERtcEngine.joinChannel(null, "unity-room", 42));
        // Idles the main looper so that callbacks queued there have run before the last
        // onJoinChannel is read.
        shadowOf(Looper.getMainLooper()).idle();
        // (channelId, accountId, errorCode, elapsed), as the interface names them.
        Object[] joined = events.last("onJoinChannel");
        // The account id passed as the int 42 arrives as a long, and errorCode 0 marks a
        // successful join.
        assertEquals(42L, joined[1]);
        assertEquals(0, joined[2]);
        assertEquals(0, NERtcEngine.leaveChannel());
        shadowOf(Looper.getMainLooper()).idle();
        // onLeaveChannel carries only its result code, which is 0.
        assertArrayEquals(new Object[] {0}, events.last("onLeaveChannel"));
        NERtcEngine.release();
    }
}
