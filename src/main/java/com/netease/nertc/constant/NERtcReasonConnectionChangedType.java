/*
 * Reason codes, numbered 1 to 11, that explain why the connection state changed. They cover
 * leaving, room closing, kicks and timeouts, join progress and success, rejoin success, and
 * failures of the media layer, the signalling layer or the join request.
 */
package com.netease.nertc.constant;

public interface NERtcReasonConnectionChangedType {

    int kNERtcReasonConnectionChangedLeaveChannel = 1;          /**<  正常退出房间。 */

    int kNERtcReasonConnectionChangedChannelClosed = 2;         /**<  房间被关闭  */

    int kNERtcReasonConnectionChangedBeKicked = 3;              /**<  被服务器踢出  */

    int kNERtcReasonConnectionChangedTimeOut = 4;               /**<  超时  */

    int kNERtcReasonConnectionChangedJoinChannel = 5;           /**<  加房间  */

    int kNERtcReasonConnectionChangedJoinSucceed = 6;           /**<  加房间成功  */

    int kNERtcReasonConnectionChangedReJoinSucceed = 7;         /**<  重连成功  */

    int kNERtcReasonConnectionChangedMediaConnectionDisconnected = 8;/**< 成功加入房间，但是媒体层断开 */


    int kNERtcReasonConnectionChangedSignalDisconnected = 9;/**< 进入房间成功，但是信令层断开 */

    /**
     * Code 10 covers a failed channel request in the large-room mode, while 11 is the general join
     * failure.
     */
    int kNERtcReasonConnectionChangedRequestChannelFailed = 10;  /**< 加房间失败，申请房间失败（针对万人模式） */

    int kNERtcReasonConnectionChangedJoinChannelFailed = 11;     /**< 加房间失败 */
}
