/*
 * Reports the first packet sent locally for a media type, with an optional source id and no user
 * id. Each commit builds the event and passes it to PluginManager.reportEvent, and the
 * one-argument overload uses a null source id.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPacketSentEvent extends AbsEvent {

    private int mediaType;
    private String sourceId;

    public static void commit(int mediaType, String sourceId) {
        PluginManager.reportEvent(new FirstPacketSentEvent(mediaType, sourceId));
    }

    public static void commit(int mediaType) {
        PluginManager.reportEvent(new FirstPacketSentEvent(mediaType, null));
    }

    private FirstPacketSentEvent(int mediaType, String sourceId) {
        this.mediaType = mediaType;
        this.sourceId = sourceId;

    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        extra.put("media_type", mediaType);
        // The source id is omitted when null or empty, so a single-argument commit yields only
        // "media_type".
        if (!StringUtils.isEmpty(sourceId)) {
            extra.put("source_id", sourceId);
        }
    }
}
