/*
 * Event for one SDK callback, reported through the cycle reporter with its name, code, request id
 * and optional response map.
 */
package com.netease.lava.nertc.reporter.api;

import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackEvent extends AbsEvent {

    private String name;

    private long requestId;

    private int code;

    private HashMap<String, Object> response;

    public CallbackEvent(String name, long requestId, int code, HashMap<String, Object> response) {
        this.name = name;
        this.requestId = requestId;
        this.code = code;
        this.response = response;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    /**
     * A requestId of 0 or below keeps the event from being reported.
     */
    @Override
    public boolean canReport() {
        return requestId > 0;
    }

    /**
     * Serialized like ApiEvent, but request_id is always written. A non-empty response map is
     * stored as a JSON string, with null values dropped by putOpt.
     */
    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.putOpt("name", name);
        jsonObject.put("code", code);
        jsonObject.put("request_id", requestId);
        if (response != null && !response.isEmpty()) {
            JSONObject jsonParam = new JSONObject();
            for (Map.Entry<String, Object> entry : response.entrySet()) {
                jsonParam.putOpt(entry.getKey(), entry.getValue());
            }
            jsonObject.putOpt("response", jsonParam.toString());
        }
    }
}
