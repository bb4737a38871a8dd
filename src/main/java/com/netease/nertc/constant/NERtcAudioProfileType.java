package com.netease.nertc.constant;

/**
 *  音质模式
 */
public interface NERtcAudioProfileType {
    /**
     * Zero leaves the profile unset. Values 1 to 6 name concrete profiles, with stereo variants at
     * 4 and 6.
     */
    int kNERtcAudioProfileDefault = 0;  /**< 不设置 */
    int kNERtcAudioProfileStandard = 1; /**< 标准音质  */
    int kNERtcAudioProfileStandardExtend = 2; /**< 标准扩展音质  */
    int kNERtcAudioProfileMiddleQuality = 3; /**< 中音质 */
    int kNERtcAudioProfileMiddleQualityStereo = 4; /**< 中音质 双声道  */
    int kNERtcAudioProfileHighQuality = 5; /**< 高音质 单声道  */
    int kNERtcAudioProfileHighQualityStereo = 6; /**< 高音质 双声道  */
}
