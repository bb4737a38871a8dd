package com.netease.lava.nertc.sdk.live;

/**
 * A live stream task: the channel's streams pushed to a streaming URL.
 */
public class NERtcLiveStreamTaskInfo {

    /**
     * What the live stream carries.
     */
    public enum NERtcLiveStreamMode {
        /**
         * Mixed video and audio.
         */
        kNERtcLsModeVideo,
        /**
         * Audio only.
         */
        kNERtcLsModeAudio
    }

    /**
     * The task's id.
     */
    public String taskId;

    /**
     * The push URL.
     */
    public String url;

    /**
     * Whether the server records the live stream.
     */
    public boolean serverRecordEnabled;

    /**
     * Must not be null.
     */
    public NERtcLiveStreamMode liveMode = NERtcLiveStreamMode.kNERtcLsModeVideo;

    /**
     * The layout of the mixed picture; optional.
     */
    public NERtcLiveStreamLayout layout;
}
