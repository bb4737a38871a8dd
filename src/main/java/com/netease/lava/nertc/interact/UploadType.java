package com.netease.lava.nertc.interact;

/**
 * Which files an upload request sends.
 */
public enum UploadType {
    /**
     * The SDK's log files.
     */
    LOG,
    /**
     * The audio dump files.
     */
    AUDIO_DUMP
}
