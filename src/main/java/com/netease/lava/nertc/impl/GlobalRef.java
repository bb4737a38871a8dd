/*
 * Process-wide static holder for SDK identity constants and shared session values. It holds the
 * app context, app key, local uid, channel id and OS type. init must run before any code reads the
 * context or the app key.
 */
package com.netease.lava.nertc.impl;

import android.annotation.SuppressLint;
import android.content.Context;

public class GlobalRef {
    public static final String    SDK_TYPE    = "nrtc2";
    public static final String    SDK_VERSION = "3.9.0";

    @SuppressLint("StaticFieldLeak")
    public static          Context applicationContext;
    public static volatile String  appKey;
    public static volatile long    localUid;
    public static volatile long    channelId;
    public static volatile int     osType      = 1;

    /**
     * Keeps the application context rather than the one passed in, so an Activity passed here is
     * not retained. A null context throws a NullPointerException.
     */
    public static void init(Context context, String appKey) {
        GlobalRef.applicationContext = context.getApplicationContext();
        GlobalRef.appKey = appKey;
    }
}
