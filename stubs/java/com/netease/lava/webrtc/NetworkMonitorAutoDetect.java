/*
 * Stand-in for the WebRTC Java layer's NetworkMonitorAutoDetect (media library, package
 * com.netease.lava.webrtc): reads the connection type from Android's ConnectivityManager and,
 * while it lives, tells its observer each change announced by a connectivity broadcast.
 */
package com.netease.lava.webrtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkMonitorAutoDetect extends BroadcastReceiver {
    public enum ConnectionType {
        CONNECTION_UNKNOWN,
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_4G,
        CONNECTION_3G,
        CONNECTION_2G,
        CONNECTION_UNKNOWN_CELLULAR,
        CONNECTION_BLUETOOTH,
        CONNECTION_VPN,
        CONNECTION_NONE
    }

    interface Observer {
        void onConnectionTypeChanged(ConnectionType newConnectionType);
    }

    private final Observer observer;
    private final Context context;
    private ConnectionType connectionType;

    NetworkMonitorAutoDetect(Observer observer, Context context) {
        this.observer = observer;
        this.context = context;
        this.connectionType = getConnectionType(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    ConnectionType getCurrentConnectionType() {
        return connectionType;
    }

    /**
     * Unregisters every time it is called: a second destroy makes Android throw
     * IllegalArgumentException, whereas WebRTC's NetworkMonitorAutoDetect remembers whether it is
     * registered and skips the call.
     */
    void destroy() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionType newType = getConnectionType(this.context);
        // Only the type is compared, so moving between two Wi-Fi networks reports nothing;
        // WebRTC's NetworkMonitorAutoDetect also compares the Wi-Fi SSID and notifies when either
        // changes.
        if (newType != connectionType) {
            connectionType = newType;
            observer.onConnectionTypeChanged(newType);
        }
    }

    @SuppressWarnings("deprecation")
    static ConnectionType getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.CONNECTION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                return ConnectionType.CONNECTION_4G;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return ConnectionType.CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_VPN:
                return ConnectionType.CONNECTION_VPN;
            case ConnectivityManager.TYPE_MOBILE:
                return getMobileType(info.getSubtype());
            default:
                return ConnectionType.CONNECTION_UNKNOWN;
        }
    }

    private static ConnectionType getMobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return ConnectionType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return ConnectionType.CONNECTION_4G;
            default:
                return ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
        }
    }
}
