/*
 * Crop aspect ratios: 16:9 (1), 4:3 (2) and 1:1 (3), and the default (0) also crops to 4:3.
 */
package com.netease.nertc.constant;

/**
 * 视频裁剪模式枚举定义
 */
public interface NERtcVideoCropMode {
    int kNERtcVideoCropModeDefault = 0;  /**< 默认裁剪模式，裁剪比例为4：3  */
    int kNERtcVideoCropMode16x9 = 1;     /**< 裁剪比例为16：9  */
    int kNERtcVideoCropMode4x3  = 2;     /**< 裁剪比例为4：3  */
    int kNERtcVideoCropMode1x1  = 3;     /**< 裁剪比例为1：1  */
}
