/*
 * Why a session ended: a normal leave (0), failover (1), a time update with resumed connection
 * (2), a kick (3) or a timeout (4).
 */
package com.netease.nertc.constant;

/**
 * Session 退出事件原因
 */
public interface NERtcSessionLeaveReason {
    int kNERtcSessionLeaveNormal = 0; /**<  正常离开  */
    int kNERtcSessionLeaveForFailOver = 1; /**<  故障转移导致离开  */
    int kNERtcSessionLeaveUpdate = 2;   /**<  时间更新，断点重连  */
    int kNERtcSessionLeaveForKick = 3;  /**<  被系统或者其他端踢出  */
    int kNERtcSessionLeaveTimeOut = 4;  /**<  超时导致断开连接   */
}
