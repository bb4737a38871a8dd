/*
 * Exercises the crash handler through its private static setUp and release, called by reflection
 * as native code calls them. ShadowNERtcCrashHandler records each crash handed to native, with its
 * handle, log path, crash file paths, md5 list and whether it is an old crash. The first test
 * checks the fresh crash log written for an uncaught exception on a new thread, the hand-off
 * before the previous handler runs, and the same crash reported as old at the next setUp. The
 * second also installs the plugin reporting path against a local server and checks that both
 * catchers get the crash and can be removed independently.
 */
package com.netease.nertc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.nertc.util.ContextUtils;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.report.sdk.ReportManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import host.LocalServer;
import host.ShadowNERtcCrashHandler;
import host.ShadowNERtcCrashHandler.Crash;

@RunWith(RobolectricTestRunner.class)
public class NERtcCrashHandlerTest {
    private Context context;
    private String sdkLogPath;
    /**
     * Holds the process-wide default handler from the start of the test, restored in tearDown
     * because the first test replaces it.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // As engine init does; kept static across tests, so set for each test's app.
        ContextUtils.setContext(context);
        sdkLogPath = new File(context.getFilesDir(), "nertc_log").getPath();
        // Clears crashes recorded by earlier tests, since the counts and indexes below start from
        // zero.
        ShadowNERtcCrashHandler.clear();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() throws Exception {
        // The first test already calls release itself, so this second release must not fail; the
        // plugin and compat state are also torn down so the next test starts with nothing
        // installed.
        callNative("release");
        PluginManager.unInstall();
        Compat.unInit();
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    /** Calls a private static method the way native code does. */
    private static void callNative(String name, Object... args) throws Exception {
        // No arguments selects the no-argument release, and any arguments select the (long,
        // String) overload of setUp; these are the only two shapes supported.
        Method method = args.length == 0 ? NERtcCrashHandler.class.getDeclaredMethod(name)
                : NERtcCrashHandler.class.getDeclaredMethod(name, long.class, String.class);
        method.setAccessible(true);
        method.invoke(null, args);
    }

    /** An uncaught exception thrown inside SDK code on a thread of its own. */
    private static void crashOnThread() throws InterruptedException {
        // The log assertions below expect commit(null, 0) to throw a NullPointerException from
        // NetworkChangeEvent.getNetwork, so the thread dies and the default handler chain sees the
        // exception.
        Thread thread = new Thread(() -> NetworkChangeEvent.commit(null, 0));
        thread.start();
        thread.join();
    }

    @Test
    public void crashIsWrittenAndHandedToNativeThenReportedAsOldAtNextSetUp() throws Exception {
        // The previous handler may end the process, so the crash must be handed on before it runs.
        int[] handedBeforePrevious = {-1};
        // The handler installed here acts as the previous one. With a zero wait it reads how many
        // crashes were already handed to native, so 1 proves the hand-off happened before
        // chaining.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            try {
                handedBeforePrevious[0] = ShadowNERtcCrashHandler.await(1, 0).size();
            } catch (InterruptedException ignored) {
            }
        });
        callNative("setUp", 7L, sdkLogPath);
        crashOnThread();
        assertEquals(1, handedBeforePrevious[0]);

        // Allows up to 10 s for the record. The crash file is named by the crash's md5 followed by
        // _yx_fresh_crash.log, which ties the file to the md5 list.
        Crash crash = ShadowNERtcCrashHandler.await(1, 10_000).get(0);
        assertFalse(crash.old);
        assertEquals(7L, crash.nativeHandler);
        assertEquals(sdkLogPath, crash.sdkLogPath);
        File file = new File(crash.crashLogFilePaths.get(0));
        assertEquals(crash.md5List.get(0) + "_yx_fresh_crash.log", file.getName());
        String log = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("base header"));
        assertTrue(log.contains("java.lang.NullPointerException"));
        assertTrue(log.contains("NetworkChangeEvent.getNetwork"));

        // After release and a new setUp under handle 8, the same crash comes back as a second
        // record, marked old, with the new handle and an unchanged md5 list.
        callNative("release");
        callNative("setUp", 8L, sdkLogPath);
        Crash old = ShadowNERtcCrashHandler.await(2, 10_000).get(1);
        assertTrue(old.old);
        assertEquals(8L, old.nativeHandler);
        assertEquals(crash.md5List, old.md5List);
    }

    @Test
    public void nativeAndPluginCatchersBothGetCrashAndReleaseSeparately() throws Exception {
        LocalServer server = LocalServer.get();
        server.clear();
        // Report and NOS traffic is pointed at the local server through system properties, set
        // before any SDK part below is initialized.
        System.setProperty(ReportManager.SERVER_PROPERTY, server.url(LocalServer.REPORT));
        System.setProperty(NosFacade.SERVER_PROPERTY, server.url(LocalServer.NOS));
        GlobalRef.init(context, "app-key-1");
        Compat.init(context, null, false);
        PluginManager.install(context, "app-key-1", sdkLogPath);
        // The native catcher is set up after the plugin, and both must receive the one crash
        // below.
        callNative("setUp", 7L, sdkLogPath);
        crashOnThread();

        assertEquals(1, ShadowNERtcCrashHandler.await(1, 10_000).size());
        JSONObject report = new JSONObject(server.await(LocalServer.REPORT, 1, 10_000).get(0).text());
        JSONObject crash = report.getJSONObject("event").getJSONArray("crash").getJSONObject(0);
        // The report's event.crash[0].id[0] must equal the md5 that native received, so both paths
        // name the crash the same way.
        assertEquals(ShadowNERtcCrashHandler.await(1, 0).get(0).md5List.get(0), crash.getJSONArray("id").getString(0));

        // With the plugin removed, a second crash still reaches native, bringing the record count
        // to 2.
        PluginManager.unInstall();
        crashOnThread();
        assertEquals(2, ShadowNERtcCrashHandler.await(2, 10_000).size());
    }
}
