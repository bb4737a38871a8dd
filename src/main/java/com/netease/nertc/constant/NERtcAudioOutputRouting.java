/*
 * Int codes for where audio output goes, from the default route (0) through headset, earpiece and
 * loudspeaker to a Bluetooth device (4).
 */
package com.netease.nertc.constant;

/**
 * 音频输出设备
 */
public interface NERtcAudioOutputRouting {
    int kNERtcAudioOutputRoutingDefault = 0;      /**<  Default   */
    int kNERtcAudioOutputRoutingHeadset = 1;      /**<  Headset   */
    int kNERtcAudioOutputRoutingEarpiece = 2;     /**<  Earpiece  */
    int kNERtcAudioOutputRoutingLoudspeaker = 3;  /**<  Loudspeaker  */
    int kNERtcAudioOutputRoutingBluetooth = 4;    /**<  蓝牙设备  */
}
