package com.netease.nertc.constant;

/**
 * 摄像机类型
 */
public interface NERtcCameraType {
    /**
     * Zero is unknown; 1 and 2 are the numbered cameras.
     */
    int kNERtcCameraTypeUnknown = 0;   /**< 未知摄像机  */
    int kNERtcCameraType1 = 1;   /**< 摄像机1 一般为前置摄像头  */
    int kNERtcCameraType2 = 2;   /**< 摄像机2 一般为后置摄像头  */
}
