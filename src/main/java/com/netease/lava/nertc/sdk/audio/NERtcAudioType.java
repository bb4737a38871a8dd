package com.netease.lava.nertc.sdk.audio;

/**
 * The sample type of raw audio.
 */
public enum NERtcAudioType {
    /**
     * 16-bit PCM.
     */
    kNERtcAudioTypePCM16(com.netease.nertc.constant.NERtcAudioType.kNERtcAudioTypePCM16);

    private final int code;

    NERtcAudioType(int code) {
        this.code = code;
    }

    /**
     * @return the type with the engine's code, or null for an unknown code
     */
    public static NERtcAudioType find(int code) {
        for (NERtcAudioType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
