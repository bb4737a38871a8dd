/*
 * Device and app facts for native code. Most getters return android.os.Build fields directly. The
 * ABI, serial, device ID, CPU name and package name need version checks, a context or a file read.
 * The device ID and package name getters need ContextUtils to hold a context already.
 */
package com.netease.nertc.util;

import android.os.Build;
import android.provider.Settings;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@Keep
class SystemInformation {
    @CalledByNative
    public static String getProduct() {
        return android.os.Build.PRODUCT;
    }

    @CalledByNative
    public static String getDevice() {
        return android.os.Build.DEVICE;
    }

    @CalledByNative
    public static String getBoard() {
        return android.os.Build.BOARD;
    }

    @CalledByNative
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    @CalledByNative
    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    @CalledByNative
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    @CalledByNative
    public static String getHardware() {
        return android.os.Build.HARDWARE;
    }

    @CalledByNative
    public static String getAbi() {
        // Below API 21 only the single CPU_ABI field exists. From API 21 on, the first entry of
        // SUPPORTED_ABIS is returned, and an empty array gives an empty string.
        if (android.os.Build.VERSION.SDK_INT < 21) {
            return android.os.Build.CPU_ABI;
        } else {
            String[] abis = android.os.Build.SUPPORTED_ABIS;
            if (abis.length > 0) {
                return abis[0];
            } else {
                return "";
            }
        }
    }

    @CalledByNative
    public static int getSDKVersion() {
        // This is the numeric API level, for example 26 on Android 8.0. getVersion returns the
        // release string instead.
        return android.os.Build.VERSION.SDK_INT;
    }

    @CalledByNative
    public static String getVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    @CalledByNative
    public static String getSerial() {
        // From API 26, Build.getSerial() needs READ_PHONE_STATE and throws SecurityException
        // without it; the serial then reads as unknown, as Build.SERIAL does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                return Build.UNKNOWN;
            }
        } else {
            return android.os.Build.SERIAL;
        }
    }

    @CalledByNative
    public static String getDeviceId() {
        // Looks up the ANDROID_ID key through the stored context's content resolver. It throws
        // NullPointerException if setContext has not run yet.
        return android.provider.Settings.System.getString(ContextUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @CalledByNative
    public static String getCpuName() {
        // Scans /proc/cpuinfo for the first line containing Hardware and returns the trimmed text
        // after that line's first colon. If no line matches or an IOException occurs, it returns
        // null.
        String line = "";
        String cpuInfoPath = "/proc/cpuinfo";
        String cpuName = null;
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fr);
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    if (line.split(":")[1] != null) {
                        cpuName = line.split(":")[1].trim();
                        break;
                    }
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    @CalledByNative
    public static String getPackageName() {
        // Has the same context precondition as getDeviceId.
        return ContextUtils.getContext().getPackageName();
    }
}
