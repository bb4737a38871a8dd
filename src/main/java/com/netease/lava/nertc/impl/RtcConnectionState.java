/*
 * Defines connection states numbered 1 to 5, and the reasons for a state change numbered 1 to 11,
 * all as plain ints.
 */
package com.netease.lava.nertc.impl;

/**
 * Rtc引擎 连接状态
 */
public interface RtcConnectionState {

    // 连接状态
    //        ConnectionStateDisconnected：断开，初始状态。
    //        ConnectionStateConnecting：连接建立中，音视频连接在首次建立的过程中还没连接成功。
    //        ConnectionStateConnected：连接建立成功，处于该状态下的用户可以与 Server 端和其他客户端收发音视频数据。
    //        ConnectionStateReconnecting：重连中，加入房间后网络连接由于一些原因出现中断，则返回该状态，并自动重连。
    //        ConnectionStateFailed：连接失败，当用户失去连接后重连失败，表明连接最终失败。

    int ConnectionStateDisconnected = 1;
    /**
     * No state constant is 0, so a zero value matches no state.
     */
    int ConnectionStateConnecting = 2;
    int ConnectionStateConnected = 3;
    int ConnectionStateReconnecting = 4;
    int ConnectionStateFailed = 5;

    //连接状态变化的原因定义
    int kReasonConnectionChangedLeaveChannel = 1;                   //离开房间
    /**
     * Reason values reuse the range of the state values. For example, 3 is both
     * ConnectionStateConnected and kReasonConnectionChangedBeKicked, so a bare int must be read in
     * context as either a state or a reason.
     */
    int kReasonConnectionChangedChannelClosed = 2;                  //房间关闭
    int kReasonConnectionChangedBeKicked = 3;                       //被踢出房间
    int kReasonConnectionChangedTimeOut = 4;                        //断线重连超时
    int kReasonConnectionChangedJoinChannel = 5;                    //加入房间
    int kReasonConnectionChangedJoinSucceed = 6;                    //加入房间成功
    int kReasonConnectionChangedReJoinSucceed = 7;                  //重新加入房间成功
    int kReasonConnectionChangedMediaConnectionDisconnected = 8;    //媒体连接断开
    int kReasonConnectionChangedSignalDisconnected = 9;             //信令连接断开
    int kReasonConnectionChangedRequestChannelFailed = 10;          //请求房间失败
    int kReasonConnectionChangedJoinChannelFailed = 11;             //加入房间失败

}
