package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.nertc.util.IntegerReference;

import java.nio.ByteBuffer;

@Keep
public interface NERtcEngineEventHandler {
//**********************COMMON Callback*****************************************************************************/

    /**
     * 这个方法表示在 NERtcEngine 中发生了错误。
     *
     * @param errorCode 表示具体的错误代码
     *                  <p>
     */
    @CalledByNative
    public void onError(int errorCode, String msg);

    /**
     * 此方法表示在 NERtcEngine 中发生了警告。
     *
     * @param warnCode 表示具体的警告代码
     *                  <p>
     */
    @CalledByNative
    public void onWarning(int warnCode, String msg);

    /**
     * 从本端调用 leaveChannel 并成功离开频道后会回调到此接口，在此接口中会通知都释放了哪些硬件设备（摄像头等）
     *
     * @param how 释放硬件的方式。
     */
    @CalledByNative
    public void onReleasedHwResources(int how);

    /**
     * 在调用 joinChannel 并成功加入频道后，触发该回调方法。
     *
     * @param channelId        频道ID
     * @param accountId          用户 ID
     * @param errorCode          加入频道的结果
     * @param elapsed 从 joinChannel 开始到触发此回调所经历的时间（毫秒）
     */
    @CalledByNative
    public void onJoinChannel(long channelId, long accountId, int errorCode, long elapsed);

    /**
     * 当网络情况不好时出现重新连接服务器回调
     *
     * @param channelId ID
     * @param accountId      用户 ID
     */
    @CalledByNative
    public void onReconnectingStart(long channelId, long accountId);

    /**
     * 当网络连接状态改变时出现回调
     *
     * @param state  状态
     * @param reason 原因
     */
    @CalledByNative
    public void onConnectionStateChange(int state, int reason);

    /**
     * 在客户端断开服务器并重新加入后，触发该回调方法。
     *
     * @param channelId        频道ID
     * @param accountId          用户 ID
     * @param errorCode          错误码
     * @param elapsed 回调流逝的时间
     */
    @CalledByNative
    public void onRejoinChannel(long channelId, long accountId, int errorCode, long elapsed);

    /**
     * 如果调用了 leaveChannel 并成功离开频道，SDK 会触发该回调方法。
     *
     * @param errorCode 错误代码
     *                  <p>
     */
    @CalledByNative
    public void onLeaveChannel(int errorCode);

    /**
     * 用户从线上被踢时回调
     *
     * @param reason 原因
     */
    @CalledByNative
    public void onDisconnect(int reason);

    /**
     * 用户/主播身份切换回调
     *
     * @param oldRole 原来身份
     * @param newRole 目前身份
     */
    @CalledByNative
    public void onClientRoleChanged(int oldRole, int newRole);

    /**
     * 加入频道时回调
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onUserJoined(long accountId, String username);

    /**
     * 离开频道时回调
     *
     * @param accountId   远端用户 ID
     * @param userState   用户状态
     */
    @CalledByNative
    public void onUserLeft(long accountId, int userState);

    /**
     * 远端用户开启音频及接收远端用户/主播音频数据。
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onUserAudioStart(long accountId);

    /**
     * 远端用户停止或者禁用音频及接收远端用户/主播音频数据时回调。
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onUserAudioStop(long accountId);

    /**
     * 远程用户开启视频及接收远程用户/主播音频数据。
     *
     * @param accountId 远端用户 ID
     *                  <p>
     * @param maxProfile 大流分辨率类型
     */
    @CalledByNative
    public void onUserVideoStart(long accountId, int maxProfile);

    /**
     * 远程用户/主播停止或者禁用视频时回调。
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onUserVideoStop(long accountId);

    /**
     * 远程用户/主播开启共享桌面及接收远程用户/主播的视屏流媒体数据.
     *
     * @param accountId 远端用户 ID
     *                  <p>
     * @param maxProfile 大流分辨率类型
     */
    @CalledByNative
    public void onUserSubStreamVideoStart(long accountId, int maxProfile);

    /**
     * 远程用户停止共享桌面及接收远程用户/主播的视频流媒体数据
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onUserSubStreamVideoStop(long accountId);

    /**
     * 远端用户视频的profile发生改变时回调。
     *
     * @param accountId 远端用户ID。
     * @param maxProfile 大流最大分辨率。
     */
    @CalledByNative
    public void onUserVideoProfileUpdate(long accountId, int maxProfile);

    /**
     * 远端用户通知音频禁用或者不禁用音频数据时回调
     *
     * @param accountId 远端用户 ID
     * @param mute      禁用或者不禁用音频
     */
    @CalledByNative
    public void onUserAudioMute(long accountId, boolean mute);

    /**
     * 远端用户通知关闭视频或者取消关闭视频后回调
     *
     * @param accountId 远端用户 ID
     * @param mute      关闭或者取消关闭视频
     */
    @CalledByNative
    public void onUserVideoMute(long accountId, boolean mute);

    /**
     * 音频设备状态改变触发
     *
     * @param deviceName             设备名
     * @param deviceType             设备类型
     * @param deviceState  状态
     */
    @CalledByNative
    public void onAudioDeviceStateChanged(String deviceName, int deviceType, int deviceState);

    /**
     * 当本地设备改变后的，回调给用户最后设置的设备
     *
     * @param devicePath 设备地址
     * @param deviceType 设备类型
     */
    @CalledByNative
    public void onAudioDefaultDeviceChanged(String devicePath, int deviceType);

    /**
     * 音频路由改变时回调
     *
     * @param routing 音频路由
     */
    @CalledByNative
    public void onAudioDeviceRoutingDidChange(int routing);

    /**
     * 视频设备状态改变时触发
     *
     * @param deviceName 设备名称
     * @param deviceType 设备类型
     * @param deviceState     状态
     */
    @CalledByNative
    public void onVideoDeviceStateChanged(String deviceName, int deviceType, int deviceState);

    /**
     * 摄像头 对焦位置已改变回调，可用于开发者在 切换前后摄像头后做对焦位置缓存恢复
     *
     * @param x      焦点x坐标
     * @param y      焦点y坐标
     * @param width  摄像头宽 该参数只在android平台有效
     * @param height 摄像头高 该参数只在android平台有效
     */
    @CalledByNative
    public void onCameraFocusChanged(int x, int y, int width, int height);

    /**
     * 摄像头 曝光位置已改变回调，可用于开发者在 切换前后摄像头后做曝光位置缓存恢复
     *
     * @param x      焦点x坐标
     * @param y      焦点y坐标
     * @param width  摄像头宽 该参数只在android平台有效
     * @param height 摄像头高 该参数只在android平台有效
     */
    @CalledByNative
    public void onCameraExposureChanged(int x, int y, int width, int height);
//**********************COMMON Callback*****************************************************************************/

//**********************AV statics Callback*****************************************************************************/

    /**
     * 第一次接收到远程用户的第一帧音频
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onFirstAudioDataReceived(long accountId);

    /**
     * 第一次接收到远程用户的第一帧视频
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onFirstVideoDataReceived(long accountId);

    /**
     * 第一次接收到远程用户的第一帧音频并完成解码
     *
     * @param accountId 远端用户 ID
     */
    @CalledByNative
    public void onFirstAudioFrameDecoded(long accountId);

    /**
     * 第一次接收到远程用户的第一帧视频并完成解码
     *
     * @param accountId 远端用户 ID
     * @param width        大流视频宽度
     * @param height       大流视频高度
     */
    @CalledByNative
    public void onFirstVideoFrameDecoded(long accountId, int width, int height);

    /**
     * 开启自定义视频采集时，返回给用户视频数据
     *
     * @param i420Buffer         视频数据
     * @param width              视频宽
     * @param channelId          通道ID
     */
    @CalledByNative
    public void onCaptureVideoFrame(ByteBuffer i420Buffer, IntegerReference capacity, int width,
                                    int stride, int pixeFormat, int[] strides, int[] offsets, int channelId, IntegerReference timestamp);

    /**
     * 音乐状态改变的回调
     *
     * @param state 播放状态
     *                          <p>
     * @param errorCode         错误码
     */
    @CalledByNative
    public void onAudioMixingStateChanged(int state, int errorCode);

    /**
     * 当前mixing播放进度回调
     * @param timeStampMs 进度时间戳ms
     */
    @CalledByNative
    public void onAudioMixingTimestampUpdate(long timeStampMs);

    /**
     * 播放音效结束回调
     *
     * @param effectId 音效ID
     */
    @CalledByNative
    public void onAudioEffectFinished(int effectId);

    /**
     * 本地音频音量指示的回调
     *
     * @param volume 音量大小
     */
    @CalledByNative
    public void onLocalAudioVolumeIndication(int volume);

    /**
     * 远程音频音量指示的回调
     *
     * @param userInfos 其音量指示信息的远端用户信息数组
     * @param totalVolume  总音量
     */
    @CalledByNative
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] userInfos, int totalVolume, int type);

//**********************AV statics Callback*****************************************************************************/

//**********************Livestream Callback*****************************************************************************/
    /**
     * 添加旁路直播推流的结果回调
     *
     * @param taskId 任务taskId
     * @param url          推流地址
     * @param errorCode    错误码
     */
    @CalledByNative
    void onAddLiveStreamTask(String taskId, String url, int errorCode);

    /**
     * 更新旁路直播推流的结果回调
     *
     * @param taskId 任务taskId
     * @param url          推流地址
     * @param errorCode    错误码
     *                     <p>
     */
    @CalledByNative
    void onUpdateLiveStreamTask(String taskId, String url, int errorCode);

    /**
     * 取消旁路直播推流的结果回调
     *
     * @param taskId 任务taskId
     * @param errorCode    错误码
     *                     <p>
     */
    @CalledByNative
    public void onRemoveLiveStreamTask(String taskId, int errorCode);

    /**
     * Reports the state of a bypass live stream push. taskId and pushUrl identify the task, as in
     * onAddLiveStreamTask. This callback has no errorCode parameter, only liveState, an
     * engine-defined int.
     */
    @CalledByNative
    public void onLiveStreamState(String taskId, String pushUrl, int liveState);

//**********************Livestream Callback*****************************************************************************/

    /**
     * onAudioHowling回调
     * @param howling 返回是否啸叫
     */
    @CalledByNative
    public void onAudioHowling(boolean howling);
}
