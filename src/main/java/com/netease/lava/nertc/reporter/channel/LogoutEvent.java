/*
 * Reports leaving a channel: commit wraps the caller's reason code in a LogoutEvent and passes it
 * to PluginManager.reportEvent, and extraJson writes that code as its only extra field.
 */
package com.netease.lava.nertc.reporter.channel;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutEvent extends AbsEvent {

    private int reason;

    private LogoutEvent(int reason) {
        this.reason = reason;
    }

    public static void commit(int reason) {
        PluginManager.reportEvent(new LogoutEvent(reason));
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("reason", reason);
    }
}
