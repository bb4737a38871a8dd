package com.netease.lava.nertc.compat.usb.shell;

import com.netease.lava.nertc.base.device.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists USB devices by reading /sys/bus/usb/devices directly, which works where UsbManager hides
 * them.
 */
public class SysBusUsbManager {

    private static final String DEVICES_PATH = "/sys/bus/usb/devices";

    private final File devicesDir = new File(DEVICES_PATH);

    public SysBusUsbManager() {
    }

    /**
     * Maps each device entry's name (e.g. "1-1") to the device. Interface entries (e.g. "1-1:1.0")
     * have no idVendor and are skipped. Throws IOException when the directory cannot be listed.
     */
    public Map<String, SysBusUsbDevice> getUsbDevices() throws IOException {
        File[] entries = devicesDir.listFiles();
        if (entries == null) {
            throw new IOException("cannot list " + devicesDir);
        }
        Map<String, SysBusUsbDevice> devices = new HashMap<>();
        for (File entry : entries) {
            String vid = readValue(new File(entry, "idVendor"));
            String pid = readValue(new File(entry, "idProduct"));
            if (vid == null || pid == null) {
                continue;
            }
            devices.put(entry.getName(), new SysBusUsbDevice(vid, pid,
                    readValue(new File(entry, "bDeviceClass")),
                    readValue(new File(entry, "bDeviceSubClass"))));
        }
        return devices;
    }

    /**
     * The file's first line, trimmed; null when it is missing or unreadable.
     */
    private static String readValue(File file) {
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            return line != null ? line.trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }
}
