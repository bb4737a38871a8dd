/*
 * Reports a single log file as a file event. commit wraps the path in an event, tags it with the
 * given cid and uid, and passes it to PluginManager.reportEvent. getOriginFiles then supplies that
 * path to the reporter, and no extra JSON fields are added.
 */
package com.netease.lava.nertc.reporter.log;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogFileEvent extends AbsFileEvent {
    private String logPath;

    public static void commit(String path, long cid, long uid) {
        LogFileEvent event = new LogFileEvent(path);
        event.setCid(cid);
        event.setUid(uid);
        PluginManager.reportEvent(event);
    }

    private LogFileEvent(String logPath) {
        this.logPath = logPath;
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public List<String> getOriginFiles() {
        // Returns a new one-element list on each call. A null path still becomes that one element.
        List<String> logFiles = new ArrayList<>();
        logFiles.add(logPath);
        return logFiles;
    }

    @Override
    public void extraJson(JSONObject extra) throws JSONException {

    }

}
