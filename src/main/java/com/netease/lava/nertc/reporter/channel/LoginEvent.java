/*
 * Captures the outcome of joining a channel as a report event. The static commit builds a
 * LoginEvent from the caller's values and hands it to PluginManager.reportEvent, so the private
 * constructor is reached only through commit. The constructor stamps the event time and turns the
 * connection type into a network label once. extraJson later merges those stored fields with
 * device and app details read from Build and GlobalRef. reportClass returns
 * ImmediatelyEventReporter as the reporter class for this event.
 */
package com.netease.lava.nertc.reporter.channel;

import android.os.Build;

import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.compat.Compat;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.nertc.reporter.network.NetworkChangeEvent;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.ImmediatelyEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEvent extends AbsEvent {
    /**
     * extraJson only ever writes SDK_MODE_DEFAULT, so sdk_mode is always 0 in the report.
     */
    public static final int SDK_MODE_DEFAULT = 0;
    public static final int SDK_MODE_AUDIO = 1;
    private boolean isMeetingMode;
    private boolean isAudioRecord;
    private boolean isVideoRecord;
    private int recordType;
    private boolean isHostSpeaker;
    private String server;
    private int result;
    private long time;
    private long elapsed;
    private long signalTimeElapsed;
    private String network;
    private int channelProfile;
    private boolean emulator;
    private int cameraType;

    /**
     * Takes every reported field as an argument. The caller supplies result, both elapsed times
     * and the network type, and nothing is checked here.
     */
    public static void commit(String server,
                              boolean meetingMode,
                              boolean aRecord,
                              boolean vRecord,
                              boolean hostSpeaker,
                              int recordType,
                              int result,
                              long elapsed,
                              long signalTimeElapsed,
                              NetworkMonitorAutoDetect.ConnectionType networkType,
                              int channelProfile,
                              boolean isEmulator,
                              int cameraType){
        PluginManager.reportEvent(new LoginEvent(server,meetingMode,aRecord,vRecord,
                hostSpeaker,recordType,result,elapsed,signalTimeElapsed,networkType,channelProfile,isEmulator,cameraType));
    }

    private LoginEvent(String server,
                       boolean meetingMode,
                       boolean aRecord,
                       boolean vRecord,
                       boolean hostSpeaker,
                       int recordType,
                       int result,
                       long elapsed,
                       long signalTimeElapsed,
                       NetworkMonitorAutoDetect.ConnectionType networkType,
                       int channelProfile,
                       boolean isEmulator,
                       int cameraType) {
        this.server = server;
        this.isMeetingMode = meetingMode;
        this.isAudioRecord = aRecord;
        this.isVideoRecord = vRecord;
        this.isHostSpeaker = hostSpeaker;
        this.recordType = recordType;
        this.result = result;
        this.elapsed = elapsed;
        this.signalTimeElapsed = signalTimeElapsed;
        // The timestamp is taken when the event is built, not when it is serialized, so it marks
        // the commit moment.
        this.time = PluginManager.getEventTimestamp();
        // Keeps only the label that NetworkChangeEvent.getNetwork derives from the connection
        // type, not the enum itself.
        network = NetworkChangeEvent.getNetwork(networkType);
        this.channelProfile = channelProfile;
        this.emulator = isEmulator;
        this.cameraType = cameraType;
    }

    @Override
    public Class reportClass() {
        return ImmediatelyEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("sdk_ver", GlobalRef.SDK_VERSION);
        jsonObject.put("platform", "AOS");
        jsonObject.put("os_ver", Build.VERSION.SDK_INT);
        jsonObject.put("manufacturer", Build.MANUFACTURER);
        jsonObject.put("model", Build.MODEL);
        jsonObject.put("device_id", DeviceUtils.getDeviceId(GlobalRef.applicationContext));
        jsonObject.put("app_key", GlobalRef.appKey);
        // meeting_mode is encoded as 1 or 0, while the recording and speaker flags below are
        // written as JSON booleans.
        jsonObject.put("meeting_mode", isMeetingMode ? 1 : 0);
        jsonObject.put("a_record", isAudioRecord);
        jsonObject.put("v_record", isVideoRecord);
        jsonObject.put("record_type", recordType);
        jsonObject.put("host_speaker", isHostSpeaker);
        jsonObject.put("server_ip", server);
        jsonObject.put("result", result);
        jsonObject.put("time", time);
        // An elapsed value of exactly 0 leaves time_elapsed out of the report. Any other value,
        // negative included, is written as is.
        if (elapsed != 0) {
            jsonObject.put("time_elapsed", elapsed);
        }
        jsonObject.put("signalling_time", signalTimeElapsed);
        jsonObject.put("network", network);
        jsonObject.put("channel_profile", channelProfile);
        jsonObject.put("emulator", emulator);
        jsonObject.put("sdk_mode", SDK_MODE_DEFAULT);
        // compat_info carries the device info flattened to its string form, not a nested JSON
        // object.
        jsonObject.put("compat_info", Compat.getDeviceInfo().toString());
        jsonObject.put("camera_type", cameraType);
    }

}
