// Stand-in for ReportManager of the separate report SDK (com.netease.yunxin.report.sdk), which is
// not in this tree. It routes each event by reportClass(): ImmediatelyEventReporter events are sent
// at once, CycleEventReporter events in batches every CYCLE_PERIOD_MS (and at release). Events whose
// canReport() is false, or whose class has no tracker for that route, are skipped. The body is JSON:
// {"common": {...}, "event": {"<tracker event name>": [{base fields + extraJson}, ...]}}, POSTed to
// the URL in the system property "yunxin.report.server"; without it nothing is sent. File events first
// upload getOriginFiles() through NosFacade, list the results under "files", then call
// deleteOriginFile() once every upload succeeded.
package com.netease.yunxin.report.sdk;

import android.util.Log;

import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;
import com.netease.yunxin.nos.sdk.UploadCallback;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ReportManager {
    /** System property: the URL the events are POSTed to. */
    public static final String SERVER_PROPERTY = "yunxin.report.server";
    private static final String TAG = "ReportManager";
    private static final long CYCLE_PERIOD_MS = 30_000L;
    private static final Map<String, ReportManager> sInstances = new HashMap<>();

    private final String name;
    private final ReportComponent component;
    private final ScheduledExecutorService worker;
    private final Map<Class, AbsEventTracker> immediateTrackers = new HashMap<>();
    private final Map<Class, AbsEventTracker> cycleTrackers = new HashMap<>();
    private final List<String> batchNames = new ArrayList<>();
    private final List<JSONObject> batch = new ArrayList<>();
    private final Set<String> batchKeys = new HashSet<>();
    private final long baseTimeNS;
    private String sessionId;
    private long cid;
    private long uid;
    private volatile long diffTimeMS;
    private long lastEventId;
    private boolean released;

    public static ReportManager createInstance(String name, ReportComponent component) {
        ReportManager manager = new ReportManager(name, component);
        ReportManager old;
        synchronized (ReportManager.class) {
            old = sInstances.put(name, manager);
        }
        if (old != null) {
            old.release();
        }
        return manager;
    }

    private ReportManager(String name, ReportComponent component) {
        this.name = name;
        this.component = component;
        baseTimeNS = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) - System.nanoTime();
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "report-" + name);
            thread.setDaemon(true);
            return thread;
        });
        worker.scheduleAtFixedRate(this::flush, CYCLE_PERIOD_MS, CYCLE_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    public synchronized void setupImmediatelyEventTrackers(Map<Class, AbsEventTracker> trackers) {
        immediateTrackers.putAll(trackers);
    }

    public synchronized void setupCycleEventTrackers(Map<Class, AbsEventTracker> trackers) {
        cycleTrackers.putAll(trackers);
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized void configBaseInfo(long cid, long uid) {
        this.cid = cid;
        this.uid = uid;
    }

    /**
     * The offset between the server's clock and this one is added to every later event time.
     */
    public void setServerStartTime(long serverMillisecond) {
        diffTimeMS = serverMillisecond - System.currentTimeMillis();
    }

    public long getEventTimestamp() {
        return System.currentTimeMillis() + diffTimeMS;
    }

    public long getEventTimestampNS() {
        return baseTimeNS + System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(diffTimeMS);
    }

    public long getDiffTimeMS() {
        return diffTimeMS;
    }

    /**
     * Returns the event's id, or -1 when it is skipped.
     */
    public synchronized long addEvent(AbsEvent event) {
        if (released) {
            return -1;
        }
        event.fillBase(getEventTimestamp(), getEventTimestampNS(), cid, uid);
        if (!event.canReport()) {
            log(Log.DEBUG, "skip, cannot report: " + event.getClass().getSimpleName());
            return -1;
        }
        Class reporter = event.reportClass();
        boolean immediate = reporter == ImmediatelyEventReporter.class;
        AbsEventTracker tracker = immediate ? immediateTrackers.get(event.getClass())
                : reporter == CycleEventReporter.class ? cycleTrackers.get(event.getClass()) : null;
        if (tracker == null) {
            log(Log.WARN, "skip, no tracker: " + event.getClass().getSimpleName());
            return -1;
        }
        String eventName = tracker.getEventName();
        JSONObject json;
        try {
            json = new JSONObject();
            json.put("time", event.getTime());
            json.put("time_ns", event.getTimeNS());
            json.put("cid", event.getCid());
            json.put("uid", event.getUid());
            json.putOpt("session_id", sessionId);
            event.extraJson(json);
        } catch (JSONException e) {
            log(Log.ERROR, "skip, bad json: " + e);
            return -1;
        }
        if (immediate) {
            worker.execute(() -> sendImmediately(eventName, json, event));
        } else {
            String key = event.uniqueKey();
            if (key != null && !batchKeys.add(eventName + "/" + key)) {
                return -1;
            }
            batchNames.add(eventName);
            batch.add(json);
            if (batch.size() >= component.eventThresholdCount) {
                flush();
            }
        }
        return ++lastEventId;
    }

    public void release() {
        synchronized (this) {
            if (released) {
                return;
            }
            flush();
            released = true;
            worker.shutdown();
        }
        synchronized (ReportManager.class) {
            sInstances.remove(name, this);
        }
    }

    private synchronized void flush() {
        if (released || batch.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>(batchNames);
        List<JSONObject> events = new ArrayList<>(batch);
        batchNames.clear();
        batch.clear();
        batchKeys.clear();
        worker.execute(() -> post(names, events));
    }

    private void sendImmediately(String eventName, JSONObject json, AbsEvent event) {
        if (event instanceof AbsFileEvent) {
            AbsFileEvent fileEvent = (AbsFileEvent) event;
            JSONArray files = new JSONArray();
            boolean[] allUploaded = {true};
            NosToken token = new NosToken();
            token.setBucket(component.sdkType);
            token.setObjectName(component.appKey + "/" + component.deviceId + "/" + eventName + "_" + event.getTime());
            // No token service stands behind this stand-in: the app key is the upload token.
            token.setToken(component.appKey);
            NosFacade.uploadSync(component.sdkType, component.sdkVersion,
                    new ArrayList<>(fileEvent.getOriginFiles()), event, token, new UploadCallback() {
                        @Override
                        public void onSuccess(String filePath, Object tag, String result) {
                            files.put(fileResult(filePath, 200, result));
                        }

                        @Override
                        public void onFailure(String filePath, Object tag, int code, String error) {
                            allUploaded[0] = false;
                            files.put(fileResult(filePath, code, error));
                        }
                    });
            try {
                json.put("files", files);
            } catch (JSONException e) {
                log(Log.ERROR, "files: " + e);
            }
            List<String> names = new ArrayList<>();
            names.add(eventName);
            List<JSONObject> events = new ArrayList<>();
            events.add(json);
            post(names, events);
            if (allUploaded[0]) {
                fileEvent.deleteOriginFile();
            }
            return;
        }
        List<String> names = new ArrayList<>();
        names.add(eventName);
        List<JSONObject> events = new ArrayList<>();
        events.add(json);
        post(names, events);
    }

    private static JSONObject fileResult(String filePath, int code, String result) {
        JSONObject item = new JSONObject();
        try {
            item.put("file", filePath);
            item.put("code", code);
            item.putOpt("result", result);
        } catch (JSONException ignored) {
            // keys and values are plain strings and ints
        }
        return item;
    }

    private void post(List<String> names, List<JSONObject> events) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            log(Log.WARN, "no report server set (" + SERVER_PROPERTY + "), dropped " + events.size() + " events");
            return;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject common = new JSONObject();
            common.putOpt("app_key", component.appKey);
            common.putOpt("sdk_type", component.sdkType);
            common.putOpt("sdk_ver", component.sdkVersion);
            common.putOpt("device_id", component.deviceId);
            common.put("platform", "AOS");
            common.put("dev", component.dev);
            JSONObject grouped = new JSONObject();
            for (int i = 0; i < events.size(); i++) {
                JSONArray array = grouped.optJSONArray(names.get(i));
                if (array == null) {
                    array = new JSONArray();
                    grouped.put(names.get(i), array);
                }
                array.put(events.get(i));
            }
            JSONObject body = new JSONObject();
            body.put("common", common);
            body.put("event", grouped);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);

            connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    in.readAllBytes();
                }
            }
            log(code == 200 ? Log.INFO : Log.WARN, "report " + names + " -> " + code);
        } catch (Exception e) {
            log(Log.ERROR, "report " + names + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void log(int priority, String msg) {
        if (component.logCallback != null) {
            component.logCallback.log(priority, TAG, msg);
        }
    }
}
