/*
 * Modes for raw audio frames handed to callbacks: read-only (0, the default) or read-write (1).
 */
package com.netease.nertc.constant;

/**
 * 代理回调音频频帧对象的操作模式
 */
public interface NERtcRawAudioFrameOpModeType {
    int kNERtcRawAudioFrameOpModeReadOnly = 0; /**< 只读, 用户不能对读取的数据修改[默认]  */
    int kNERtcRawAudioFrameOpModeReadWrite = 1; /**<  读写，用户能修改数据  */
}
