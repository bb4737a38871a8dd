package com.netease.lava.nertc.sdk.stats;

/**
 * The volume of one remote user.
 */
public class NERtcAudioVolumeInfo {

    public long uid;

    public int volume;
}
