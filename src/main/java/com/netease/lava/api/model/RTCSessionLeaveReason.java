package com.netease.lava.api.model;

/**
 * 会话离开原因
 *
 */

public interface RTCSessionLeaveReason {
    /**
     * 正常退出
     */
    int kRtcSessionLeaveNormal = 0;

    /**
     * failover时导致退出
     */
    int kRtcSessionLeaveForFailOver = 1;

    /**
     * 升级时导致退出
     */
    int kRtcSessionLeaveUpdate = 2;

    /**
     * 踢出导致退出
     */
    int kRtcSessionLeaveForKick = 3;

    /**
     * 超时导致退出
     */
    int kRtcSessionLeaveTimeOut = 4;
}
