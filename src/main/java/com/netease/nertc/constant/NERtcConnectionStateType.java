/*
 * Connection state codes numbered 1 to 5: disconnected, connecting, connected, reconnecting and
 * failed. A failed state is to be handled like a disconnect, with all reconnect handling redone.
 */
package com.netease.nertc.constant;

/**
 * 网络连接状态
 */
public interface NERtcConnectionStateType {
    int kNERtcConnectionStateDisconnected = 1; /**< 网络连接断开，此时SDK相当于处于未初始化状态，不能发起呼叫和接听 */
    int kNERtcConnectionStateConnecting = 2;   /**< 连接IM服务器中, 无法发送及接收数据*/
    int kNERtcConnectionStateConnected = 3;    /**< 网络连接已建立，通道已经建立，数据发送及接收正常，SDK当然具备呼叫/接听能力 */
    int kNERtcConnectionStateReconnecting = 4; /**< 自动重连中  */
    int kNERtcConnectionStateFailed = 5;       /**< 连接失败 ，这种状态，需要作为已断开做好重连后的全部处理  */
}
