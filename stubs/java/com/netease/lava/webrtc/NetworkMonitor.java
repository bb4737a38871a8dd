/*
 * Stand-in for the WebRTC Java layer's NetworkMonitor (media library, package
 * com.netease.lava.webrtc): the process-wide watcher of the connection type. Monitoring runs from
 * the first startMonitoring to the matching last stopMonitoring; observers hear of each change.
 */
package com.netease.lava.webrtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    private static final String TAG = "NetworkMonitor";
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final Object lock = new Object();
    private final List<NetworkObserver> observers = new ArrayList<>();
    private NetworkMonitorAutoDetect autoDetect;
    private int startCount;
    private volatile NetworkMonitorAutoDetect.ConnectionType currentConnectionType =
            NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN;

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void startMonitoring(Context context) {
        synchronized (lock) {
            startCount++;
            if (autoDetect == null) {
                autoDetect = new NetworkMonitorAutoDetect(this::updateCurrentConnectionType,
                        context.getApplicationContext());
                currentConnectionType = autoDetect.getCurrentConnectionType();
            }
        }
        Logging.d(TAG, "startMonitoring, count:" + startCount + ", type:" + currentConnectionType);
    }

    public void stopMonitoring() {
        synchronized (lock) {
            // An extra stop with no start left is ignored here, while WebRTC's NetworkMonitor
            // decrements without this guard.
            if (startCount > 0 && --startCount == 0 && autoDetect != null) {
                autoDetect.destroy();
                autoDetect = null;
            }
        }
    }

    public void addObserver(NetworkObserver observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void removeObserver(NetworkObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * The type seen by the running monitor; when none runs, read afresh through the application
     * context, or CONNECTION_UNKNOWN without one.
     */
    public NetworkMonitorAutoDetect.ConnectionType getCurrentConnectionType() {
        synchronized (lock) {
            if (autoDetect != null) {
                return currentConnectionType;
            }
        }
        Context context = ContextUtils.getApplicationContext();
        return context == null ? NetworkMonitorAutoDetect.ConnectionType.CONNECTION_UNKNOWN
                : NetworkMonitorAutoDetect.getConnectionType(context);
    }

    /**
     * Only the Java observers listed here hear of the change; WebRTC's NetworkMonitor also
     * notifies its native observers.
     */
    private void updateCurrentConnectionType(NetworkMonitorAutoDetect.ConnectionType newType) {
        currentConnectionType = newType;
        List<NetworkObserver> snapshot;
        synchronized (observers) {
            snapshot = new ArrayList<>(observers);
        }
        for (NetworkObserver observer : snapshot) {
            observer.onConnectionTypeChanged(newType);
        }
    }
}
