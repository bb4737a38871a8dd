/*
 * Builds a fixed set of compatibility defaults from the running device's build manufacturer and
 * model, with no file or network input. The constructor runs prepareConfig, which fills one map
 * through a chain of static helpers and nests the audio mode and recorder source values in a
 * separate profile map stored under the VOIP profile key. It then drops every entry that
 * CompatibleKey.verify rejects and passes what remains to notifyConfigChange as default, not
 * gray-released, config. Like the other items, these values reach adapt only after reload copies
 * the defaults into the current config.
 */
package com.netease.lava.nertc.compat.info;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import com.netease.lava.api.Trace;
import com.netease.lava.nertc.compat.CompatibleKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BuiltinCompatItem extends CompatItem {
    private static final String TAG = "BuiltinCompatItem";
    private static final String DEVICE_ID = Build.MANUFACTURER + "#" + Build.BOARD + "#" + Build.MODEL;

    public BuiltinCompatItem(CompatInfo info) {
        super(info);
        // Runs after super(info) so the base maps exist; it only stores defaults, and adapt still
        // returns null for them until reload is called.
        prepareConfig();
    }

    @Override
    public void prepareConfig() {
        final Map<String, Object> configs = new HashMap<>(16);
        //hw audio effect black list
        prepareHwAecConfig(configs);
        prepareHwNsConfig(configs);
        prepareHwAgcConfig(configs);
        //overall h264 codec black list
        prepareEncodeH264BlackList(configs);
        prepareDecodeH264BlackList(configs);
        //overall openSLES blacklist
        prepareAudioOpenSLBlackList(configs);
        prepareAudioDecoderMimeBlackList(configs);

        // The profile is stored as a single map value, so verify checks the whole nested profile
        // under one key; it is added even when empty and verify then decides whether to keep it.
        final Map<String, Object> audioProfile = new HashMap<>();
        //audio mode
        prepareAudioModeConfig(audioProfile);
        prepareAudioSourceConfig(audioProfile);
        configs.put(CompatibleKey.KEY_AUDIO_PROFILE_VOIP.key, audioProfile);

        //verify
        Iterator<Map.Entry<String, Object>> itr = configs.entrySet().iterator();
        // An explicit iterator is used because removing from the map inside a for-each loop would
        // throw ConcurrentModificationException; itr.remove() is the supported way to discard
        // during iteration.
        while (itr.hasNext()) {
            Map.Entry<String, Object> entry = itr.next();
            if (CompatibleKey.verify(entry.getKey(), entry.getValue()) == null) {
                Trace.w(TAG, "verify fails, discard by key -> " + entry.getKey());
                itr.remove();
            }
        }
        // If every entry was discarded the map is empty, and notifyConfigChange then stores
        // nothing.
        notifyConfigChange(configs, false);
    }

    private static void prepareHwAecConfig(Map<String, Object> config) {
    }

    private static void prepareHwNsConfig(Map<String, Object> config) {
    }

    private static void prepareHwAgcConfig(Map<String, Object> config) {
    }

    private static void prepareEncodeH264BlackList(Map<String, Object> config) {
    }

    private static void prepareDecodeH264BlackList(Map<String, Object> config) {
    }

    private static void prepareAudioOpenSLBlackList(Map<String, Object> configs) {
    }

    private static void prepareAudioDecoderMimeBlackList(Map<String, Object> configs) {
    }

    /**
     * Each matching manufacturer and model pair sets MODE_IN_CALL and returns at once. If the
     * manufacturer matches but none of its models do, control falls through to the model-only
     * chain below. Most model checks ignore case, but "9070" and "SM701" use exact equals, so a
     * different letter case there does not match.
     */
    private static void prepareAudioModeConfig(Map<String, Object> audioProfile) {

        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (Build.MODEL.equalsIgnoreCase("MI 3C")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            } else if (Build.MODEL.equalsIgnoreCase("MI 5")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
            if (Build.MODEL.equalsIgnoreCase("HUAWEI G510-0010")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            } else if (Build.MODEL.equalsIgnoreCase("HUAWEI A199")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("LENOVO")) {
            if (Build.MODEL.equalsIgnoreCase("Lenovo K910e")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            } else if (Build.MODEL.equalsIgnoreCase("Lenovo S860e")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            } else if (Build.MODEL.equalsIgnoreCase("Lenovo A750e")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("YuLong")) {
            if (Build.MODEL.equals("9070")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
                return;
            }
        }
        // At most one branch of this chain applies. The last two manufacturer branches are reached
        // only when the model matched none of the earlier model-only checks.
        if (Build.MODEL.equals("SM701")) {
            audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
        } else if (Build.MODEL.equalsIgnoreCase("A0001")) {
            audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
        } else if (Build.MODEL.equalsIgnoreCase("XT1058") || Build.MODEL.equalsIgnoreCase("XT1053") || Build.MODEL.equalsIgnoreCase("XT1060")) {
            audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Sony")) {
            if (Build.MODEL.equalsIgnoreCase("L39h")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
            }
        } else if (Build.MANUFACTURER.equalsIgnoreCase("Meizu")) {
            if (Build.MODEL.equalsIgnoreCase("MX4 Pro")) {
                audioProfile.put(CompatibleKey.KEY_AUDIO_MODE.key, AudioManager.MODE_IN_CALL);
            }
        }
    }

    /**
     * Receives the profile map, so the recorder source lands inside the nested VOIP profile and
     * not at the top level. The first branch matches on the exact model string whatever the
     * manufacturer; the second needs both manufacturer and model, compared without case.
     */
    private static void prepareAudioSourceConfig(Map<String, Object> configs) {
        if (Build.MODEL.equals("ROB6_QW")) {
            configs.put(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE.key, MediaRecorder.AudioSource.DEFAULT);
        } else if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
            if (Build.MODEL.equalsIgnoreCase("HTC_D820u")) {
                configs.put(CompatibleKey.KEY_AUDIO_RECORDER_SOURCE.key, MediaRecorder.AudioSource.DEFAULT);
            }
        }
    }
}
