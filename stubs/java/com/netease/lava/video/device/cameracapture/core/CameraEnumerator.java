/*
 * Stand-in for the camera library's CameraEnumerator (package
 * com.netease.lava.video.device.cameracapture.core): lists the cameras and their formats.
 */
package com.netease.lava.video.device.cameracapture.core;

import java.util.List;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName);

    // -1 for a name the enumerator does not list.
    int getDeviceIndexByName(String deviceName);
}
