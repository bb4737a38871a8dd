/*
 * Bridges WebRTC network monitoring to a native observer. The constructor registers with the
 * NetworkMonitor singleton and starts monitoring. Each connection-type change is mapped to an int
 * code and forwarded with the stored native handle. removeObserver unregisters and stops
 * monitoring.
 */
package com.netease.nertc.util;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.NetworkMonitor;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

class NetworkObserver implements NetworkMonitor.NetworkObserver {
    final static private String TAG = "NetworkObserver";

    private final long mNativeObserver;

    @CalledByNative
    private NetworkObserver(long nativeObserver) {
        mNativeObserver = nativeObserver;
        NetworkMonitor.getInstance().addObserver(this);
        // This reads ContextUtils' stored context, so setContext must run before native code
        // creates this observer.
        NetworkMonitor.getInstance().startMonitoring(ContextUtils.getContext());
    }

    @CalledByNative
    private void removeObserver() {
        NetworkMonitor.getInstance().removeObserver(this);
        NetworkMonitor.getInstance().stopMonitoring();
    }

    @CalledByNative
    private long getNativeObserver() {
        return mNativeObserver;
    }

    @Override
    public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
        Logging.d(TAG, "onConnectionTypeChanged:" + connectionType);
        // The enum is converted to the int codes from NetworkUtils before crossing to native code.
        onConnectionTypeChanged(mNativeObserver, NetworkUtils.getNetworkType(connectionType));
    }

    static private native void onConnectionTypeChanged(long nativeObserver, int type);
}
