/*
 * Reports a device's state code: commit builds the event and passes it to
 * PluginManager.reportEvent. The audio flag then decides, at serialization time, which key and
 * shape the device entry takes.
 */
package com.netease.lava.nertc.reporter.device;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStateEvent extends AbsEvent {
    private String deviceId;
    private int deviceState;
    private boolean audio;

    public static void commit(String deviceId, int deviceState, boolean audio){
        PluginManager.reportEvent(new DeviceStateEvent(deviceId,deviceState,audio));
    }

    private DeviceStateEvent(String deviceId, int deviceState, boolean audio) {
        this.audio = audio;
        this.deviceId = deviceId;
        this.deviceState = deviceState;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        // Audio devices go under a_device as a single object, while video devices go under
        // v_device as a one-element array. Both entries hold device_id and code.
        if(audio){
            JSONObject device = new JSONObject();
            device.put("device_id",deviceId);
            device.put("code",deviceState);
            jsonObject.put("a_device",device);
        }else {
            JSONArray deviceArray = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("device_id",deviceId);
            device.put("code",deviceState);
            deviceArray.put(device);
            jsonObject.put("v_device",deviceArray);
        }
    }
}
