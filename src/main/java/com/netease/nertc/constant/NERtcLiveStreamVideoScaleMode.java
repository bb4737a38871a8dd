package com.netease.nertc.constant;

/**
 * 旁路推流同分辨率模式
 */
public interface NERtcLiveStreamVideoScaleMode {
    /**
     * An unset scale mode, 0, means fit; crop fill is 1.
     */
    int kNERtcLsModeVideoScaleFit = 0; /**< 适应模式 默认模式 画面白边  */
    int kNERtcLsModeVideoScaleCropFill = 1; /**< 填充模式 画面全屏 画面压缩  */
}
