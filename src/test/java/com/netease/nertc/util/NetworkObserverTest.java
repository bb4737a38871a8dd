/*
 * Sets the active network through Robolectric's ConnectivityManager shadow and checks the number
 * NetworkUtils.getNetworkType gives for each state. It also checks the changes reported by a
 * NetworkObserver built by reflection under handle 301. Each change is followed by a connectivity
 * broadcast and a drained main looper, and after removeObserver a further change is no longer
 * reported.
 */
package com.netease.nertc.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;

import host.NativeEvents;

/** The network type as native code reads it and hears of its changes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkObserverTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void reportsEachConnectionTypeToNative() throws Exception {
        ContextUtils.setContext(app);
        setActiveNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // The observer's constructor takes the native handle and is not accessible from here, so
        // it is opened by reflection; events are then read under 301.
        Constructor<NetworkObserver> create = NetworkObserver.class.getDeclaredConstructor(long.class);
        create.setAccessible(true);
        NetworkObserver observer = create.newInstance(301L);
        // The codes the test expects: wifi 2, LTE 5, EDGE 3 and bluetooth 7.
        assertEquals(2, getNetworkType());

        changeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(5, getNetworkType());
        changeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(3, getNetworkType());
        changeNetwork(ConnectivityManager.TYPE_BLUETOOTH, 0);
        assertEquals(7, getNetworkType());

        Method remove = NetworkObserver.class.getDeclaredMethod("removeObserver");
        remove.setAccessible(true);
        remove.invoke(observer);
        changeNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Only the three changes are expected: neither the wifi state present at construction nor
        // the change made after removeObserver is reported.
        assertEquals(Arrays.asList("onConnectionTypeChanged 5", "onConnectionTypeChanged 3",
                "onConnectionTypeChanged 7"), NativeEvents.of(301L));
    }

    private void changeNetwork(int type, int subtype) {
        setActiveNetwork(type, subtype);
        // The observer hears of a change only through this broadcast, which Robolectric delivers
        // on the main looper, hence the idle that follows.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setActiveNetwork(int type, int subtype) {
        // The shadow returns a connected NetworkInfo with the given type and subtype as the active
        // network, which is what getNetworkType reads.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                        true, NetworkInfo.State.CONNECTED));
    }

    private static int getNetworkType() throws Exception {
        Method get = NetworkUtils.class.getDeclaredMethod("getNetworkType");
        get.setAccessible(true);
        return (int) get.invoke(null);
    }
}
