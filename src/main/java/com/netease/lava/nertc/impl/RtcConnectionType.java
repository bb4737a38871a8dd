/*
 * Exposes network connection types as ints taken from the ordinals of
 * NetworkMonitorAutoDetect.ConnectionType, and turns such an int back into a readable label.
 * Because the values are ordinals, they follow that enum's declaration order rather than being
 * fixed here, and reordering the enum changes every value.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

/**
 * Rtc引擎 网络类型
 */
public interface RtcConnectionType {

    // 网络状态

    /** 网络类型：未知 */
    int CONNECTION_UNKNOWN = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN.ordinal();
    /** 网络类型：ETHERNET */
    int CONNECTION_ETHERNET = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_ETHERNET.ordinal();
    /** 网络类型：WIFI */
    int CONNECTION_WIFI = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI.ordinal();
    /** 网络类型：4G */
    int CONNECTION_4G = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_4G.ordinal();
    /** 网络类型：3G */
    int CONNECTION_3G = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_3G.ordinal();
    /** 网络类型：2G */
    int CONNECTION_2G = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_2G.ordinal();
    /** 网络类型：蓝牙 */
    int CONNECTION_BLUETOOTH = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_BLUETOOTH.ordinal();
    /** 网络类型：无网络 */
    int CONNECTION_NONE = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE.ordinal();
    /** 网络类型：其他蜂窝网络 */
    int CONNECTION_UNKNOWN_CELLULAR = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN_CELLULAR.ordinal();
    /** 网络类型：VPN */
    int CONNECTION_VPN = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_VPN.ordinal();


    /**
     * Checks each known constant in turn. CONNECTION_UNKNOWN has no branch of its own, so it falls
     * through to the default label like any unmatched value.
     */
    static String toString(int connectType) {
        // The default label keeps the raw number. For example, -1, which no ordinal can equal,
        // returns "Unknown:-1".
        String connectTypeStr = "Unknown:" + connectType;
        if (connectType == CONNECTION_ETHERNET) { connectTypeStr = "ETHERNET"; }
        else if (connectType == CONNECTION_WIFI) { connectTypeStr = "WIFI"; }
        else if (connectType == CONNECTION_4G) { connectTypeStr = "4G"; }
        else if (connectType == CONNECTION_3G) { connectTypeStr = "3G"; }
        else if (connectType == CONNECTION_2G) { connectTypeStr = "2G"; }
        else if (connectType == CONNECTION_BLUETOOTH) { connectTypeStr = "BLUETOOTH"; }
        else if (connectType == CONNECTION_NONE) { connectTypeStr = "NONE"; }
        else if (connectType == CONNECTION_UNKNOWN_CELLULAR) { connectTypeStr = "UNKNOWN_CELLULAR"; }
        else if (connectType == CONNECTION_VPN) { connectTypeStr = "VPN"; }

        return connectTypeStr;
    }
}
