/*
 * Wraps one statistic key/value change, optionally tied to a remote user, for the cycle event
 * reporter.
 */
package com.netease.lava.nertc.reporter.stats;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsChangeEvent extends AbsEvent {
    private String key;
    private Object value;
    private long remoteUid;

    public StatsChangeEvent(String key, Object value, long remoteUid) {
        this.key = key;
        this.value = value;
        this.remoteUid = remoteUid;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject json) throws JSONException {
        json.putOpt("key", key);
        json.putOpt("value", value);
        // remote_uid is written only for positive ids; putOpt also skips a null key or value.
        if (remoteUid > 0) {
            json.putOpt("remote_uid", remoteUid);
        }
    }
}
