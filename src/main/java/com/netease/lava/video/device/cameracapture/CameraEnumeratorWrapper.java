/*
 * Chooses a camera enumerator by the same rule as the capturer wrapper and forwards device queries
 * to it. Blocklisted devices are forced to Camera1, type 1 or 2 is taken as asked, and any other
 * type gets Camera2 only when it is supported. Lookups return null, false or -1 when no enumerator
 * is held.
 */
package com.netease.lava.video.device.cameracapture;

import android.content.Context;

import com.netease.lava.api.Trace;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.video.device.cameracapture.core.CameraEnumerationAndroid;
import com.netease.lava.video.device.cameracapture.core.CameraEnumerator;

import java.util.List;

public class CameraEnumeratorWrapper {
    CameraEnumerator cameraEnumerator;
    private static final String TAG = "CameraEnumeratorWrapper";


    @CalledByNative
    public CameraEnumeratorWrapper(Context context, int cameraType) {
        int camType = cameraType;
        // Because this check comes before the switch, a request for type 2 on a listed device
        // still yields Camera1Enumerator.
        if(Camera2Enumerator.isCamera2BlackList()) {
            Trace.w(TAG, "device in Camera2 BlackList, use Camera1!");
            camType = 1;
        }

        Trace.i(TAG, "choosing cameraType " + camType);

        // 1: Camera1, 2: Camera2, otherwise Camera2 when supported
        switch (camType) {
            case 1:
                cameraEnumerator = new Camera1Enumerator();
                break;
            case 2:
                cameraEnumerator = new Camera2Enumerator(context);
                break;
            default:
                // For example, cameraType 0 on a device where Camera2Enumerator.isSupported is
                // false falls back to Camera1Enumerator.
                if(Camera2Enumerator.isSupported(context)) {
                    cameraEnumerator = new Camera2Enumerator(context);
                } else {
                    cameraEnumerator = new Camera1Enumerator();
                }
                break;
        }
    }

    /**
     * Returns null rather than an empty array when no enumerator is held, so callers must check
     * for null.
     */
    @CalledByNative
    public String[] getDeviceNames() {
        if(cameraEnumerator != null) {
            return cameraEnumerator.getDeviceNames();
        }
        return null;
    }

    @CalledByNative
    public boolean isFrontFacing(String deviceName) {
        if(cameraEnumerator != null) {
            return cameraEnumerator.isFrontFacing(deviceName);
        }
        return false;
    }

    @CalledByNative
    public boolean isBackFacing(String deviceName) {
        if(cameraEnumerator != null) {
            return cameraEnumerator.isBackFacing(deviceName);
        }
        return false;
    }

    @CalledByNative
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        if(cameraEnumerator != null) {
            return cameraEnumerator.getSupportedFormats(deviceName);
        }

        return null;
    }

    /**
     * Delegates to getDeviceIndexByName, so the result is the enumerator's index for that name, or
     * -1 when no enumerator is held.
     */
    @CalledByNative
    public int getCameraIndex(String deviceName) {
        if(cameraEnumerator != null) {
            return cameraEnumerator.getDeviceIndexByName(deviceName);
        }

        return -1;
    }

}
