/*
 * Mutable record of one audio playback task, whose public fields are read and written directly by
 * its users.
 */
package com.netease.lava.nertc.impl.audio;

public class RtcAudioTask {

    public int type;

    //lava音量值
    public final static int LAVA_VOLUME = 255;

    public long taskId;
    public int externalId;
    public String path;
    public int loopCount = 1;
    //设置的循环次数
    public int settingLoopCount = loopCount;
    public boolean looped = false;
    public boolean sendEnabled = true;
    public boolean playbackEnabled = true;
    public boolean paused = false;
    public int sendVolume = 100;

    public int playbackVolume = 100;

    public long currentTimestampMs;
}
