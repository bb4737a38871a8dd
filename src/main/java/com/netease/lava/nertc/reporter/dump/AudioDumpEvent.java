/*
 * Uploads one audio dump file as a file event: commit creates the event for the given path, sets
 * the inherited cid and uid, then passes it to PluginManager.reportEvent.
 */
package com.netease.lava.nertc.reporter.dump;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsFileEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioDumpEvent extends AbsFileEvent {

    private String logPath;

    public static void commit(String logPath, long cid, long uid){
        AudioDumpEvent event = new AudioDumpEvent(logPath);
        event.setCid(cid);
        event.setUid(uid);
        PluginManager.reportEvent(event);
    }

    private AudioDumpEvent(String logPath) {
        this.logPath = logPath;
    }


    @Override
    public List<String> getOriginFiles() {
        List<String> files = new ArrayList<>();
        files.add(logPath);
        return files;
    }

    @Override
    public void extraJson(JSONObject fileObject) throws JSONException {
        // nothing to do
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }
}
