package com.netease.lava.nertc.sdk;

/**
 * An implementation must supply every method listed here, since none has a default body.
 * NERtcCallbackEx extends this interface, so an Ex instance can be passed wherever this type is
 * expected, as init does. Outcomes arrive as int result codes instead of exceptions. For example,
 * a join only succeeded if the resultCode in onJoinChannel reports success, and the same applies
 * to onLeaveChannel. User ids are longs, matching the uid parameters of joinChannel and
 * setupRemoteVideoCanvas.
 */
public interface NERtcCallback {

    /**
     * <p>Callback when current user join into channel.</p>
     * <p>Result code shows the possible failure reason.</p>
     *
     * @param resultCode Result code
     * @param channelId  Channel id
     * @param elapsed    Joined in channel of current user/time spent since called.
     */
    void onJoinChannel(int resultCode, long channelId, long elapsed);

    /**
     * <p>Callback when current user left from channel.
     *
     * @param resultCode Result code
     */
    void onLeaveChannel(int resultCode);

    /**
     * Callback when a remote user joined the channel.
     *
     * @param userId : The user id
     */
    void onUserJoined(long userId);

    /**
     * Callback when a remote user leave from channel.
     *
     * @param userId : The user id user.
     * @param reason : The reason of leaving channel,see {@link NERtcConstants.SessionLeaveReason}
     */
    void onUserLeave(long userId, int reason);

    /**
     * Callback for audio available of a specific user
     *
     * @param userId : Specific remote user id
     */
    void onUserAudioStart(long userId);

    /**
     * Callback for audio unavailable of a specific user</p>.
     *
     * @param userId : Specific remote user id
     */
    void onUserAudioStop(long userId);

    /**
     * The callback when remote user turned on the camera to send video image.
     * <p>
     * The SDK receiver the user to which sent the video image. Upon receiving this callback,
     * application must call the {@link NERtc#setupRemoteVideoCanvas(IVideoRender, long)} to render the user video.
     * use {@link NERtcCallbackEx#onFirstVideoFrameDecoded(long, int, int)} for feedback.
     * </p>
     * When the remote user calls {@link NERtc#enableLocalVideo(boolean)}
     * to maximum is send the video image, the current user will receive
     * the callback.
     * </p>
     *
     * @param userId  : User id of remote user, who send the stream.
     * @param maxProfile : The max profile of remote stream
     */
    void onUserVideoStart(long userId, int maxProfile);

    /**
     * The callback when remote user turned off the camera and stop to send video image.</p>
     * <p>The SDK receiver the user to which has stopped sending the video image. Upon receiving this callback,
     * application should clear the corresponding area of the rendering view to show the background image.</p>
     * <p>
     * When remote user calls {@link NERtc#enableLocalVideo(boolean)}
     * to maximum is send the video image, or muted video itself,
     * calls {@link NERtc#subscribeRemoteVideoStream(long, NERtcRemoteVideoStreamType, boolean)}}, current user will receive
     * the callback.
     * </p>
     *
     * @param userId : User id of remote user, who stop sending stream.
     */
    void onUserVideoStop(long userId);

    /**
     * Callback when SDK lost connection to server.
     *
     * @param reason : The reason of disconnection.
     */
    void onDisconnect(int reason);

    /**
     * Callback when current user join channel with role LIVE_BROADCASTER/LIVE_AUDIENCE
     *
     * @param oldRole Old role {@link NERtcLiveRtcContant#Role} before invoke setClientRole.
     * @param newRole The current role {@link NERtcLiveRtcContant#Role} in channel.
     */
    void onClientRoleChange(int oldRole, int newRole);

}
