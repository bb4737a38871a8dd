package com.netease.lava.base.util;

import android.util.Log;

/**
 * Loads native libraries by name.
 */
public class NativeLibLoader {
    private static final String TAG = "NativeLibLoader";

    /**
     * Loads lib{name}.so through System.loadLibrary. A library that cannot be loaded is logged and
     * gives false; its native methods then fail when they are called.
     */
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            Log.i(TAG, "load library " + name + " done");
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.e(TAG, "load library " + name + " failed: " + e.getMessage());
            return false;
        }
    }
}
