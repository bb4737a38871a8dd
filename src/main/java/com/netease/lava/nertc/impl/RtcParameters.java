/*
 * Declares the engine's parameter keys as annotated string constants and keeps a per-instance map
 * of chosen values. On first use, the static fields that carry RtcParameter are read by reflection
 * into one shared registry from key string to annotation. The static helpers answer runtime,
 * write, privilege and type questions from that registry. Every instance setter funnels into
 * setObject, which checks the key, its privilege, the value's type and any allowed-value list
 * before storing; getters only read and cast the stored value.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.base.annotation.AccessPolicy;
import com.netease.lava.base.annotation.Privilege;
import com.netease.lava.base.annotation.RtcParameter;
import com.netease.lava.base.util.ArrayUtils;
import com.netease.lava.base.util.Checker;
import com.netease.lava.nertc.base.reflect.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用于设定引擎参数的工具类。
 */
public class RtcParameters {

    /**
     * 硬编
     */
    public static final String MEDIA_CODEC_HARDWARE = "media_codec_hardware";
    /**
     * 软编
     */
    public static final String MEDIA_CODEC_SOFTWARE = "media_codec_software";

    /**
     * 是否启用内部数据加密功能
     */
    @RtcParameter(type = Boolean.class, runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_DATA_ENCRYPT_MODE = "key_data_encrypt_mode";
    /**
     * 设置视频编码方式，有效值为{@link #MEDIA_CODEC_HARDWARE}和{@link #MEDIA_CODEC_SOFTWARE}
     */
    @RtcParameter(type = String.class,
            stringDef = {MEDIA_CODEC_HARDWARE, MEDIA_CODEC_SOFTWARE},
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_VIDEO_ENCODE_MODE = "key_video_encode_mode";
    /**
     * 设置视频解码方式，有效值为{@link #MEDIA_CODEC_HARDWARE}和{@link #MEDIA_CODEC_SOFTWARE}
     */
    @RtcParameter(type = String.class,
            stringDef = {MEDIA_CODEC_HARDWARE, MEDIA_CODEC_SOFTWARE},
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_VIDEO_DECODE_MODE = "key_video_decode_mode";
    /**
     * 是否本地预览画面镜像处理
     */
    @RtcParameter(type = Boolean.class, runtime = true,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_VIDEO_LOCAL_PREVIEW_MIRROR = "key_video_local_preview_mirror";
    /**
     * 切换摄像头类型，取值为0、1、2
     */
    @RtcParameter(type = Integer.class,
            intDef = {0, 1, 2}, runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_VIDEO_CAMERA_TYPE = "key_video_camera_type";
    /**
     * 控制音频路由是否遵循近距离原则
     */
    @RtcParameter(type = Boolean.class,
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_CALL_PROXIMITY = "key_audio_call_proximity";
    /**
     * 控制是否强制音频优选蓝牙
     */
    @RtcParameter(type = Boolean.class,
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_BLUETOOTH_SCO = "key_audio_bluetooth_sco";

    /**
     * 后门配置信息
     */
    @RtcParameter(type = String.class, runtime = false, privilege = Privilege.PUBLIC, access = AccessPolicy.WRITE)
    public static final String KEY_BACK_DOOR_CONFIGURE_INFO = "key_back_door_configure_info";

    /**
     * 服务器录制音频
     */
    @RtcParameter(type = Boolean.class, runtime = false, privilege = Privilege.PUBLIC, access = AccessPolicy.WRITE)
    public static final String KEY_SERVER_RECORD_AUDIO = "key_server_record_audio";
    /**
     * 服务器录制视频
     */
    @RtcParameter(type = Boolean.class, runtime = false, privilege = Privilege.PUBLIC, access = AccessPolicy.WRITE)
    public static final String KEY_SERVER_RECORD_VIDEO = "key_server_record_video";

    /**
     * 服务器录制模式
     */
    @RtcParameter(type = Integer.class, intDef = {0, 1, 2},
            runtime = false, privilege = Privilege.PUBLIC, access = AccessPolicy.WRITE)
    public static final String KEY_SERVER_RECORD_MODE = "key_server_record_mode";

    /**
     * 服务器录制主讲人
     */
    @RtcParameter(type = Boolean.class, runtime = false, privilege = Privilege.PUBLIC, access = AccessPolicy.WRITE)
    public static final String KEY_SERVER_RECORD_SPEAKER = "key_server_record_speaker";

    /**
     * 打开/关闭回声消除
     */
    @RtcParameter(type = Boolean.class,
            runtime = true,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_AEC_ENABLE = "key_audio_aec_enable";
    /**
     * 打开/关闭自动增益控制
     */
    @RtcParameter(type = Boolean.class,
            runtime = true,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_AGC_ENABLE = "key_audio_agc_enable";
    /**
     * 打开/关闭噪音消除
     */
    @RtcParameter(type = Boolean.class,
            runtime = true,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_NS_ENABLE = "key_audio_ns_enable";
    /**
     * 打开外部音频混音
     */
    @RtcParameter(type = Boolean.class,
            runtime = true,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_EXTERNAL_AUDIO_MIX = "key_audio_external_audio_mix";

    /**
     * 打开仅P2P频道模式
     */
    @RtcParameter(type = Boolean.class,
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_CHANNEL_P2P_ONLY = "key_channel_p2p_only";
    /**
     * 加入频道默认订阅所有的声音
     */
    @RtcParameter(type = Boolean.class,
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUTO_SUBSCRIBE_AUDIO = "key_auto_subscribe_audio";
    /**
     * 是否发送本端的音视频流到服务器
     */
    @RtcParameter(type = Boolean.class,
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_PUBLISH_SELF_STREAM = "key_publish_self_stream";
    /**
     * 设置发送视频流模式，取值为0到3
     */
    @RtcParameter(type = Integer.class,
            intDef = {0, 1, 2, 3},
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_VIDEO_SEND_MODE = "key_video_send_mode";
    /**
     * 设置指定流媒体服务器连接地址
     */
    @RtcParameter(type = String.class,
            runtime = false,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_MEDIA_SERVER_URI = "key_media_server_uri";
    /**
     * 设置dispatcher转发IP
     */
    @RtcParameter(type = String.class,
            runtime = false,
            privilege = Privilege.PROTECTED,
            access = AccessPolicy.WRITE)
    public static final String KEY_DISPATCHER_FORWARDED_IP = "key_dispatcher_forwarded_ip";

    /**
     * 打开/关闭AI降噪
     */
    @RtcParameter(type = Boolean.class,
            runtime = true,
            privilege = Privilege.PUBLIC,
            access = AccessPolicy.WRITE)
    public static final String KEY_AUDIO_AI_NS_ENABLE = "key_audio_ai_ns_enable";

    /**
     * Values chosen on this instance, keyed by parameter key string; a null value is what
     * setRequestKey and setRequestKeys store.
     */
    private final HashMap<String, Object> mParameters = new HashMap<>();
    /**
     * Registry from each annotated key string to its RtcParameter annotation, shared by all
     * instances; volatile so the double-checked build in initKeysStatic publishes the finished map
     * to other threads.
     */
    private static volatile HashMap<String, RtcParameter> sKeys;

    /**
     * Builds sKeys once with double-checked locking: the unsynchronized null test keeps later
     * calls cheap, and the second test inside the lock stops two racing threads from both building
     * it.
     */
    private static void initKeysStatic() {
        if (sKeys == null) {
            synchronized (RtcParameters.class) {
                if (sKeys == null) {
                    // Filled in full before it is published, so a reader never sees a part.
                    HashMap<String, RtcParameter> keys = new HashMap<>();
                    List<Field> fields = ReflectUtil.getClassStaticField(RtcParameters.class);
                    for (Field field : fields) {
                        RtcParameter modifier = ReflectUtil.getFieldAnnotationsByType(field, RtcParameter.class);
                        // Static fields without the annotation, such as the two codec value
                        // constants, are skipped, so their strings can never be used as keys.
                        if (modifier != null) {
                            try {
                                // Reading a static field needs no instance, hence null; the
                                // field's string value, not its Java name, becomes the registry
                                // key, e.g. "key_video_camera_type".
                                keys.put((String) field.get(null), modifier);
                            } catch (IllegalAccessException e) {
                                // A field that cannot be read is left out of the registry and the
                                // build carries on with the rest.
                                e.printStackTrace();
                            }
                        }
                    }
                    sKeys = keys;
                }
            }
        }
    }

    /**
     * Builds the registry first, since instance methods such as setObject read sKeys without
     * initializing it themselves.
     */
    public RtcParameters() {
        initKeysStatic();
    }

    /**
     * True only for a registered key whose annotation has runtime = true, e.g.
     * key_audio_aec_enable; an unknown key gives false.
     */
    public static boolean runtimeSupported(String key) {
        initKeysStatic();
        RtcParameter modifier = sKeys.get(key);
        return modifier != null && modifier.runtime();
    }

    /**
     * True only for a registered key marked AccessPolicy.WRITE; an unknown key gives false rather
     * than throwing.
     */
    public static boolean writeSupported(String key) {
        initKeysStatic();
        RtcParameter modifier = sKeys.get(key);
        return modifier != null && modifier.access() == AccessPolicy.WRITE;
    }

    /**
     * PUBLIC keys pass any caller, PROTECTED keys need a PROTECTED or PRIVATE caller, and PRIVATE
     * keys need PRIVATE. The key must be registered, because its annotation is dereferenced
     * without a null check.
     */
    public static boolean checkPrivilege(String key, Privilege privilege) {
        initKeysStatic();
        RtcParameter modifier = sKeys.get(key);
        switch (modifier.privilege()) {
            case PUBLIC:
                return true;
            case PROTECTED:
                return privilege == Privilege.PROTECTED || privilege == Privilege.PRIVATE;
            case PRIVATE:
                return privilege == Privilege.PRIVATE;
            default:
                return false;
        }
    }

    /**
     * Scans the whole registry: PUBLIC keys are always included, PROTECTED ones only when the
     * caller passes PROTECTED, and PRIVATE keys never. E.g. a PUBLIC caller does not get
     * key_dispatcher_forwarded_ip.
     */
    public static Set<String> getReadableKeys(Privilege privilege) {
        initKeysStatic();
        Set<String> readableKeys = new HashSet<>(sKeys.size());
        Set<String> keys = sKeys.keySet();
        for(String key : keys) {
            if (sKeys.get(key).privilege() == Privilege.PUBLIC) {
                readableKeys.add(key);
            } else if (sKeys.get(key).privilege() == Privilege.PROTECTED) {
                if (privilege == Privilege.PROTECTED) {
                    readableKeys.add(key);
                }
            }
        }
        return readableKeys;
    }

    /**
     * Same filter as the registry-wide overload, applied to the given keys only; each given key
     * must be registered, since its annotation is read unconditionally.
     */
    public static Set<String> getReadableKeys(Set<String> keys, Privilege privilege) {
        initKeysStatic();
        Set<String> readableKeys = new HashSet<>(sKeys.size());
        for (String key : keys) {
            RtcParameter modifier = sKeys.get(key);
            if (modifier.privilege() == Privilege.PUBLIC) {
                readableKeys.add(key);
            } else if (modifier.privilege() == Privilege.PROTECTED) {
                if (privilege == Privilege.PROTECTED) {
                    readableKeys.add(key);
                }
            }
        }
        return readableKeys;
    }

    /**
     * Linear search of the registry for the name; returns the declared type, e.g. Integer.class
     * for key_video_send_mode, or null when the name is not registered.
     */
    public static Class<?> getKeyType(String name) {
        initKeysStatic();
        for(String key : sKeys.keySet()) {
            if (key.equals(name)) {
                RtcParameter modifier = sKeys.get(key);
                return modifier.type();
            }
        }
        return null;
    }

    /**
     * Keeps the given keys that are marked WRITE and whose privilege the caller meets under the
     * same PUBLIC/PROTECTED rule as getReadableKeys; every given key must be registered.
     */
    public static Set<String> getWritableKeys(Set<String> keys, Privilege privilege) {
        initKeysStatic();
        Set<String> writableKeys = new HashSet<>(sKeys.size());
        for (String key : keys) {
            RtcParameter modifier = sKeys.get(key);
            if (modifier.access() == AccessPolicy.WRITE) {
                if (modifier.privilege() == Privilege.PUBLIC) {
                    writableKeys.add(key);
                } else if (modifier.privilege() == Privilege.PROTECTED) {
                    if (privilege == Privilege.PROTECTED) {
                        writableKeys.add(key);
                    }
                }
            }
        }
        return writableKeys;
    }

    /**
     * Stores each key with a null value, so each is checked for registration and privilege but
     * skips the type and allowed-value checks.
     */
    public final void setRequestKeys(Set<String> keys) {
        for(String key : keys) {
            setObject(key, null);
        }
    }

    /**
     * Single-key form: records the key with a null value after the registration and privilege
     * checks.
     */
    public final void setRequestKey(String key) {
        setObject(key, null);
    }

    /**
     * Unboxes the stored value: a key that is absent or holds null throws NullPointerException,
     * and a stored value of another type throws ClassCastException.
     */
    public final boolean getBoolean(String name) {
        return (boolean) mParameters.get(name);
    }

    /**
     * Same unboxing rules as getBoolean, for a value stored as Integer.
     */
    public final int getInteger(String name) {
        return (int) mParameters.get(name);
    }

    public final void setInteger(String name, Integer value) {
        setObject(name, value);
    }

    public final void setFloat(String name, Float value) {
        setObject(name, value);
    }

    /**
     * Same unboxing rules, for a value stored as Float.
     */
    public final float getFloat(String name) {
        return (float) this.mParameters.get(name);
    }

    public final void setString(String name, String value) {
        setObject(name, value);
    }

    public final void setBoolean(String name, Boolean value) {
        this.setObject(name, value);
    }

    /**
     * Checks run in order: registration, privilege, then for non-null values only the type,
     * allowed ints and allowed strings; the first failure throws IllegalArgumentException and
     * leaves the map unchanged.
     */
    public final void setObject(String name, Object value) {
        Checker.checkNotNull(name, "name is null");
        RtcParameter modifier = sKeys.get(name);
        if (modifier == null) {
            // Messages use the key upper-cased, e.g. key_video_camera_type becomes
            // KEY_VIDEO_CAMERA_TYPE.
            throw new IllegalArgumentException(name.toUpperCase() + " unsupported!");
        }

        // PRIVATE keys can never be stored on an instance; PROTECTED and PUBLIC keys pass here
        // whoever calls.
        if (modifier.privilege() == Privilege.PRIVATE) {
            throw new IllegalArgumentException(name.toUpperCase() + " is a private key!");
        }

        if (value != null) {
            // E.g. the String "1" is refused for key_video_send_mode, which is declared as
            // Integer.
            if (!modifier.type().isInstance(value)) {
                throw new IllegalArgumentException(name.toUpperCase() + " target type illegal, need " + modifier.type().getName() + ".");
            }

            // The int cast unboxes and is reached only after the type check has accepted the
            // value; e.g. key_video_camera_type with 3 fails here because intDef is {0, 1, 2}.
            if (modifier.intDef().length > 0 && !ArrayUtils.contains(modifier.intDef(), (int) value)) {
                throw new IllegalArgumentException(name.toUpperCase() + " target value illegal, please use " + Arrays.toString(modifier.intDef()));
            }

            // E.g. key_video_encode_mode accepts only the MEDIA_CODEC_HARDWARE or
            // MEDIA_CODEC_SOFTWARE strings; a key with an empty stringDef takes any String.
            if (modifier.stringDef().length > 0 && !ArrayUtils.contains(modifier.stringDef(), value)) {
                throw new IllegalArgumentException(name.toUpperCase() + " target value illegal, please use " + Arrays.toString(modifier.stringDef()));
            }
        }

        // A repeated set for the same key overwrites the earlier value.
        this.mParameters.put(name, value);
    }

    public final Object getObject(String name) {
        return this.mParameters.get(name);
    }

    public final String getString(String name) {
        return (String) this.mParameters.get(name);
    }

    public final boolean containsKey(String name) {
        return this.mParameters.containsKey(name);
    }

    /**
     * Returns the map's live key view, so removals made through it change this instance.
     */
    public Set<String> keys() {
        return this.mParameters.keySet();
    }

    public void clear() {
        this.mParameters.clear();
    }

    public void removeParameters(String name) {
        this.mParameters.remove(name);
    }

    @Override
    public String toString() {
        StringBuilder flattened = new StringBuilder();
        // Entries come out in HashMap iteration order rather than insertion order, e.g.
        // "key_video_send_mode=1;key_audio_aec_enable=true" in either order.
        for (String k : this.mParameters.keySet()) {
            flattened.append(k);
            flattened.append("=");
            flattened.append(this.mParameters.get(k));
            flattened.append(";");
        }

        // drop the trailing separator
        if (flattened.length() > 0) {
            flattened.deleteCharAt(flattened.length() - 1);
        }
        // An empty map yields an empty string.
        return flattened.toString();
    }
}
