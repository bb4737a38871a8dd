/*
 * Recording layouts: main and sub streams recorded separately (0), mixed into one video (1), or
 * only one of them (2).
 */
package com.netease.nertc.constant;

/**
 * 录制流类型
 */
public interface NERtcRecordType {
    int kNERtcRecordTypeAll = 0; /**< 录制的为主辅流分别录制的视频和音频  */
    int kNERtcRecordTypeMix = 1; /**< 录制的为主辅流混合成同一视频并录制的视频和音频  */
    int kNERtcRecordTypeSingle = 2; /**< 录制的为主辅流的其中一路的视频和音频  */
}
