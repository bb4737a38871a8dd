/*
 * Holds mutable per-user media state: audio flags, preview and external-video flags, up and down
 * status codes, and a map from string keys to VideoInfo records. Each VideoInfo carries one video
 * entry's flags, profiles, renderer, frame rates and screen-capture setup.
 */
package com.netease.lava.nertc.impl;

import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;

import java.util.HashMap;

class RtcUserInfo {
    static class VideoInfo {
        boolean isVideoStarted;
        boolean isVideoSubscribed;
        boolean isVideoMuted;

        int pubProfile = 2;
        int subProfile = 2;

        int maxProfile = -1;

        IVideoRender videoRender;

        int renderFps;
        int toRenderFps;

        String sourceId;
        NERtcVideoConfig videoConfig;
        NERtcScreenConfig screenConfig;
        Intent screenIntent;
        MediaProjection.Callback screenCallback;
        int videoType = 0;
    }

    long userId = -1;
    boolean isVideoPreview;
    boolean isExternalVideoStart;
    HashMap<String, VideoInfo> videoMap = new HashMap<>();
    boolean isAudioStarted;
    boolean isAudioSubscribed;
    boolean isAudioMuted;
    boolean isSpeakerphoneOn = true;
    int upStatus = 0;
    int downStatus = 0;

    /**
     * Resets userId to -1 and isSpeakerphoneOn to true, matching the field initializers, so a
     * cleared object looks freshly constructed; VideoInfo records are discarded rather than reset.
     */
    void clear() {
        this.userId = -1;
        this.isVideoPreview = false;
        this.isAudioStarted = false;
        this.isAudioSubscribed = false;
        this.isAudioMuted = false;
        this.isExternalVideoStart = false;
        this.isSpeakerphoneOn = true;
        this.upStatus = 0;
        this.downStatus = 0;
        this.videoMap.clear();
    }
}
