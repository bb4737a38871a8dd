/*
 * Two providers look for a USB video device, one reading the bus through SysBusUsbManager and one
 * through Android's UsbManager. Each loads its device map once in its constructor; a failed lookup
 * leaves the map null, which countUsbDevice reports as zero and pickOne as no device. pickOne
 * returns a device built from the first match in the map's iteration order.
 */
package com.netease.lava.nertc.compat.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.netease.lava.api.Trace;
import com.netease.lava.nertc.compat.usb.shell.SysBusUsbDevice;
import com.netease.lava.nertc.compat.usb.shell.SysBusUsbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UvcProvider {

    /**
     * Returns a matching camera, or null.
     */
    abstract UvcDevice pickOne();

    /**
     * Counts every USB device found, cameras or not; also zero when listing failed.
     */
    abstract int countUsbDevice();


    public static class UvcProviderShell extends UvcProvider {

        private final Map<String, SysBusUsbDevice> devices;

        public UvcProviderShell() {
            SysBusUsbManager sysBusUsbManager = new SysBusUsbManager();
            Map<String, SysBusUsbDevice> devices = null;
            // Any failure is only printed, and devices stays null.
            try {
                devices = sysBusUsbManager.getUsbDevices();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.devices = devices;
        }

        @Override
        UvcDevice pickOne() {
            if (countUsbDevice() == 0) {
                return null;
            }
            for (SysBusUsbDevice device: devices.values()) {
                if (isUVCDevice(device)) {
                    return new UvcDevice(device.getVid(), device.getPid());
                }
            }
            return null;
        }

        @Override
        int countUsbDevice() {
            return devices != null ? devices.size() : 0;
        }

        /**
         * Class and subclass are hex strings, so "0e" parses to 14, USB_CLASS_VIDEO, and "ef" to
         * 239, USB_CLASS_MISC; a null or unparseable string gives false.
         */
        private boolean isUVCDevice(SysBusUsbDevice device) {
            String service_class = device.getServiceClass();
            String device_subclass = device.getDeviceSubClass();
            int clz, subclz;

            try {
                clz = Integer.parseInt(service_class, 16);
                subclz = Integer.parseInt(device_subclass, 16);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // subclass 2 required
            if (clz == UsbConstants.USB_CLASS_MISC || clz == UsbConstants.USB_CLASS_VIDEO) {
                if (subclz == 2) {
                    return true;
                }
            }
            return false;
        }
    }


    public static class UvcProviderSysApi extends UvcProvider {
        /**
         * Stays null when there is no UsbManager or getDeviceList throws.
         */
        private HashMap<String, UsbDevice> devices;

        public UvcProviderSysApi(Context context) {
            try {
                UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
                devices = usbManager != null ? usbManager.getDeviceList() : null;
            } catch (Exception e) {
                Trace.e("UvcProvider", "usbManager.getDeviceList() error");
            }
        }

        /**
         * Collects all candidates, prefers one that isUAMDevice accepts, and otherwise falls back
         * to the first candidate in HashMap iteration order, which is not fixed.
         */
        @Override
        UvcDevice pickOne() {
            if (countUsbDevice() == 0) {
                return null;
            }
            List<UsbDevice> usbDevices = new ArrayList<>();
            for (UsbDevice device: devices.values()) {
                if (!isUVCDevice(device)) {
                    continue;
                }
                usbDevices.add(device);
            }
            if (!usbDevices.isEmpty()) {
                for (UsbDevice device: usbDevices) {
                    if (isUAMDevice(device)) {
                        return new UvcDevice(device);
                    }
                }
                return new UvcDevice(usbDevices.get(0));
            }
            return null;
        }

        @Override
        int countUsbDevice() {
            return devices != null ? devices.size() : 0;
        }

        /**
         * Requires device class misc, video or per-interface plus at least one video or audio
         * interface, so an audio-only device also counts as a candidate.
         */
        private boolean isUVCDevice(UsbDevice device) {
            int clz = device.getDeviceClass();
            if (clz == UsbConstants.USB_CLASS_MISC || clz == UsbConstants.USB_CLASS_VIDEO
                    || clz == UsbConstants.USB_CLASS_PER_INTERFACE) {
                int count = device.getInterfaceCount();
                for (int i = 0; i < count; i++) {
                    if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO ||
                            device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                        return true;
                    }
                }
            }
            return false;
        }

        // Device of class 0 that has an audio interface.
        private boolean isUAMDevice(UsbDevice device) {
            int clz = device.getDeviceClass();
            if (clz == UsbConstants.USB_CLASS_PER_INTERFACE) {
                int count = device.getInterfaceCount();
                for (int i = 0; i < count; i++) {
                    // One audio interface is enough, whether or not the device also has a video
                    // interface.
                    if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
