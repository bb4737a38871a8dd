/*
 * Forces two audio keys, the AEC type and the NS level, to 0 depending on an output device set
 * from outside, and ignores any stored config. contains reports true for those two keys whatever
 * the device. adapt returns 0 for them only when the device type is 1 or 3, and returns null
 * otherwise or for any other key.
 */
package com.netease.lava.nertc.compat.info;

import com.netease.lava.nertc.compat.CompatibleKey;

import java.util.HashMap;
import java.util.Map;

public class OverrideAllCompatItem extends CompatItem {

    private AudioOutputCompat audioOutputCompat;

    public OverrideAllCompatItem(CompatInfo info) {
        super(info);
        audioOutputCompat = new AudioOutputCompat();
        // prepareConfig is empty, so the base class maps stay empty and reload has nothing to
        // copy.
        prepareConfig();
    }

    @Override
    public void prepareConfig() {

    }

    @Override
    public boolean contains(String key) {
        if (audioOutputCompat.shouldHijack(key)) {
            return true;
        }
        return false;
    }

    @Override
    public Object adapt(String key) {
        if (audioOutputCompat.shouldHijack(key)) {
            return audioOutputCompat.hijack(key);
        }
        return null;
    }

    /**
     * Until this is called the device is 0, so adapt returns null even for the hijacked keys.
     */
    public void setAudioOutputDevice(int audioOutputDevice) {
        audioOutputCompat.audioOutputDevice = audioOutputDevice;
    }


    private static class AudioOutputCompat {

        private int audioOutputDevice;

        private Map<String, Object> core = new HashMap<>();

        AudioOutputCompat() {
            core.put(CompatibleKey.KEY_AUDIO_AEC_TYPE.key, 0);
            core.put(CompatibleKey.KEY_AUDIO_NS_LEVEL.key, 0);
        }

        /**
         * Checks only whether the key is present; the device type plays no part.
         */
        boolean shouldHijack(String key) {
            return core.containsKey(key);
        }

        // only the output device types 1 and 3 take the overridden values
        private boolean use() {
            switch (audioOutputDevice) {
                case 1:
                case 3:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Example: with device 3, the AEC key yields 0; with device 2 the same key yields null.
         */
        Object hijack(String key) {
            return use() ? core.get(key) : null;
        }
    }
}
