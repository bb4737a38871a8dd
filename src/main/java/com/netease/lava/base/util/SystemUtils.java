package com.netease.lava.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.lava.api.Trace;

/**
 * Facts about the host app.
 */
public class SystemUtils {
    private static final String TAG = "SystemUtils";

    /**
     * Package name prefix of the in-house host apps.
     */
    private static final String LAVA_HOST_PACKAGE_PREFIX = "com.netease.lava";

    /**
     * Logs each permission the app declares in its manifest, with whether it is granted.
     */
    public static void checkSelfPermission(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                Trace.i(TAG, "no permission requested");
                return;
            }
            StringBuilder builder = new StringBuilder("permissions:");
            for (String permission : info.requestedPermissions) {
                boolean granted = SystemPermissionUtils.isGranted(context, permission);
                builder.append("\n").append(permission).append(granted ? " granted" : " denied");
            }
            Trace.i(TAG, builder.toString());
        } catch (PackageManager.NameNotFoundException e) {
            Trace.e(TAG, "check permission error: " + e.getMessage());
        }
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isAppDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the host app is one of the in-house apps, whose package names start with
     * com.netease.lava.
     */
    public static boolean isHostLava(Context context) {
        String packageName = context.getPackageName();
        return packageName != null && packageName.startsWith(LAVA_HOST_PACKAGE_PREFIX);
    }
}
