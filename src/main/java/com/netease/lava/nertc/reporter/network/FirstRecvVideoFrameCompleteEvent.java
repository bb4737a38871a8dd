/*
 * Event for a remote user's first completely received video frame, with an optional source id. It
 * has no static commit, so callers construct it and report it themselves.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstRecvVideoFrameCompleteEvent extends AbsEvent {
    private final long remoteUid;
    private final String sourceID;
    public FirstRecvVideoFrameCompleteEvent(long remoteUid, String sourceID) {
        this.remoteUid = remoteUid;
        this.sourceID = sourceID;
    }


    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        // The uid is sent as a string, for example 12345 becomes "12345", unlike the numeric
        // "pull_uid" in the packet events.
        extra.put("remote_uid", String.valueOf(remoteUid));
        if (!StringUtils.isEmpty(sourceID)) {
            extra.put("source_id", sourceID);
        }
    }
}
