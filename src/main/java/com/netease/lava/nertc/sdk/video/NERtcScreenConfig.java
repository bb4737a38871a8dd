package com.netease.lava.nertc.sdk.video;

/**
 * The encoding config of the screen share (sub-stream).
 */
public class NERtcScreenConfig {

    /**
     * What the encoding favours.
     */
    public enum NERtcSubStreamContentPrefer {
        /**
         * Smooth motion.
         */
        CONTENT_PREFER_MOTION,
        /**
         * Sharp details.
         */
        CONTENT_PREFER_DETAILS
    }

    /**
     * The screen profile: 1 (240P), 2 (480P), 3 (720P) or 4 (1080P).
     */
    public int videoProfile = 3;

    /**
     * The frame rate, not null.
     */
    public NERtcVideoConfig.NERtcVideoFrameRate frameRate =
            NERtcVideoConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;

    /**
     * The bitrate in kbps.
     */
    public int bitrate;

    public NERtcSubStreamContentPrefer contentPrefer = NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
}
