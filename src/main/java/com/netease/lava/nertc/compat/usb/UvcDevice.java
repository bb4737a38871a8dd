package com.netease.lava.nertc.compat.usb;

import android.hardware.usb.UsbDevice;

import java.util.Locale;

/**
 * The vendor and product id of a USB camera, as 4-digit lowercase hex text like the idVendor and
 * idProduct files under /sys/bus/usb/devices, so both sources give the same "vid:pid" key.
 */
public class UvcDevice {

    private final String vid;
    private final String pid;

    public UvcDevice(String vid, String pid) {
        this.vid = vid;
        this.pid = pid;
    }

    public UvcDevice(UsbDevice device) {
        this(toHex(device.getVendorId()), toHex(device.getProductId()));
    }

    private static String toHex(int id) {
        return String.format(Locale.US, "%04x", id);
    }

    public String getVid() {
        return vid;
    }

    public String getPid() {
        return pid;
    }

    @Override
    public String toString() {
        return vid + ":" + pid;
    }
}
