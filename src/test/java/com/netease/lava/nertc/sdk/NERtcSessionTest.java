/*
 * Drives the instance from NERtc.getInstance() through init, release, join and leave, checking
 * both return codes and the callbacks that a Recorded proxy captures. Engine-side events come from
 * ShadowNERtcEngine and are recorded only after idle() runs the main looper, so every events.last
 * or events.count check follows an idle(). Release runs after each test, so each test starts with
 * no engine.
 */
package com.netease.lava.nertc.sdk;

import static com.netease.lava.nertc.sdk.Recorded.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.nertc.ShadowNERtcEngine;
import com.netease.nertc.constant.NERtcErrorCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Set up and release, join and leave a channel, through NERtc.getInstance(). */
@RunWith(RobolectricTestRunner.class)
public class NERtcSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The calls go through the NERtcEx type, so this cast fails when the test object is built if
     * getInstance returns anything else.
     */
    private final NERtcEx rtc = (NERtcEx) NERtc.getInstance();
    /**
     * JUnit makes a new test object per test, so recorded calls and counts start empty in each
     * test.
     */
    private final Recorded events = new Recorded();

    @After
    public void release() {
        rtc.release();
    }

    @Test
    public void setUpAndRelease() throws Exception {
        assertEquals("3.9.0", NERtc.version().versionName);
        // checkPermission lists the permissions still missing, in this order. Once both are
        // granted it returns null rather than an empty list.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                NERtc.checkPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), NERtc.checkPermission(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(NERtc.checkPermission(app));

        // An empty appKey leaves no engine: later calls are refused.
        rtc.init(app, "", events.of(NERtcCallback.class), new NERtcOption());
        // The refusal comes back as the kNERtcErrUninitialized return code, not as an exception.
        assertEquals(NERtcErrorCode.kNERtcErrUninitialized, rtc.joinChannel(null, "room", 1));

        NERtcOption option = new NERtcOption();
        option.logDir = app.getFilesDir().getPath();
        rtc.init(app, "app-key", events.of(NERtcCallback.class), option);
        assertEquals("app-key", ShadowNERtcEngine.appKey());
        assertEquals(option.logDir, ShadowNERtcEngine.logDir());
        // The app's key and context are kept for the SDK's other parts.
        assertEquals("app-key", GlobalRef.appKey);
        assertEquals(app, GlobalRef.applicationContext);
        // A second init with a real key works right after the failed one, with no release in
        // between.
        assertEquals(0, rtc.joinChannel(null, "room", 1));

        rtc.release();
        // After release the join fails again with the uninitialized code, and the @After release
        // then runs a second time.
        assertEquals(NERtcErrorCode.kNERtcErrUninitialized, rtc.joinChannel(null, "room", 1));
    }

    @Test
    public void joinAndLeave() throws Exception {
        assertEquals(NERtcErrorCode.kNERtcErrUninitialized, rtc.joinChannel(null, "room", 7));
        rtc.init(app, "key", events.of(NERtcCallbackEx.class), new NERtcOption());
        assertEquals(0, rtc.setChannelProfile(1));
        assertEquals(0, rtc.joinChannel(null, "room", 7));
        // The repeated join is refused at once, before any join callback has been delivered.
        assertEquals(NERtcErrorCode.kNERtcErrChannelAlreadyJoined, rtc.joinChannel(null, "room", 7));
        // Join callbacks are posted to the main looper, so nothing is recorded until it is idled.
        idle();
        Object[] joined = events.last("onJoinChannel");
        assertEquals(0, joined[0]);
        // Argument 1 must be nonzero, and it is compared again later with the one in
        // onReJoinChannel.
        assertTrue((Long) joined[1] != 0 && (Long) joined[2] >= 0);
        assertEquals(3, rtc.getConnectionState());
        assertArrayEquals(new Object[] {3, 6}, events.last("onConnectionStateChanged"));

        assertEquals(0, rtc.setClientRole(1));
        ShadowNERtcEngine.remoteUserJoined(9, "other");
        ShadowNERtcEngine.remoteUserJoined(8, "peer");
        idle();
        assertArrayEquals(new Object[] {0, 1}, events.last("onClientRoleChange"));
        // last returns only the latest call, so only user 8 is seen here. The user name is not
        // among the recorded arguments.
        assertArrayEquals(new Object[] {8L}, events.last("onUserJoined"));

        ShadowNERtcEngine.connectionLost();
        idle();
        assertEquals(4, rtc.getConnectionState());
        assertEquals(1, events.count("onReconnectingStart"));
        ShadowNERtcEngine.connectionRestored();
        idle();
        // The rejoin reports result 0 and the same argument 1 as the first join.
        assertArrayEquals(new Object[] {0, joined[1]}, events.last("onReJoinChannel"));

        ShadowNERtcEngine.remoteUserLeft(8, 0);
        idle();
        assertArrayEquals(new Object[] {8L, 0}, events.last("onUserLeave"));
        assertEquals(0, rtc.leaveChannel());
        idle();
        assertArrayEquals(new Object[] {0}, events.last("onLeaveChannel"));
        // Leaving returns the state to 1, and a second leave is refused with
        // kNERtcErrChannelNotJoined.
        assertEquals(1, rtc.getConnectionState());
        assertEquals(NERtcErrorCode.kNERtcErrChannelNotJoined, rtc.leaveChannel());
        // Leaving drops the channel's remote users: user 9 is not announced again in room-b.
        assertEquals(0, rtc.joinChannel(null, "room-b", 7));
        idle();
        // The two calls are for users 9 and 8 in the first room. Had user 9 been announced again,
        // the count would be 3.
        assertEquals(2, events.count("onUserJoined"));
    }
}
