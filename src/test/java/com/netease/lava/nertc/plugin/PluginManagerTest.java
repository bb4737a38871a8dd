/*
 * Installs the plugin manager against one local server that stands in for both the report and the
 * upload endpoints, then checks what reaches it. The first test shows that an event committed
 * before install is sent after it, ahead of later events, and that nothing is sent after
 * unInstall. The second test checks that a log-directory commit uploads a zip and reports a
 * logFile event, and that uploadFileSync sends one raw file with the token, bucket and object from
 * a trace and returns its result to the callback before it returns. setUp and tearDown bracket
 * each test with GlobalRef and Compat init, and with unInstall and Compat.unInit.
 */
package com.netease.lava.nertc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.interact.RtcLogTrace;
import com.netease.lava.nertc.interact.UploadFileRequest;
import com.netease.lava.nertc.interact.UploadType;
import com.netease.lava.nertc.reporter.channel.LoginEvent;
import com.netease.lava.nertc.reporter.channel.LogoutEvent;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.sdk.ReportManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import host.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * The login event and the report's common block must both carry this key.
     */
    private static final String APP_KEY = "app-key-1";
    /**
     * One server is shared by every test; setUp clears it, so counts start at zero.
     */
    private final LocalServer server = LocalServer.get();
    private Context context;
    private File logDir;

    @Before
    public void setUp() throws Exception {
        // The endpoint properties are set before install so that reports and uploads go to the
        // local server.
        System.setProperty(ReportManager.SERVER_PROPERTY, server.url(LocalServer.REPORT));
        System.setProperty(NosFacade.SERVER_PROPERTY, server.url(LocalServer.NOS));
        server.clear();
        context = RuntimeEnvironment.getApplication();
        // What NERtc init sets up before any event is built.
        GlobalRef.init(context, APP_KEY);
        Compat.init(context, null, false);
        // The single file written here, "nertc.log" with "log line", is what both upload checks
        // expect: zipped in the first upload and raw in the second.
        logDir = new File(context.getFilesDir(), "nertc_log");
        logDir.mkdirs();
        Files.write(new File(logDir, "nertc.log").toPath(), "log line".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        // Uninstalling here keeps a test that fails early from leaving the manager installed for
        // the next one.
        PluginManager.unInstall();
        Compat.unInit();
    }

    /**
     * Reads only the first entry of the named array under the report's "event" object.
     */
    private static JSONObject event(LocalServer.Request request, String name) throws Exception {
        return new JSONObject(request.text()).getJSONObject("event").getJSONArray(name).getJSONObject(0);
    }

    @Test
    public void eventsReachReportServerFromInstallUntilUnInstall() throws Exception {
        // This logout is committed while nothing is installed; the test expects it as the first
        // report, with reason 5.
        LogoutEvent.commit(5);
        PluginManager.install(context, APP_KEY, logDir.getPath());
        // The session, cid 1001 and uid 42 set here must show up on the login event built
        // afterwards.
        PluginManager.configReportInfo("session-1", 1001, 42);
        LoginEvent.commit("media-1", true, true, false, true, 2, 200, 150, 80,
                NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI, 1, false, 1);

        // Waits up to 10 seconds for two report requests.
        List<LocalServer.Request> reports = server.await(LocalServer.REPORT, 2, 10_000);
        assertEquals(2, reports.size());
        // committed before install, sent after it
        assertEquals(5, event(reports.get(0), "logout").getInt("reason"));
        JSONObject login = event(reports.get(1), "login");
        assertEquals(APP_KEY, login.getString("app_key"));
        assertEquals("media-1", login.getString("server_ip"));
        assertEquals(200, login.getInt("result"));
        assertEquals("WIFI", login.getString("network"));
        assertEquals(1001, login.getLong("cid"));
        assertEquals(42, login.getLong("uid"));
        assertEquals("session-1", login.getString("session_id"));
        assertEquals(APP_KEY, new JSONObject(reports.get(1).text()).getJSONObject("common").getString("app_key"));

        // After unInstall, logout 6 is committed, and a short wait for a third report still finds
        // only two. The test relies on await returning what arrived instead of failing.
        PluginManager.unInstall();
        LogoutEvent.commit(6);
        assertEquals(2, server.await(LocalServer.REPORT, 3, 1_000).size());
    }

    @Test
    public void filesReachUploadServerAndCallbackGetsResult() throws Exception {
        PluginManager.install(context, APP_KEY, logDir.getPath());
        // The commit names the whole directory, so the upload is a zip whose first entry is the
        // log file.
        UploadFileRequest.commit(logDir.getPath(), UploadType.LOG, 1001, 42);

        LocalServer.Request upload = server.await(LocalServer.NOS, 1, 10_000).get(0);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.body));
        assertEquals("nertc.log", zip.getNextEntry().getName());
        assertEquals("log line", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        // The result of the upload is reported separately as a logFile event, with code 200 for
        // each file.
        JSONObject logFile = event(server.await(LocalServer.REPORT, 1, 10_000).get(0), "logFile");
        assertEquals(1001, logFile.getLong("cid"));
        assertEquals(42, logFile.getLong("uid"));
        assertEquals(200, logFile.getJSONArray("files").getJSONObject(0).getInt("code"));
        // The source file is still there after the upload.
        assertTrue(new File(logDir, "nertc.log").exists());

        // The upload target as the channel server hands it out.
        RtcLogTrace trace = RtcLogTrace.fromJson(new JSONObject(
                "{\"cid\":1001,\"tokenInfo\":{\"bucket\":\"logs\",\"objectName\":\"a%2Fb.log\",\"token\":\"t-1\"}}"));
        // The callback adds to this list; since its size is checked right after uploadFileSync
        // returns, the call must finish before it returns.
        List<String> results = new ArrayList<>();
        String path = new File(logDir, "nertc.log").getPath();
        PluginManager.uploadFileSync(path, "tag-1", trace.getTokenInfo(), new UploadCallback() {
            @Override
            public void onSuccess(String filePath, Object tag, String result) {
                results.add(filePath + " " + tag + " " + result);
            }

            @Override
            public void onFailure(String filePath, Object tag, int code, String error) {
                results.add(filePath + " " + tag + " " + code);
            }
        });
        // Index 1 is this direct upload, because index 0 was the zip above.
        LocalServer.Request direct = server.received(LocalServer.NOS).get(1);
        assertEquals("t-1", direct.header("x-nos-token"));
        assertEquals("logs", direct.query.get("bucket"));
        // The trace's objectName "a%2Fb.log" arrives percent-decoded as the object "a/b.log".
        assertEquals("a/b.log", direct.query.get("object"));
        // Unlike the directory commit, this upload sends the file body as it is, not zipped.
        assertEquals("log line", direct.text());
        assertEquals(1, results.size());
        // onSuccess writes path, tag and the server reply, so the line must begin with the reply's
        // code 200. A call to onFailure would put a bare code there instead.
        assertTrue(results.get(0), results.get(0).startsWith(path + " tag-1 {\"code\":200"));
    }
}
