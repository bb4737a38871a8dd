// Stand-in for CatcherUtils of the separate crash-catcher SDK (com.netease.yunxin.catcher.crash),
// which is not in this tree: closing streams, the device fields of a crash log header, and the hex
// MD5 digest that names a crash log.
package com.netease.yunxin.catcher.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CatcherUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when an su binary is found on one of the usual paths.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Battery level in percent from the sticky battery broadcast, e.g. "80%"; "unknown" without it.
     */
    public static String getBatteryInfo(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "unknown";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return "unknown";
        }
        return (level * 100 / scale) + "%";
    }

    /**
     * Available / total memory in MB, e.g. "512MB/2048MB".
     */
    public static String getRamAvail(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "unknown";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return (info.availMem >> 20) + "MB/" + (info.totalMem >> 20) + "MB";
    }

    /**
     * Available / total space of the data partition in MB.
     */
    public static String getDiskAvail() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            return (stat.getAvailableBytes() >> 20) + "MB/" + (stat.getTotalBytes() >> 20) + "MB";
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null for a null text.
     */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
