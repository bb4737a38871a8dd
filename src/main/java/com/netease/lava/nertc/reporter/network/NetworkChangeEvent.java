/*
 * Reports a change of network connection as a text label plus a caller-supplied time. The
 * constructor converts the connection type to a label once through getNetwork. extraJson then
 * writes that label under "state" and the time under "time". getNetwork is public and static, so
 * the same mapping is usable without creating an event.
 */
package com.netease.lava.nertc.reporter.network;

import com.netease.lava.nertc.plugin.PluginManager;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkChangeEvent extends AbsEvent {
    private String state;
    private long timeMs;

    public static void commit(NetworkMonitorAutoDetect.ConnectionType connectionType, long timeMs) {
        PluginManager.reportEvent(new NetworkChangeEvent(connectionType, timeMs));
    }

    private NetworkChangeEvent(NetworkMonitorAutoDetect.ConnectionType connectionType, long timeMs) {
        // The label is fixed at construction, so the event holds only a string and never the enum.
        this.state = getNetwork(connectionType);
        this.timeMs = timeMs;
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }

    @Override
    public void extraJson(JSONObject extra) throws JSONException {
        extra.put("state", state);
        // The time goes into the JSON as given. Unlike FirstPacketDecodeEvent, getTime is not
        // overridden here.
        extra.put("time", timeMs);
    }

    /**
     * Maps eight connection types to fixed labels, for example CONNECTION_WIFI to "WIFI", and any
     * other constant to "UNKNOWN". A null connectionType makes the switch throw
     * NullPointerException.
     */
    public static String getNetwork(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        switch (connectionType) {
            case CONNECTION_2G:
                return "2G";
            case CONNECTION_3G:
                return "3G";
            case CONNECTION_4G:
                return "4G";
            case CONNECTION_WIFI:
                return "WIFI";
            case CONNECTION_NONE:
                return "NONE";
            case CONNECTION_VPN:
                return "VPN";
            case CONNECTION_BLUETOOTH:
                return "BLUETOOTH";
            case CONNECTION_ETHERNET:
                return "ETHERNET";
            default:
                return "UNKNOWN";
        }
    }
}
