/*
 * Part of the camera stand-in for the camera library's Camera1Enumerator and Camera2Enumerator
 * (package com.netease.lava.video.device.cameracapture): the listing they share. Two cameras, the
 * first facing back and the second facing front, each with the same four formats at 1-30 fps.
 */
package com.netease.lava.video.device.cameracapture;

import com.netease.lava.video.device.cameracapture.core.CameraEnumerationAndroid.CaptureFormat;
import com.netease.lava.video.device.cameracapture.core.CameraEnumerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class StandInCameraEnumerator implements CameraEnumerator {
    private static final int[][] SIZES = {{1920, 1080}, {1280, 720}, {640, 480}, {320, 240}};

    private final String[] deviceNames;

    StandInCameraEnumerator(String backName, String frontName) {
        deviceNames = new String[] {backName, frontName};
    }

    @Override
    public String[] getDeviceNames() {
        return deviceNames.clone();
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return getDeviceIndexByName(deviceName) == 1;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return getDeviceIndexByName(deviceName) == 0;
    }

    // Empty for a name that is not listed.
    @Override
    public List<CaptureFormat> getSupportedFormats(String deviceName) {
        List<CaptureFormat> formats = new ArrayList<>();
        if (getDeviceIndexByName(deviceName) >= 0) {
            for (int[] size : SIZES) {
                formats.add(new CaptureFormat(size[0], size[1], 1, 30));
            }
        }
        return formats;
    }

    @Override
    public int getDeviceIndexByName(String deviceName) {
        return Arrays.asList(deviceNames).indexOf(deviceName);
    }
}
