/*
 * Describes the device for compatibility lookups. Build manufacturer, board, model and hardware
 * are read once per process, while the vendor and product ids of a picked USB video device are
 * read per instance. These combine into a '#'-joined device id that serves as the instance's
 * string form. The class also reads the CPU name from /proc/cpuinfo and matches the hardware name
 * against vendor patterns.
 */
package com.netease.lava.nertc.compat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.StreamUtils;
import com.netease.lava.nertc.compat.usb.CompatUVCDevices;
import com.netease.lava.nertc.compat.usb.UvcDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CompatDeviceInfo {
    private final static String sManufacturer;

    private final static String sBoard;

    private final static String sModel;

    private final static String sHardware;

    private String uvcVid;

    private String uvcPid;

    static {
        sManufacturer = Build.MANUFACTURER;
        sBoard = Build.BOARD;
        sModel = Build.MODEL;
        sHardware = Build.HARDWARE;
    }

    private CompatDeviceInfo(Context context) {
        UvcDevice device = CompatUVCDevices.pickOne(context);
        // Without a picked device, both ids become empty strings rather than null, and getUvcId
        // treats that as no UVC id.
        this.uvcVid = device != null ? device.getVid() : "";
        this.uvcPid = device != null ? device.getPid() : "";
    }

    public static CompatDeviceInfo create(Context context) {
        return new CompatDeviceInfo(context);
    }

    public String getManufacturer() {
        return sManufacturer;
    }

    public String getBoard() {
        return sBoard;
    }

    public String getModel() {
        return sModel;
    }

    public String getUvcVid() {
        return uvcVid;
    }

    public String getUvcPid() {
        return uvcPid;
    }

    /**
     * Both ids are needed: vid a and pid b give "a:b", and if either is empty the result is null.
     */
    public String getUvcId() {
        if (!TextUtils.isEmpty(uvcVid) && !TextUtils.isEmpty(uvcPid)) {
            return uvcVid + ":" + uvcPid;
        }
        return null;
    }

    public String getCompatDeviceId() {
        // For example, manufacturer M, board B, model X and UVC id v:p give M#B#X#v:p; without a
        // UVC id the last part is left off.
        String s = getManufacturer() + "#" + getBoard() + "#" + getModel();
        String uvcId = getUvcId();
        if (!StringUtils.isEmpty(uvcId)) {
            s += "#" + uvcId;
        }
        return s;
    }

    public String getCpuName() {
        String str = "";
        String cpuInfoPath = "/proc/cpuinfo";
        FileReader fr = null;
        try {
            fr = new FileReader(cpuInfoPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        BufferedReader bufferedReader = new BufferedReader(fr);
        while (true) {
            try {
                // Reads line by line and stops at the first line containing Hardware; reaching the
                // end of the file returns null.
                if ((str = bufferedReader.readLine()) == null) break;
                if (str.contains("Hardware")) {
                    if (str.split(":")[1] == null) {
                        continue;
                    }

                    // The reader is closed here because this return skips the close after the
                    // loop.
                    StreamUtils.closeQuietly(bufferedReader);
                    return str.split(":")[1].trim();
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        try {
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    public boolean isHardWareVendorQualcomm() {
        // String.matches needs the whole string to match, so only exactly "qcom" passes here,
        // while the next check accepts "mt" followed by any digits, or "mt" alone.
        if (sHardware.matches("qcom"))
            return true;
        return false;
    }

    public boolean isHardWareVendorMediaTek() {
        if (sHardware.matches("mt[0-9]*"))
            return true;
        return false;
    }

    public boolean isHardWareVendorSprd() {
        if (sHardware.matches("sp[0-9]*"))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return getCompatDeviceId();
    }
}
