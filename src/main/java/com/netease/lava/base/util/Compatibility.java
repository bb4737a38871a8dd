package com.netease.lava.base.util;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public class Compatibility {

    /**
     * Android 4.2 (API 17) or higher.
     */
    public static boolean runningOnJellyBeanMR1OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Android 4.3 (API 18) or higher.
     */
    public static boolean runningOnJellyBeanMR2OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * Android 5.0 (API 21) or higher.
     */
    public static boolean runningOnLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
