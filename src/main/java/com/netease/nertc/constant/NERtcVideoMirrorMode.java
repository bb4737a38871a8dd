package com.netease.nertc.constant;

/**
 * 视频镜像模式.
 */
public interface NERtcVideoMirrorMode {

    /**
     * 自动模式（默认）：预览镜像、编码前不镜像、远端播放不镜像，非混流不镜像，混流镜像.
     */
    int kNERtcVideoMirrorModeAuto = 0;
    /**
     * 全部镜像：预览镜像、编码前镜像、远端播放镜像.
     */
    int kNERtcVideoMirrorModeEnabled = 1;
    /**
     * 全不镜像：预览不镜像、编码前不镜像、远端播放不镜像.
     */
    int kNERtcVideoMirrorModeDisabled = 2;

}
