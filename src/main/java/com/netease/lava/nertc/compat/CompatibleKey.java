/*
 * Declares the fixed set of compatibility setting keys and checks raw values against them. Each
 * public Key constant carries a Compatible annotation giving its target type, element type and
 * accepted values. The static block reads these annotations by reflection into a map from key
 * string to annotation. VERIFIER uses that map to pass a value through
 * CompatiblePolicy.checkAcceptableThenConvert. A key string missing from the map, or a value the
 * policy rejects, comes back as null, so callers get either a converted value or null.
 */
package com.netease.lava.nertc.compat;

import com.netease.lava.nertc.compat.core.CompatiblePolicy;
import com.netease.lava.nertc.compat.parser.Parser;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Holds only static members and is abstract, so it cannot be instantiated directly; it serves as
 * the namespace and registry for the keys.
 */
public abstract class CompatibleKey {

    /**
     * Wraps the dotted key string used for lookup; collection marks keys whose value is a map of
     * sub-settings, as with the two audio profile keys.
     */
    public static class Key {
        public final String key;
        public final boolean collection;

        public Key(String key) {
            this(key, false);
        }

        /**
         * A null or empty name is rejected here, so every Key has a non-empty key string to use in
         * the map and in lookups.
         */
        public Key(String key, boolean collection) {
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException("Invalid key");
            }
            this.key = key;
            this.collection = collection;
        }

        /**
         * Equality looks only at the key string, so two Keys with the same name but different
         * collection flags compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Key) {
                Key rhs = (Key) obj;
                return key.equals(rhs.key);
            }
            return false;
        }

        @Override
        public String toString() {
            return key;
        }
    }

    ////////////////////////////////////////////////// 网络相关
    /**
     * 是否需要添加内部的turn server
     */
    @CompatiblePolicy.Compatible
    public static final Key KEY_NET_SERVER_TURN = new Key("net.server.turn");

    ////////////////////////////////////////////////// 视频编解码相关
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_ENCODE_TYPE = new Key("video.encoder.type");

    /**
     * Without a target, the annotation defaults to STRING, so this value is kept as text; the same
     * holds for the turn-server and decoder-name keys.
     */
    @CompatiblePolicy.Compatible
    public static final Key KEY_VIDEO_HW_ENCODER_NAME = new Key(
        "video.hw_encoder.name");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_YUV_COLOR_FORMAT = new Key(
        "video.hw_encoder.yuv.color");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_SURFACE_COLOR_FORMAT = new Key(
        "video.hw_encoder.surface.color");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_PROFILE = new Key(
        "video.hw_encoder.profile");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_LEVEL = new Key(
        "video.hw_encoder.level");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_KEYFRAME_INTERVAL_SEC = new Key(
        "video.hw_encoder.keyFrame.interval.sec");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_FORCE_KEYFRAME_INTERVAL_MS = new Key(
        "video.hw_encoder.force.keyFrame.interval.ms");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_ENCODER_INIT_DROPFRAME_COUNT = new Key(
        "video.hw_encoder.init.dropFrame.count");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_ENCODE_PRESET = new Key(
        "videoEncodeParam.preset");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_ENCODE_PROFILE = new Key(
        "videoEncodeParam.profile");

    ////////////////////////////////////////////////// 视频解码相关
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_DECODE_TYPE = new Key("video.decoder.type");

    @CompatiblePolicy.Compatible
    public static final Key KEY_VIDEO_HW_DECODER_NAME = new Key(
        "video.hw_decoder.name");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_COLOR_FORMAT = new Key(
        "video.hw_decoder.color");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_FLAG = new Key(
        "video.hw_decoder.flag");

    /**
     * BOOL keys ignore any accepts list; whatever the converter turns into a Boolean is returned.
     */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.BOOL)
    public static final Key KEY_HW_DECODER_TEXTURE = new Key(
        "video.hw_decoder.texture");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_COUNT_MAX = new Key(
        "video.hw_decoder.count.max");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_HW_DECODER_INIT_DROPFRAME_COUNT = new Key(
        "video.hw_decoder.init.dropFrame.count");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.STRING)
    public static final Key KEY_VIDEO_HW_DECODER_TYPE_NAME = new Key(
        "video.hw_decoder.type.name");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.BOOL)
    public static final Key KEY_VIDEO_HW_DECODER_MTK_SETVIDEOTALK = new Key(
        "vendor.video.hw_decoder.MTK.setVideoTalk");

    ////////////////////////////////////////////////// 视频采集相关
    /**
     * 摄像头接口类型
     */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_VIDEO_CAMERA_TYPE = new Key("video.camera.type");

    ////////////////////////////////////////////////// 音频处理模块(APM)相关
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_AEC_TYPE = new Key(
        "audio.aec.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_AEC_DELAY = new Key(
        "audio.aec.delay");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_AGC_TYPE = new Key(
        "audio.agc.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NS_TYPE = new Key(
        "audio.ns.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NS_LEVEL = new Key(
        "audio.ns.level");

    /**
     * FLOAT keys with no accepts list pass any value that converts to a Float.
     */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.FLOAT)
    public static final Key KEY_AUDIO_PREPROCESS_GAIN = new Key(
        "audio.preprocess_gain");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NOISE_GATE_NEAR = new Key(
        "audio.noise_gate_near");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NOISE_GATE_FAR = new Key(
        "audio.noise_gate_far");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_NOISEIN_TYPE = new Key(
        "audio.noisein.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_CHANGE_AEC_TYPE = new Key(
        "audio.changeaec.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_SUBMODULES_ENABLE = new Key(
        "audio.apm.submodules.enable");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_BLUETOOH_CHANGE = new Key(
        "audio.aos.bluetooh.change");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.FLOAT)
    public static final Key KEY_AUDIO_AEC_NLP_VALUE = new Key(
        "audio.apm.aec.nlp.value");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.FLOAT)
    public static final Key KEY_AUDIO_FAR_FIXED_GAIN = new Key("audio.far.fixed.gain");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_SAGC_TYPE = new Key("audio.apm.sagc.type");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_CNG_LEVEL = new Key("audio.apm.cng.level");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_IO_MODE = new Key(
        "audio.aos.io_mode");

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_APM_HOW_LING_ENABLE = new Key("audio.apm.howling.enable");

    /**
     * 营造不同场景的音频效果
     */
    @CompatiblePolicy.Compatible(accepts = {"-2", "-1", "0", "1", "2", "3"}, target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_MODE = new Key(
        "audio.aos.mode");

    /**
     * 设置播放时音频流类型
     */
    @CompatiblePolicy.Compatible(accepts = {"0", "1", "2", "3", "4", "5"}, target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_PLAYOUT_STREAM_TYPE = new Key(
        "audio.aos.tracktype");

    /**
     * 设置录音音频流类型
     */
    @CompatiblePolicy.Compatible(accepts = {"0", "1", "3", "2", "4", "5", "6", "7", "8", "9"}, target = CompatiblePolicy.Type.INT)
    public static final Key KEY_AUDIO_RECORDER_SOURCE = new Key(
        "audio.aos.recordertype");

    /**
     * For collection keys the policy turns a JSONObject value into a map, and any other non-null
     * value into an empty map.
     */
    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_AUDIO_PROFILE_VOIP = new Key("audio.profile.voip", true);

    @CompatiblePolicy.Compatible(target = CompatiblePolicy.Type.COLLECTION)
    public static final Key KEY_AUDIO_PROFILE_MUSIC = new Key("audio.profile.music", true);

    /**
     * Maps each annotated Key's string to its annotation; it is filled once by the static block
     * below and only read afterwards.
     */
    private static final HashMap<String, CompatiblePolicy.Compatible> sKeys
        = new HashMap<>();

    static {
        // This block runs after every Key constant above is assigned, because static initializers
        // execute in textual order; if it were placed above the constants, it would read null
        // fields.
        Field[] fields = CompatibleKey.class.getDeclaredFields();
        CompatiblePolicy.Compatible item;
        for (Field field : fields) {
            // Fields of other types, such as sKeys and VERIFIER, are skipped. getDeclaredFields
            // gives no guaranteed order, so if two constants shared a key string, which annotation
            // is kept is unspecified.
            if (field.getType() != Key.class) {
                continue;
            }
            item = field.getAnnotation(CompatiblePolicy.Compatible.class);
            if (item != null) {
                try {
                    // field.get(null) reads the static field's Key instance, whose string becomes
                    // the map key.
                    field.setAccessible(true);
                    sKeys.put(((Key) field.get(null)).key, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: for "audio.aos.mode" with value "2", if TypeConverter yields 2, that value is in
     * the accepts list and Integer 2 is returned. A value of 7 is outside the list and gives null,
     * as does any key string not in sKeys.
     */
    public static final Parser.KeyVerifier VERIFIER = new Parser.KeyVerifier() {
        @Override
        public Object onVerify(String key, Object value) {
            if (sKeys.containsKey(key)) {
                return CompatiblePolicy.checkAcceptableThenConvert(value, sKeys.get(key));
            }
            return null;
        }
    };

    /**
     * Shorthand for VERIFIER.onVerify, with the same null results.
     */
    public static Object verify(String key, Object value) {
        return VERIFIER.onVerify(key, value);
    }
}
