/*
 * Chooses a USB camera, first through the Android USB API, and through the shell bus scan only
 * when that API reports no USB devices at all. If the system lists devices but none qualifies,
 * null is returned without trying the shell.
 */
package com.netease.lava.nertc.compat.usb;

import android.content.Context;

// 先通过Android 系统API检索。
// 如果是系统通道未找到相应UVC, 则再通过系统shell检索，确认Camera通道是否由于权限受限或者被屏蔽。
// 如果是权限受限或者被屏蔽，则通过shell命令过滤。
//
public class CompatUVCDevices {

    public static UvcDevice pickOne(Context context) {
        UvcProvider provider = new UvcProvider.UvcProviderSysApi(context);
        UvcDevice device = provider.pickOne();
        if (device != null) {
            return device;
        }

        if (provider.countUsbDevice() == 0) {
            // device list is empty, fall back to the shell provider
            return new UvcProvider.UvcProviderShell().pickOne();
        }
        return null;
    }

    /**
     * Uses the shell bus scan alone and skips the system API.
     */
    public static UvcDevice pickOneShell(Context context) {
        UvcProvider provider = new UvcProvider.UvcProviderShell();
        return provider.pickOne();
    }

}
