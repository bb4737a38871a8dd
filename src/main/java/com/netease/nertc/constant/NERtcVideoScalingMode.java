package com.netease.nertc.constant;

/**
 * 视频编码前的画面裁剪方式.
 */
public interface NERtcVideoScalingMode {

    /**
     * 调整画面适应编码分辨率，调整画面长宽比和设置分辨率保持一致，远端看到的画面可能为黑边(此模式不改变编码分辨率).
     */
    int kNERtcVideoScaleFit = 0;
    /**
     * 调整画面适应编码分辨率，调整画面可能会拉伸(此模式不改变编码分辨率).
     */
    int kNERtcVideoScaleFullFill = 1;
    /**
     * 调整编码分辨率，画面裁剪适应编码分辨率.
     */
    int kNERtcVideoScaleCropFill = 2;

}
