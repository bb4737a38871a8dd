/*
 * Reports the first decoded media packet from a remote user. It records media type, remote id, an
 * optional source id, elapsed time and the auto-subscribe flag. Both commit overloads build the
 * event and pass it to PluginManager.reportEvent, differing only in whether a source id is
 * supplied. The event's time is the caller-given timeMs rather than anything the base class
 * measures.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPacketDecodeEvent extends AbsEvent {


    private int mediaType;
    private long timeMs;
    private long remoteId;

    private String sourceId;
    private final long elapsedTime;
    private boolean autoSub;

    /**
     * Without a source id, the stored sourceId is null, so extraJson leaves out "source_id".
     */
    public static void commit(int mediaType, long timeMs, long userId, long elapsedTime, boolean autoSub) {
        PluginManager.reportEvent(new FirstPacketDecodeEvent(mediaType, timeMs, userId, null, elapsedTime, autoSub));
    }

    public static void commit(int mediaType, long timeMs, long userId, String sourceId, long elapsedTime, boolean autoSub) {
        PluginManager.reportEvent(new FirstPacketDecodeEvent(mediaType, timeMs, userId, sourceId, elapsedTime, autoSub));
    }

    /**
     * The userId argument of commit is stored as remoteId and written under "pull_uid".
     */
    private FirstPacketDecodeEvent(int mediaType, long timeMs, long remoteId, String sourceId, long elapsedTime, boolean autoSub) {
        this.mediaType = mediaType;
        this.timeMs = timeMs;
        this.remoteId = remoteId;
        this.sourceId = sourceId;
        this.elapsedTime = elapsedTime;
        this.autoSub = autoSub;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    /**
     * Replaces the base event time with the timestamp passed to commit.
     */
    @Override
    public long getTime() {
        return timeMs;
    }


    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        extra.put("media_type", mediaType);
        extra.put("pull_uid", remoteId);
        // StringUtils.isEmpty is checked rather than null alone, so both the null from the shorter
        // commit and an empty string skip the key.
        if (!StringUtils.isEmpty(sourceId)) {
            extra.put("source_id", sourceId);
        }
        extra.put("elapsed_time", elapsedTime);
        extra.put("auto_sub", autoSub);
    }
}
