package com.netease.lava.api.model;

/**
 * RTC Result
 *
 */

public interface RTCResult {

    /**
     * No error.
     */
    int kNoError = 0;

    /**
     * Zero is the only success value and every error code is negative. Interface constants are
     * compile-time constants, so callers inline them; changing a number needs callers rebuilt.
     */
    int kErrorNotInitialized = -100000;

    /**
     * Fatal error.
     */
    int kErrorFatal = -1;

    /**
     * Memory is not enough.
     */
    int kErrorOutOfMemory = -2;

    /**
     * Invalid parameter.
     */
    int kErrorInvalidParam = -3;

    /**
     * Action is not supported.
     */
    int kErrorNotSupported = -4;

    /**
     * Current object's state is invalid.
     */
    int kErrorInvalidState = -5;

    /**
     * Resource is not enough.
     */
    int kErrorLackOfResource = -6;

    int kErrorInvalidIndex = -7;

    int kDeviceNotFound = -8;    //指定的AudioDevice或VideoDevice未找到

    /**
     * Invalid device source id.
     *
     * Summary:
     * 1.设置的id未从getDeviceCount获取;
     *
     */
    int kErrorInvalidDeviceSourceID = -9;

    /**
     * Invalid video profile.
     *
     * Summary:
     * 1.未设置videoProfile；
     * 2.异常的videoProfile值，请按NERTCVideoConstants.h中的枚举值设置
     *
     * Solution:
     * 1.请按NERTCVideoConstants.h中的枚举值设置Profile
     */
    int kErrorInvalidVideoProfile = -10;

    /**
     * Failed to create a device source.
     *
     * Summary:
     * 1.设备源创建失败，请与抄送相关同事
     *
     */
    int kErrorCreateDeviceSourceFail = -11;

    /**
     * Invalid render
     */
    int kErrorInvalidRender = -12;

    /**
     * The device preview has started.
     *
     * Summary:
     * 未调用stopVideoDevice关闭设备预览，重复调用startVideoDevicePreview
     *
     */
    int kErrorDevicePreviewAlreadyStarted = -13;

    /**
     * Failed to send data: data is being sent.
     *
     * Summary:
     * 连续的发送自定义传输通道数据
     *
     * Solution:
     * 1.在上次sendCustomTransmitData未获取到返回值前，不可调用sendCustomTransmitData
     */
    int kErrorTransmitPendding = -14;

    /**
     * General errors use -1 to -17, room and session errors start at -100, and connection and
     * stream errors at -200. New codes belong in the matching block.
     */
    int kErrorConnectFail = -15;

    int kErrorCreateDumpFileFail = -16;

    int kErrorStartDumpFail = -17;

    /**
     * The user has entered the room. Leaving the room is required before calling joinRoom.
     *
     * Summary:
     * 已join房间的情况下，重复join房间
     *
     * Solution:
     * 1.检查业务逻辑，若已join，需要先leaveRoom
     */
    int kErrorRoomAlreadyJoined = -100;

    int kErrorRoomNotJoined = -101;

    /**
     * The room was exited; you cannot leave or unpublish streams.
     *
     * Summary:
     * 未join房间的情况下，重复leaverRoom
     *
     * Solution:
     * 1.检查业务逻辑，已leaveRoom了，就不要再leaveRoom
     */
    int kErrorRoomRepleatedlyLeave = -102;

    /**
     * Failed to make the room request.
     */
    int kErrorRequestJoinRoomFail = -103;

    /**
     * The session does not exist.
     */
    int kErrorSessionNotFound = -104;

    /**
     * The user does not exist.
     */
    int kErrorUserNotFound = -105;

    /**
     * Invalid userID.
     */
    int kErrorInvalidUserID = -106;

    /**
     * The media session does not exist.
     *
     * Summary:
     * 1.业务未调用so层joinChannel接口;
     * 2.so层崩溃，是否配置了Minidump等，请检查
     *
     */
    int kErrorMediaNotStarted = -107;

    /**
     * Ends the -100 block at -108. The next block starts at -200, not -109.
     */
    int kErrorSourceNotFound = -108;

    /**
     * The connection does not exist.
     */
    int kErrorConnectionNotFound = -200;

    /**
     * The stream does not exist.
     */
    int kErrorStreamNotFound = -201;

    /**
     * Failed to add a track.
     */
    int kErrorAddTrackFail = -202;

    int kErrorTrackNotFound = -203;

    /**
     * Media server connection failed.
     */
    int kErrorMediaConnectionDisconnected = -204;

    /**
     * Signal connection failed.
     */
    int kErrorSignalDisconnected = -205;

    /**
     * The server-side codes continue the -200 block after the disconnect codes. Keep each value
     * distinct, since callers compare against the number.
     */
    int kErrorServerKicked = -206;

    int kErrorKickedForRoomClosed = -207;

}
