package com.netease.lava.nertc.base.device;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells an emulator from a device by the system properties and build fields that emulators set.
 */
public class EmulatorCheckUtil {

    private static volatile EmulatorCheckUtil sInstance;

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        if (sInstance == null) {
            synchronized (EmulatorCheckUtil.class) {
                if (sInstance == null) {
                    sInstance = new EmulatorCheckUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * True when the kernel reports qemu, or the hardware or build names are those of the emulator
     * images (goldfish, ranchu, vbox, generic builds, SDK models).
     */
    public boolean readSysProperty(Context context) {
        if ("1".equals(getProperty("ro.kernel.qemu")) || "1".equals(getProperty("ro.boot.qemu"))) {
            return true;
        }
        String hardware = lower(Build.HARDWARE);
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")) {
            return true;
        }
        String fingerprint = lower(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")) {
            return true;
        }
        String model = lower(Build.MODEL);
        return model.contains("google_sdk") || model.contains("emulator")
                || model.contains("android sdk built for");
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    /**
     * Reads a system property through the hidden android.os.SystemProperties; "" when it cannot
     * be read.
     */
    private static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
