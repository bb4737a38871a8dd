/*
 * Channel profile codes that choose communication (0) or live-broadcasting (1) mode.
 */
package com.netease.nertc.constant;

/**
 * 房间场景 对应不同的编码模式
 */
public interface NERtcChannelProfileType {
    int kNERtcChannelProfileCommunication = 0;      /**<  通信模式  */
    int kNERtcChannelProfileLiveBroadcasting = 1;   /**<  直播模式  */
}
