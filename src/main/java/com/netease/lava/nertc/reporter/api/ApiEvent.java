/*
 * Event for one SDK API call, reported through the cycle reporter with its name, result code and
 * optional parameters; the name also serves as its tag.
 */
package com.netease.lava.nertc.reporter.api;

import com.netease.yunxin.report.sdk.event.AbsFrequencyEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiEvent extends AbsFrequencyEvent {

    private String name;

    private int code;

    private HashMap<String, Object> param;

    public ApiEvent(String name, int code, HashMap<String, Object> param) {
        this.name = name;
        this.code = code;
        this.param = param;
    }

    @Override
    public String tag() {
        return name;
    }

    /**
     * putOpt skips a null name and null parameter values, while code is always written. Parameters
     * are flattened into a JSON object stored as a string, so a map holding volume 80 becomes the
     * string {"volume":80}; a null or empty map omits the key.
     */
    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.putOpt("name", name);
        jsonObject.put("code", code);
        if (param != null && !param.isEmpty()) {
            JSONObject jsonParam = new JSONObject();
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                jsonParam.putOpt(entry.getKey(), entry.getValue());
            }
            jsonObject.putOpt("param", jsonParam.toString());
        }
    }

    /**
     * This is the same key under which CallbackEvent writes its request id.
     */
    @Override
    public String getRequestIdKey() {
        return "request_id";
    }

    /**
     * Reported only when both uid and cid are positive; for example, uid 0 or cid -1 blocks it.
     */
    @Override
    public boolean canReport() {
        return getUid() > 0 && getCid() > 0;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
