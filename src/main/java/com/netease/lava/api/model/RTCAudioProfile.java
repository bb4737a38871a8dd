/*
 * Integer codes for the channel profile, plus a static toString that names them for logs.
 */
package com.netease.lava.api.model;

public interface RTCAudioProfile {
    int CHANNEL_PROFILE_DEFAULT = 0;
    int CHANNEL_PROFILE_HIGH_QUALITY_MUSIC = 1;
    int CHANNEL_PROFILE_HIGH_QUALITY_MUSIC_ADAPTIVE = 2;

    /**
     * Maps 0, 1 and 2 to their names. Any other value prints as "Unknown:" followed by the number,
     * so 5 gives "Unknown:5".
     */
    static String toString(int profile){
        switch (profile){
            case CHANNEL_PROFILE_DEFAULT: return "DEFAULT";
            case CHANNEL_PROFILE_HIGH_QUALITY_MUSIC: return "HIGH_QUALITY_MUSIC";
            case CHANNEL_PROFILE_HIGH_QUALITY_MUSIC_ADAPTIVE: return "HIGH_QUALITY_MUSIC_ADAPTIVE";
            default: return "Unknown:"+profile;
        }
    }
}
