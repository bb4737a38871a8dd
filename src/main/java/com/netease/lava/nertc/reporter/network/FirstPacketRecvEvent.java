/*
 * Reports the first packet received from a remote user, recording media type, that user's id and
 * an optional source id. Both commit overloads build the event and pass it to
 * PluginManager.reportEvent. The shorter overload passes a null source id.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPacketRecvEvent extends AbsEvent {

    private int mediaType;
    private long remoteId;
    private String sourceID;

    public static void commit(int mediaType, long userId, String sourceId) {
        PluginManager.reportEvent(new FirstPacketRecvEvent(mediaType, userId, sourceId));
    }

    public static void commit(int mediaType, long userId) {
        PluginManager.reportEvent(new FirstPacketRecvEvent(mediaType, userId, null));
    }

    /**
     * The userId given to commit is kept as remoteId and sent as "pull_uid".
     */
    private FirstPacketRecvEvent(int mediaType, long remoteId, String sourceId) {
        this.mediaType = mediaType;
        this.remoteId = remoteId;
        this.sourceID = sourceId;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }



    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        extra.put("media_type", mediaType);
        extra.put("pull_uid", remoteId);
        // "source_id" is written only for a non-empty value, so null or "" leaves the key out.
        if (!StringUtils.isEmpty(sourceID)) {
            extra.put("source_id", sourceID);
        }
    }
}
