/*
 * Reports the result of rejoining a channel through the same commit path as the first join: commit
 * builds the event from the caller's settings and passes it to PluginManager.reportEvent.
 * extraJson writes the stored flags, server and result, a subset of the join report's fields with
 * no device, timing or network data.
 */
package com.netease.lava.nertc.reporter.channel;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ReLoginEvent extends AbsEvent {
    private boolean isMeetingMode;
    private boolean isAudioRecord;
    private boolean isVideoRecord;
    private int recordType;
    private boolean isHostSpeaker;
    private String server;
    private int result;
    private long cid;
    public static void commit(String server,
                              boolean meetingMode,
                              boolean aRecord,
                              boolean vRecord,
                              boolean hostSpeaker,
                              int recordType,
                              int result){
        PluginManager.reportEvent(new ReLoginEvent(server,meetingMode,aRecord,vRecord,hostSpeaker,recordType,result));
    }

    private ReLoginEvent(String server,
                         boolean meetingMode,
                         boolean aRecord,
                         boolean vRecord,
                         boolean hostSpeaker,
                         int recordType,
                         int result) {
        this.server = server;
        this.isMeetingMode = meetingMode;
        this.isAudioRecord = aRecord;
        this.isVideoRecord = vRecord;
        this.isHostSpeaker = hostSpeaker;
        this.recordType = recordType;
        this.result = result;
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }


    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // meeting_mode is 1 or 0 while the other flags are JSON booleans, matching the encoding in
        // LoginEvent.
        jsonObject.put("meeting_mode", isMeetingMode ? 1 : 0);
        jsonObject.put("a_record", isAudioRecord);
        jsonObject.put("v_record", isVideoRecord);
        jsonObject.put("record_type", recordType);
        jsonObject.put("host_speaker", isHostSpeaker);
        jsonObject.put("server_ip", server);
        jsonObject.put("result", result);
        // reason is a fixed 1 for every rejoin report and does not depend on any constructor
        // argument.
        jsonObject.put("reason", 1);
    }

}
