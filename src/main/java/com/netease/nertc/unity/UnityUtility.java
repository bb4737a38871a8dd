/*
 * One-time bootstrap that stores the application context for the helper classes and then loads the
 * nertc_sdk native library. Calls made after the flag is set return early.
 */
package com.netease.nertc.unity;

import android.content.Context;
import android.util.Log;

import com.netease.lava.base.annotation.Keep;
import com.netease.nertc.util.ContextUtils;

@Keep
public class UnityUtility {
    private static final String TAG = "UnityUtility";

    static private volatile boolean sInitialized = false;

    @Keep
    public static synchronized void initialize(Context context) {
        android.util.Log.i(TAG, "initialize, context:" + context);
        if (sInitialized) {
            return;
        }
        // A null context throws here before the flag is set, so a later call can try again.
        ContextUtils.setContext(context);

        Log.i(TAG, "Loading library nertc_sdk");
        try {
            System.loadLibrary("nertc_sdk");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load native library nertc_sdk");
        }
        // The flag is set even after a failed load, so later calls never retry the load.
        sInitialized = true;
    }
}
