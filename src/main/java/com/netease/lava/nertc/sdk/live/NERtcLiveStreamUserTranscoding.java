package com.netease.lava.nertc.sdk.live;

/**
 * One user's video on a live stream's canvas. Position (from the top left corner) and size are in
 * pixels.
 */
public class NERtcLiveStreamUserTranscoding {

    /**
     * How the video is fitted into its area.
     */
    public enum NERtcLiveStreamVideoScaleMode {
        /**
         * Fit the whole video, leaving borders.
         */
        kNERtcLsModeVideoScaleFit,
        /**
         * Fill the area, cropping the video.
         */
        kNERtcLsModeVideoScaleCropFill
    }

    public long uid;

    public boolean videoPush = true;

    public boolean audioPush = true;

    public NERtcLiveStreamVideoScaleMode adaption = NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;

    public int x;

    public int y;

    public int width;

    public int height;
}
