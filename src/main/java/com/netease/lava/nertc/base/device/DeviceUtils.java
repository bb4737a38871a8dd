/*
 * Static helpers for device facts gathered from text files, native code and system settings. File
 * and number parsing turn failures into 0 or an empty string instead of throwing, and the CPU
 * count from native code is cached after the first nonzero read.
 */
package com.netease.lava.nertc.base.device;

import android.content.Context;
import android.provider.Settings;

import com.netease.lava.api.Trace;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    private static int cpuNum = 0;

    /**
     * Returns 0 when the file is missing, unreadable, empty or not a plain integer; an empty file
     * makes readLine return null, which Long.parseLong rejects.
     */
    public static long readFreqFromFile(String filePath) {
        long ret = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            try {
                String line = reader.readLine();
                ret = parseLong(line);
            } finally {
                StreamUtils.closeQuietly(reader);
            }
        } catch (FileNotFoundException e) {
            // ignored
        } catch (IOException e) {
            // ignore
        }
        return ret;
    }

    public static long parseLong(String str) {
        long ret = 0;
        try {
            ret = Long.parseLong(str);
        } catch (NumberFormatException e) {
            Trace.e(TAG, "parseLong error." + e);
        }
        return ret;
    }

    /**
     * Expects exactly one colon: "processor : 3" gives "3", while a line with no colon or with
     * several colons gives an empty string.
     */
    public static String parseLine(String line) {
        String[] temp = line.split(":");
        if (temp.length != 2) {
            return "";
        }
        return temp[1].trim();
    }

    /**
     * Get CPU  number.
     *
     * @return CPU num.
     */
    public static int getCpuNum() {
        // A count of 0 is not cached, so the native call repeats until it reports a nonzero value.
        if (cpuNum == 0) {
            cpuNum = getCpuCount();
        }
        return cpuNum;
    }

    public static native int getCpuFamily();

    public static native int getCpuCount();

    public static native long getCpuFeatures();

    /**
     * Get device id, used for statistic.
     *
     * @param context {@link Context}
     * @return Device id.
     */
    public static String getDeviceId(Context context) {
        return Settings.System.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Check whether it is running in an emulator
     *
     * @param context {@link Context}
     * @return true if running on emulator.
     */
    public static boolean checkIsRunningInEmulator(Context context) {
        return EmulatorCheckUtil.getSingleInstance().readSysProperty(context);
    }

}
