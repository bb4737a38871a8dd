/*
 * Checks that server, relay, SOCKS proxy, recording and encryption settings pass validation and
 * reach the values LavaEngineStandIn.current() records. It also checks that convertCompatParam
 * parses known JSON and rejects unknown keys. Finally, an audio dump writes the sent PCM to
 * record.pcm up to its size limit. Invalid input is tried first where there is any, so the valid
 * call that follows is shown to be the one stored.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.Manifest;

import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/** Server, relay, proxy, record, encryption and compat settings, audio dump. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineSettingsDumpTest {
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        t.dispose();
    }

    @Test
    public void settingsReachTheEngine() {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        LavaEngineStandIn standIn = LavaEngineStandIn.current();
        RTCServerParam server = new RTCServerParam();
        // A fresh RTCServerParam has no server URI and is refused.
        assertEquals(RTCResult.kErrorInvalidParam, engine.updateServerURL(server));
        server.setServerURI("wss://127.0.0.1:8443/room");
        server.setToken("token-1");
        assertEquals(0, engine.updateServerURL(server));
        RTCIceServerParam relay = new RTCIceServerParam();
        relay.setTurnServerURI("turn:127.0.0.1:3478");
        relay.setTurnServerUsername("user");
        assertEquals(0, engine.updateRelayServerURL(relay));
        RTCSocksProxyOptions proxy = new RTCSocksProxyOptions();
        proxy.setSocksAddr("127.0.0.1");
        // An address without a port is refused; host and port together are accepted.
        assertEquals(RTCResult.kErrorInvalidParam, engine.updateSocksProxy(proxy));
        proxy.setSocksAddr("127.0.0.1:1080");
        assertEquals(0, engine.updateSocksProxy(proxy));
        RTCRecordParam record = new RTCRecordParam();
        record.setSupportAudioRecord(true);
        record.setLayout("grid");
        assertEquals(0, engine.setRecordParam(record));
        assertEquals(0, engine.setEncrypt(false));

        assertEquals("wss://127.0.0.1:8443/room", standIn.serverURI);
        assertEquals("token-1", standIn.token);
        assertEquals("turn:127.0.0.1:3478", standIn.turnServerURI);
        assertEquals("user", standIn.turnServerUsername);
        assertEquals("127.0.0.1:1080", standIn.socksAddr);
        // The proxy version reads 5 even though the test never sets it.
        assertEquals(5, standIn.socksVersion);
        assertEquals("grid", standIn.recordParam.getLayout());
        assertFalse(standIn.encrypt);

        RTCCompatParam compat = engine.convertCompatParam("{\"audio\":{\"aecType\":2},\"qos\":{}}");
        assertEquals(2, compat.getAudioCompat().getAecType());
        // An unknown key inside audio makes the whole conversion return null.
        assertNull(engine.convertCompatParam("{\"audio\":{\"noSuchKey\":1}}"));
    }

    @Test
    public void audioDumpWritesTheSentAudioUpToItsSizeAndStops() throws Exception {
        ILavaRtcEngine engine = t.create(new RTCEngineConfig());
        t.grant(Manifest.permission.RECORD_AUDIO);
        engine.joinRoom(1, "room", 42, "me", false, RTCRole.BROADCASTER);
        engine.startAudio();
        // With external audio at 16 kHz mono, the frames pushed below are what gets sent and
        // dumped.
        engine.setExternalAudioSource(true, 16000, 1);
        File folder = new File(t.app.getFilesDir(), "dump");
        // The dump size is 2000 bytes; a second start while the first runs fails with
        // kErrorStartDumpFail.
        assertEquals(0, engine.startAudioDump(folder.getPath(), 2000));
        assertEquals(RTCResult.kErrorStartDumpFail, engine.startAudioDump(folder.getPath(), 2000));
        // 320 bytes hold 160 little-endian 16-bit samples of 1000, one 10 ms frame at 16 kHz.
        ByteBuffer pcm = ByteBuffer.allocate(320).order(ByteOrder.LITTLE_ENDIAN);
        while (pcm.hasRemaining()) {
            pcm.putShort((short) 1000);
        }
        // Ten frames push 3200 bytes, more than the 2000-byte limit, so the dump has to stop at
        // its size.
        for (int i = 0; i < 10; i++) {
            engine.pushExternalAudioFrame(pcm.array(), 160, 16000, 1);
        }
        LavaEngineTestSupport.idle(100);
        assertEquals(0, engine.stopAudioDump());
        // The dump is already stopped, so a second stop returns kErrorInvalidState.
        assertEquals(RTCResult.kErrorInvalidState, engine.stopAudioDump());

        byte[] dump = Files.readAllBytes(new File(folder, "record.pcm").toPath());
        assertEquals(2000, dump.length);
        // The expected bytes repeat the 320-byte frame: six whole frames make 1920 bytes, then the
        // first 80 bytes of a seventh.
        byte[] expected = new byte[2000];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = pcm.array()[i % 320];
        }
        assertArrayEquals(expected, dump);
    }
}
