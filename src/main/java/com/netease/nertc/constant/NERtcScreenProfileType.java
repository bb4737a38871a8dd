package com.netease.nertc.constant;

/**
 * 视频格式
 */
public interface NERtcScreenProfileType {

    /**
     码率：100K 自适应码率
     */

    int kNERtcScreenProfile240P = 0;
    /**
     码率：600K 自适应码率
     */
    int kNERtcScreenProfile480P = 1;
    /**
     码率：1200K 自适应码率
     */
    int kNERtcScreenProfileHD720P = 2;
    /**
     码率：2700K 自适应码率
     */
    int kNERtcScreenProfileHD1080P = 3;
    /**
     除以上模式的的其他分辨率，调用NERtcScreenConfig 里面的API 进行设置
     */
    int kNERtcScreenProfileCustom = 4;

    /**
     * MAX equals 3, the 1080P value, so Custom (4) lies above it.
     */
    int kNERtcScreenProfileMAX = 3;
}
