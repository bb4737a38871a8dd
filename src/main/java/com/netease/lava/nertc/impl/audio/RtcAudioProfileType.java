/*
 * Integer constants naming the audio profiles, numbered 0 to 6. The interface only groups them,
 * and callers read them as RtcAudioProfileType.RtcAudioProfileDefault and so on.
 */
package com.netease.lava.nertc.impl.audio;

public interface RtcAudioProfileType {
    int RtcAudioProfileDefault = 0;                     //默认
    int RtcAudioProfileStandard = 1;                    //普通
    int RtcAudioProfileStandardExtend = 2;              //普通扩展
    int RtcAudioProfileMiddleQuality = 3;               //中等质量
    int RtcAudioProfileMiddleQualityStereo = 4;         //中等质量双声道
    int RtcAudioProfileHighQuality = 5;                 //高质量
    int RtcAudioProfileHighQualityStereo = 6;           //高质量双声道
}
