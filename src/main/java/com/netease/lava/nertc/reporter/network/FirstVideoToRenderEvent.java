/*
 * Event carrying a remote user's id, an optional source id and an elapsed time for the first video
 * sent to rendering. Like the frame-complete event, it is constructed directly by callers, with no
 * static commit.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstVideoToRenderEvent extends AbsEvent {


    private final long remoteUid;
    private final String sourceId;
    private final long elapsedTime;

    public FirstVideoToRenderEvent(long remoteUid, String sourceId, long elapsedTime) {

        this.remoteUid = remoteUid;
        this.sourceId = sourceId;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        // The uid is written as a string and elapsed_time as a number, and source_id is added only
        // when non-empty.
        extra.put("remote_uid", String.valueOf(remoteUid));
        extra.put("elapsed_time", elapsedTime);
        if (!StringUtils.isEmpty(sourceId)) {
            extra.put("source_id", sourceId);
        }
    }
}
