/*
 * Sub-stream encoding preference: favour motion (0) or fine detail (1).
 */
package com.netease.nertc.constant;

/**
 * 辅流编码偏好
 */
public interface NERtcSubStreamContentPrefer {
    int kNERtcSubStreamContentPreferMotion = 0; /**< 辅流传递运动画面  */
    int kNERtcSubStreamContentPreferDetails = 1; /**< 辅流传递细节画面  */
}
