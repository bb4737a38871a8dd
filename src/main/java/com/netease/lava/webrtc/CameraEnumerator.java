/*
 * Lists camera device names, reports each name's facing and supported capture formats, and builds
 * a capturer for a chosen name.
 */
package com.netease.lava.webrtc;

import java.util.List;

public interface CameraEnumerator {
   public String[] getDeviceNames();
   public boolean isFrontFacing(String deviceName);
   public boolean isBackFacing(String deviceName);
   public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName);
   public CameraVideoCapturer createCapturer(
         String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
