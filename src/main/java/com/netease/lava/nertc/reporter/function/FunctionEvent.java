/*
 * Builds report events that record a feature being turned on or off, such as camera, microphone or
 * a remote subscription. Each static commit maps its boolean to the operation code "1" or "0",
 * builds the event and hands it to PluginManager.reportEvent. Later, extraJson writes the name and
 * operation, plus a value whose shape depends on the name. The two subscription names get a nested
 * object carrying the uid, and every other name gets the plain value string.
 */
package com.netease.lava.nertc.reporter.function;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionEvent extends AbsEvent {


    
        

    public static String FUNCTION_VIDEO = "set_camera";
    public static String FUNCTION_AUDIO = "set_mic";
    public static String FUNCTION_VIDEO_SUB = "set_video_sub";
    public static String FUNCTION_AUDIO_SUB = "set_audio_sub";
    public static String FUNCTION_ON_ERROR = "on_error";

    /**
     * Operation codes written under "oper". For video subscriptions, extraJson compares against
     * FUNCTION_VALUE_ON to decide whether to add the type.
     */
    private static String FUNCTION_VALUE_ON = "1";
    private static String FUNCTION_VALUE_OFF = "0";

    private String name;
    private String operation;
    private String value;
    private Long uid;

    /**
     * Variant without a uid. For the two subscription names, the nested value object is then built
     * from a null uid.
     */
    public static void commit(String name, boolean open, String value) {
        String operation = open ? FUNCTION_VALUE_ON : FUNCTION_VALUE_OFF;
        PluginManager.reportEvent(new FunctionEvent(name, operation, value, null));
    }

    public static void commit(String name, boolean open, String value, Long uid) {
        String operation = open ? FUNCTION_VALUE_ON : FUNCTION_VALUE_OFF;
        PluginManager.reportEvent(new FunctionEvent(name, operation, value, uid));
    }

    private FunctionEvent(String name, String operation, String value, Long uid) {
        this.name = name;
        this.operation = operation;
        this.value = value;
        this.uid = uid;
    }
    @Override
    public String uniqueKey() {
        // Plain string concatenation, where a null value or operation appears as "null". For
        // example, ("set_mic", true, null, null) gives "set_mic1null", and adding uid 42 gives
        // "set_mic1null42".
        return name + operation + value + (uid != null ? uid.toString() : "");
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        extra.put("name", name);
        extra.put("oper", operation);

        // Audio subscription ignores the value string entirely and sends only {"uid": uid} under
        // "value".
        if (FUNCTION_AUDIO_SUB.equals(name)) {
            JSONObject values = new JSONObject();
            values.put("uid", uid);
            extra.put("value", values);
        } else if (FUNCTION_VIDEO_SUB.equals(name)) {

            JSONObject values = new JSONObject();
            values.put("uid", uid);
            // The video subscription type is included only when turning on. For example, operation
            // "1" with value "2" gives {"uid":uid,"type":"2"}, while operation "0" sends just the
            // uid.
            if (FUNCTION_VALUE_ON.equals(operation)) {
                values.put("type", value);
            }
            extra.put("value", values);
        }else {
            // Any other name sends the value as a plain string, and the "value" key is left out
            // when it is null.
            if (value != null) {
                extra.put("value", value);
            }
        }

    }
}
