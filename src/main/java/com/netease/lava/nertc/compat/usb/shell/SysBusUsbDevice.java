package com.netease.lava.nertc.compat.usb.shell;

/**
 * One USB device entry under /sys/bus/usb/devices, with its id and class values as the files
 * hold them (hex text such as "0bda" or "ef").
 */
public class SysBusUsbDevice {

    private final String vid;
    private final String pid;
    private final String serviceClass;
    private final String deviceSubClass;

    SysBusUsbDevice(String vid, String pid, String serviceClass, String deviceSubClass) {
        this.vid = vid;
        this.pid = pid;
        this.serviceClass = serviceClass;
        this.deviceSubClass = deviceSubClass;
    }

    /**
     * idVendor.
     */
    public String getVid() {
        return vid;
    }

    /**
     * idProduct.
     */
    public String getPid() {
        return pid;
    }

    /**
     * bDeviceClass.
     */
    public String getServiceClass() {
        return serviceClass;
    }

    /**
     * bDeviceSubClass.
     */
    public String getDeviceSubClass() {
        return deviceSubClass;
    }
}
