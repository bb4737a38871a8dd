package com.netease.lava.api.model;

/**
 * RTCSyncFinishType
 *
 */

public interface RTCSyncFinishType {

    /**
     * （基本）的音视频流数据已经同步完毕。
     */
    int kRtcSyncRemoteInfoFinished = 0;


    /**
     * 详细的音视频流数据已经同步完毕。
     */
    int kRtcSyncRemoteDetailInfoFinished = 1;

}
