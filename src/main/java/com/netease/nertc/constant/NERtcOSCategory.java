package com.netease.nertc.constant;

/**
 * 操作系统类别
 */
public interface NERtcOSCategory {
    /**
     * Numbering starts at 1, so 0 matches no operating system.
     */
    int kNERtcOSiOS = 1; /**<  iOS 操作系统  */
    int kNERtcOSAndroid = 2; /**<  Android 操作系统  */
    int kNERtcOSPC = 3;     /**<  PC 操作系统  */
    int kNERtcOSWebRTC = 4; /**<  webrtc 系统  */
}
