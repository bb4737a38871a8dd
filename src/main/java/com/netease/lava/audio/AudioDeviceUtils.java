/*
 * Turns AudioManager mode constants into readable names for log lines;
 * LavaAudioDeviceManager.setMode uses it to log the mode it sets.
 */
package com.netease.lava.audio;

import android.media.AudioManager;

public class AudioDeviceUtils {

    /**
     * Name of an AudioManager.MODE_* value for logs; an unknown value prints as MODE_UNKNOWN(n).
     */
    public static String audioModeToString(int mode) {
        switch (mode) {
            case AudioManager.MODE_NORMAL:
                return "MODE_NORMAL";
            case AudioManager.MODE_RINGTONE:
                return "MODE_RINGTONE";
            case AudioManager.MODE_IN_CALL:
                return "MODE_IN_CALL";
            case AudioManager.MODE_IN_COMMUNICATION:
                return "MODE_IN_COMMUNICATION";
            default:
                // Any other value, MODE_INVALID among them, lands here, for example
                // MODE_UNKNOWN(-2).
                return "MODE_UNKNOWN(" + mode + ")";
        }
    }
}
