/*
 * Translates WebRTC connection types into the int codes that native code reads. It handles either
 * a given type or the monitor's current type.
 */
package com.netease.nertc.util;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

@Keep
class NetworkUtils {

    /**
     * Codes 0 to 7 as native code reads them. CONNECTION_LAST names the highest code, which equals
     * BLUETOOTH.
     */
    private interface ConnectionType {
        int CONNECTION_UNKNOWN = 0;
        int CONNECTION_ETHERNET = 1;
        int CONNECTION_WIFI = 2;
        int CONNECTION_2G = 3;
        int CONNECTION_3G = 4;
        int CONNECTION_4G = 5;
        int CONNECTION_NONE = 6;
        int CONNECTION_BLUETOOTH = 7;
        int CONNECTION_LAST = 7;
    }

    /**
     * Example: CONNECTION_WIFI maps to 2 and CONNECTION_BLUETOOTH maps to 7. A null argument
     * throws NullPointerException at the switch.
     */
    static int getNetworkType(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        switch (connectionType) {
            case CONNECTION_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case CONNECTION_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case CONNECTION_2G:
                return ConnectionType.CONNECTION_2G;
            case CONNECTION_3G:
                return ConnectionType.CONNECTION_3G;
            case CONNECTION_4G:
                return ConnectionType.CONNECTION_4G;
            case CONNECTION_NONE:
                return ConnectionType.CONNECTION_NONE;
            case CONNECTION_BLUETOOTH:
                return ConnectionType.CONNECTION_BLUETOOTH;
        }
        // Every unlisted type (VPN, unknown cellular) ends here as unknown.
        return ConnectionType.CONNECTION_UNKNOWN;
    }

    @CalledByNative
    private static int getNetworkType() {
        // Asks the NetworkMonitor singleton for its current type at call time and maps it the same
        // way.
        return getNetworkType(NetworkMonitor.getInstance().getCurrentConnectionType());
    }
}
