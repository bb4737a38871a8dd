/*
 * Audio scenario codes: default (0), speech (1) and music (2).
 */
package com.netease.nertc.constant;

/**
 * 音频场景类型
 */
public interface NERtcAudioScenarioType {
    int kNERtcAudioScenarioDefault = 0; /**< 默认模式  */
    int kNERtcAudioScenarioSpeech = 1;  /**<  语音模式 */
    int kNERtcAudioScenarioMusic = 2;   /**<  音乐模式 */
}
