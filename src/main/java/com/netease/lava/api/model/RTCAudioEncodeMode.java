/*
 * Integer codes for the audio encode mode, the same 0, 1 and -1 values that
 * RTCAudioProfileParam.audioEncodeMode documents, and 0 is that field's starting value.
 */
package com.netease.lava.api.model;

//音频编码模式
public interface RTCAudioEncodeMode {
    // kAudioEncodeMode_Voip模式会自动根据channels数来转换为kAudioEncodeMode_Music模式
    // 也就是仍然声明为Voip模式，但是channels>1的话，在SDK内部会自动转换为
    // kAudioEncodeMode_Music_highbitrate编码配置进行编码，从而实现高品质/立体声的目的
    int kAudioEncodeModeVoip = 0;
    int kAudioEncodeModeAudio = 1;
    // 无效值
    int kAudioEncodeModeInvalid = -1;
}
