/*
 * Writes one info log line about the device and, once an application context is stored in
 * GlobalRef, about the host package and its version name. The line is built up in a StringBuilder
 * and passed to Trace at the end; nothing is returned.
 */
package com.netease.lava.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.netease.lava.api.Trace;
import com.netease.lava.impl.GlobalRef;

import java.util.Arrays;

/**
 * Common diagnostics.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    /**
     * Logs the device and, once GlobalRef holds the application context, the host app.
     */
    public static void printCommonInfo() {
        StringBuilder builder = new StringBuilder("common info:");
        builder.append(" manufacturer: ").append(Build.MANUFACTURER)
                .append(", model: ").append(Build.MODEL)
                .append(", board: ").append(Build.BOARD)
                .append(", hardware: ").append(Build.HARDWARE)
                .append(", android: ").append(Build.VERSION.RELEASE)
                .append(", sdk: ").append(Build.VERSION.SDK_INT)
                .append(", abis: ").append(Arrays.toString(Build.SUPPORTED_ABIS))
                .append(", cpus: ").append(Runtime.getRuntime().availableProcessors());
        // Before GlobalRef holds a context, the line ends after the CPU count, so the call still
        // logs the device part.
        Context context = GlobalRef.applicationContext;
        if (context != null) {
            builder.append(", package: ").append(context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                builder.append(", app version: ").append(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                builder.append(", app version: unknown");
            }
        }
        Trace.i(TAG, builder.toString());
    }
}
