package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.impl.RtcKey;
import com.netease.lava.nertc.impl.RtcParameters;

/**
 * Parameters for {@link NERtc#setParameters(NERtcParameters)}. Each key carries the type of its
 * value; a value is checked by {@link RtcParameters} when it is set, and a wrong type or a value
 * outside the key's allowed values throws {@link IllegalArgumentException}.
 */
public class NERtcParameters {

    /**
     * Whether to enable the built-in data encryption. Boolean.
     */
    public static final RtcKey<Boolean> KEY_DATA_ENCRYPT_MODE =
            new RtcKey<>(RtcParameters.KEY_DATA_ENCRYPT_MODE, Boolean.class);

    /**
     * Video encoding: {@link RtcParameters#MEDIA_CODEC_HARDWARE} or
     * {@link RtcParameters#MEDIA_CODEC_SOFTWARE}.
     */
    public static final RtcKey<String> KEY_VIDEO_ENCODE_MODE =
            new RtcKey<>(RtcParameters.KEY_VIDEO_ENCODE_MODE, String.class);

    /**
     * Video decoding: {@link RtcParameters#MEDIA_CODEC_HARDWARE} or
     * {@link RtcParameters#MEDIA_CODEC_SOFTWARE}.
     */
    public static final RtcKey<String> KEY_VIDEO_DECODE_MODE =
            new RtcKey<>(RtcParameters.KEY_VIDEO_DECODE_MODE, String.class);

    /**
     * Whether the local preview is mirrored. Boolean.
     */
    public static final RtcKey<Boolean> KEY_VIDEO_LOCAL_PREVIEW_MIRROR =
            new RtcKey<>(RtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, Boolean.class);

    /**
     * Camera type: 0, 1 or 2.
     */
    public static final RtcKey<Integer> KEY_VIDEO_CAMERA_TYPE =
            new RtcKey<>(RtcParameters.KEY_VIDEO_CAMERA_TYPE, Integer.class);

    /**
     * Whether audio prefers a bluetooth SCO device. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUDIO_BLUETOOTH_SCO =
            new RtcKey<>(RtcParameters.KEY_AUDIO_BLUETOOTH_SCO, Boolean.class);

    /**
     * Back-door configuration, a JSON object as a string.
     */
    public static final RtcKey<String> KEY_BACK_DOOR_CONFIGURE_INFO =
            new RtcKey<>(RtcParameters.KEY_BACK_DOOR_CONFIGURE_INFO, String.class);

    /**
     * Whether the server records audio. Boolean.
     */
    public static final RtcKey<Boolean> KEY_SERVER_RECORD_AUDIO =
            new RtcKey<>(RtcParameters.KEY_SERVER_RECORD_AUDIO, Boolean.class);

    /**
     * Whether the server records video. Boolean.
     */
    public static final RtcKey<Boolean> KEY_SERVER_RECORD_VIDEO =
            new RtcKey<>(RtcParameters.KEY_SERVER_RECORD_VIDEO, Boolean.class);

    /**
     * Server recording mode: 0, 1 or 2.
     */
    public static final RtcKey<Integer> KEY_SERVER_RECORD_MODE =
            new RtcKey<>(RtcParameters.KEY_SERVER_RECORD_MODE, Integer.class);

    /**
     * Whether the server records this user as the speaker. Boolean.
     */
    public static final RtcKey<Boolean> KEY_SERVER_RECORD_SPEAKER =
            new RtcKey<>(RtcParameters.KEY_SERVER_RECORD_SPEAKER, Boolean.class);

    /**
     * Acoustic echo cancellation on or off. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUDIO_AEC_ENABLE =
            new RtcKey<>(RtcParameters.KEY_AUDIO_AEC_ENABLE, Boolean.class);

    /**
     * Automatic gain control on or off. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUDIO_AGC_ENABLE =
            new RtcKey<>(RtcParameters.KEY_AUDIO_AGC_ENABLE, Boolean.class);

    /**
     * Noise suppression on or off. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUDIO_NS_ENABLE =
            new RtcKey<>(RtcParameters.KEY_AUDIO_NS_ENABLE, Boolean.class);

    /**
     * AI noise suppression on or off. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUDIO_AI_NS_ENABLE =
            new RtcKey<>(RtcParameters.KEY_AUDIO_AI_NS_ENABLE, Boolean.class);

    /**
     * Whether external audio is mixed in. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUDIO_EXTERNAL_AUDIO_MIX =
            new RtcKey<>(RtcParameters.KEY_AUDIO_EXTERNAL_AUDIO_MIX, Boolean.class);

    /**
     * Whether all remote audio is subscribed on joining. Boolean.
     */
    public static final RtcKey<Boolean> KEY_AUTO_SUBSCRIBE_AUDIO =
            new RtcKey<>(RtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, Boolean.class);

    /**
     * Whether the local streams are published to the server. Boolean.
     */
    public static final RtcKey<Boolean> KEY_PUBLISH_SELF_STREAM =
            new RtcKey<>(RtcParameters.KEY_PUBLISH_SELF_STREAM, Boolean.class);

    /**
     * Video send mode: 0 to 3.
     */
    public static final RtcKey<Integer> KEY_VIDEO_SEND_MODE =
            new RtcKey<>(RtcParameters.KEY_VIDEO_SEND_MODE, Integer.class);

    /**
     * Address of the media server to connect to. String.
     */
    public static final RtcKey<String> KEY_MEDIA_SERVER_URI =
            new RtcKey<>(RtcParameters.KEY_MEDIA_SERVER_URI, String.class);

    private final RtcParameters mParameters = new RtcParameters();

    public void setBoolean(RtcKey<Boolean> key, boolean value) {
        mParameters.setBoolean(key.getName(), value);
    }

    /**
     * Throws when the key was not set.
     */
    public boolean getBoolean(RtcKey<Boolean> key) {
        return mParameters.getBoolean(key.getName());
    }

    public void setInteger(RtcKey<Integer> key, int value) {
        mParameters.setInteger(key.getName(), value);
    }

    /**
     * Throws when the key was not set.
     */
    public int getInteger(RtcKey<Integer> key) {
        return mParameters.getInteger(key.getName());
    }

    public void setString(RtcKey<String> key, String value) {
        mParameters.setString(key.getName(), value);
    }

    /**
     * Null when the key was not set.
     */
    public String getString(RtcKey<String> key) {
        return mParameters.getString(key.getName());
    }

    /**
     * The untyped store the values are kept in.
     */
    public RtcParameters getRawParameters() {
        return mParameters;
    }

    @Override
    public String toString() {
        return mParameters.toString();
    }
}
