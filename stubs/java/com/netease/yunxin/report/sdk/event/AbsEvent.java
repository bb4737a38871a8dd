// Stand-in for AbsEvent of the separate report SDK (com.netease.yunxin.report.sdk), which is not in
// this tree. An event carries its time, cid and uid; ReportManager fills those not set on it and
// adds extraJson() to the base fields.
package com.netease.yunxin.report.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsEvent {
    private long time;
    private long timeNS;
    private long cid;
    private long uid;
    private boolean timeSet;
    private boolean cidSet;
    private boolean uidSet;

    public abstract Class reportClass();

    public abstract void extraJson(JSONObject jsonObject) throws JSONException;

    public boolean canReport() {
        return true;
    }

    /**
     * Events of one batch with the same non-null key are sent once.
     */
    public String uniqueKey() {
        return null;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        timeSet = true;
    }

    public long getTimeNS() {
        return timeNS;
    }

    public void setTimeNS(long timeNS) {
        this.timeNS = timeNS;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
        cidSet = true;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
        uidSet = true;
    }

    /**
     * Called by ReportManager when the event is added: keeps a time, cid or uid already set.
     */
    public void fillBase(long time, long timeNS, long cid, long uid) {
        if (!timeSet) {
            setTime(time);
            setTimeNS(timeNS);
        }
        if (!cidSet) {
            setCid(cid);
        }
        if (!uidSet) {
            setUid(uid);
        }
    }
}
