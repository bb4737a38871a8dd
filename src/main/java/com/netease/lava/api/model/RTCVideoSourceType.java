package com.netease.lava.api.model;

/**
 * These are compile-time string constants that get inlined into callers, so changing one means
 * recompiling them.
 */
public interface RTCVideoSourceType {
    /** Video provided by the app program captured from camera。*/
    String SOURCE_VIDEO = "video-default";
    /** Video provided by the app program external captured */
    String SOURCE_EXTERNAL_VIDEO = "video-external-default";
    /** Screen sharing video provided by the application */
    String SOURCE_SCREEN = "screen-share-default";
}
