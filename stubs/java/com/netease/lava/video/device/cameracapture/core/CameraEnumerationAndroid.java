/*
 * Stand-in for the camera library's CameraEnumerationAndroid (package
 * com.netease.lava.video.device.cameracapture.core): the capture format a camera offers.
 */
package com.netease.lava.video.device.cameracapture.core;

public class CameraEnumerationAndroid {
    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final int minFramerate;
        public final int maxFramerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.minFramerate = minFramerate;
            this.maxFramerate = maxFramerate;
        }

        @Override
        public String toString() {
            return width + "x" + height + "@[" + minFramerate + ":" + maxFramerate + "]";
        }
    }
}
