/*
 * Stand-in for the camera library's Camera2Enumerator (package
 * com.netease.lava.video.device.cameracapture): lists the camera2 devices, here the two cameras
 * of the stand-in under camera2 ids, and tells whether camera2 can be used.
 */
package com.netease.lava.video.device.cameracapture;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;

public class Camera2Enumerator extends StandInCameraEnumerator {
    // Device models whose camera2 support is known to be broken; none is known to the stand-in.
    private static final String[] CAMERA2_BLACKLIST = {};

    public Camera2Enumerator(Context context) {
        super("0", "1");
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isCamera2BlackList() {
        return Arrays.asList(CAMERA2_BLACKLIST).contains(Build.MODEL);
    }
}
