/*
 * Covers the engine's lifetime and its static helpers. create writes a trace file at the
 * configured log path, and a second create while one engine lives throws. dispose ends the trace,
 * so later Trace calls are not written. After dispose, calls on the old engine are refused and a
 * new engine can be created.
 */
package com.netease.lava.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCEngineConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Create and dispose, trace logging. */
@RunWith(RobolectricTestRunner.class)
public class LavaEngineCreateTest {
    private final LavaEngineTestSupport t = new LavaEngineTestSupport();

    @After
    public void tearDown() {
        t.dispose();
    }

    @Test
    public void createWritesTraceFileAndOnlyOneEngineLivesAtATime() throws Exception {
        // The log goes under the app's files directory and reaches the engine through
        // RTCEngineConfig.setLogPath.
        File log = new File(t.app.getFilesDir(), "lava/log/lava.log");
        RTCEngineConfig config = new RTCEngineConfig();
        config.setLogPath(log.getPath());
        ILavaRtcEngine engine = t.create(config);
        assertNotNull(engine);
        // App-level Trace calls share the engine's file, prefixed with the level letter, the tag
        // and -1.
        Trace.w("AppTag", "written by the app");

        // The first engine is still alive here, so this create throws rather than returning a
        // second engine.
        assertThrows(RuntimeException.class, () -> ILavaRtcEngine.create(t.app, new RTCEngineConfig(), t.sink));

        t.dispose();
        String trace = new String(Files.readAllBytes(log.toPath()));
        assertTrue(trace, trace.contains("[LavaRtcEngine][-1] lavaRtc engine create"));
        assertTrue(trace, trace.contains("[W][AppTag][-1] written by the app"));
        assertTrue(trace, trace.contains("lavaRtc engine dispose"));
        // Calls on the disposed engine are refused, none reaches the gone native engine.
        assertEquals(-100000, engine.clearStats());

        // The file must still end with the dispose line, so this message logged after dispose is
        // not written.
        Trace.i("AppTag", "after dispose");
        assertTrue(new String(Files.readAllBytes(log.toPath())).endsWith("lavaRtc engine dispose\n"));
        assertNotNull(t.create(new RTCEngineConfig()));
    }

    @Test
    public void staticVersionDigestAndPermissions() {
        assertEquals("3.9.0", ILavaRtcEngine.versionName());
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ILavaRtcEngine.getSha1Digest("abc"));
        // checkPermission lists the missing permissions in this order and returns null once every
        // one is granted.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                ILavaRtcEngine.checkPermission(t.app));
        t.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(ILavaRtcEngine.checkPermission(t.app));
    }
}
