/*
 * Walks one engine through a room's life: leave before join, join, a repeated join, peers joining
 * and leaving, a role change, a server disconnect with reconnect, and leave. The full observer
 * event list is then compared in order, and reconnect is shown to fail after leaving.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;

import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.model.RTCAsyncCallType;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;
import com.netease.lava.api.model.RTCSessionLeaveReason;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Join and leave, peers, role change, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineRoomTest {
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        t.dispose();
    }

    @Test
    public void joinPeersRoleReconnectLeave() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        // Peer 7 is present before the local join and is reported only after onJoinRoom.
        LavaEngineStandIn.peerJoin(7, "early");
        // Leaving before any join returns kErrorRoomRepleatedlyLeave.
        assertEquals(RTCResult.kErrorRoomRepleatedlyLeave, engine.leaveRoom(RTCSessionLeaveReason.kRtcSessionLeaveNormal));

        assertEquals(0, engine.joinRoom(1001, "room", 42, "me", false, RTCRole.BROADCASTER));
        assertEquals(RTCResult.kErrorRoomAlreadyJoined, engine.joinRoom(1001, "room", 42, "me", false, RTCRole.BROADCASTER));
        // The idle lets the join-time events arrive first, so they come before the peer events in
        // the list.
        LavaEngineTestSupport.idle(50);
        LavaEngineStandIn.peerJoin(8, "late");
        LavaEngineStandIn.peerLeave(7, 1);
        assertEquals(0, engine.changeUserRole(RTCRole.AUDIENCE));
        // After the disconnect, reconnect succeeds and is reported as onConnectUpdate(1) plus an
        // async-call finish for kRtcAsyncCallReconnect.
        LavaEngineStandIn.serverDisconnect(2);
        assertEquals(0, engine.reconnect());
        assertEquals(0, engine.leaveRoom(RTCSessionLeaveReason.kRtcSessionLeaveNormal));
        LavaEngineTestSupport.idle(50);

        // The two audio-device-state events bracket the session, one at join and one at leave.
        assertEquals(Arrays.asList("onConnectUpdate(0)", "onAudioDeviceStateChange(audio-default, 2, 1)",
                "onJoinRoom(42, 0, 0)", "onUserJoin(7, early)",
                "onUserJoin(8, late)", "onUserLeave(7, 1)", "onUserRoleChanged(1)", "onDisconnect(2)",
                "onConnectUpdate(1)", "onAsyncCallFinish(0, " + RTCAsyncCallType.kRtcAsyncCallReconnect + ", 42, null)",
                "onAudioDeviceStateChange(audio-default, 2, 2)", "onLeaveRoom(0)"), t.events);
        // Once the room is left, reconnect fails with kErrorFatal.
        assertEquals(RTCResult.kErrorFatal, engine.reconnect());
    }
}
