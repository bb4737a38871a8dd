package com.netease.lava.api;

import android.graphics.Bitmap;

import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 * Engine event callbacks. All are invoked from native code except onTakeSnapShot, which has no
 * Keep or CalledByNative annotation. Keep names and signatures stable so native lookups still
 * resolve.
 */
@Keep
public interface ILavaRTCEngineSink {
    /**
     * 用户加入会议室回调
     *
     * @param uid     用户id(本地用户id)
     * @param result  结果: 0 成功，其他失败错误码
     * @param elapsed 耗时ms
     */
    @Keep
    @CalledByNative
    void onJoinRoom(long uid, int result, int elapsed);

    /**
     * 用户离开会议室回调
     *
     * @param reason 用户离开原因：0 主动离开；1 被踢。
     */
    @Keep
    @CalledByNative
    void onLeaveRoom(int reason);


    /**
     * 远程用户加入会
     *
     * @param uid      远程用户id
     * @param userName 远程用户名
     */
    @Keep
    @CalledByNative
    void onUserJoin(long uid, String userName);

    /**
     * 远程用户离开会议室
     *
     * @param uid    远程用户id
     * @param reason 离开原因：0 主动离开；1 超时离开；2 被踢。
     */
    @Keep
    @CalledByNative
    void onUserLeave(long uid, int reason);

    /**
     * 远程用户开启了音频
     *
     * @param uid 远程用户id
     */
    @Keep
    @CalledByNative
    void onUserAudioStart(long uid);

    /**
     * 远程用户关闭了音频
     *
     * @param uid 远程用户id
     */
    @Keep
    @CalledByNative
    void onUserAudioStop(long uid);

    /**
     * 远程用户开启了视频
     *
     * @param uid     远程用户id
     * @param tag     远程用户视频流的tag标识(0 摄像头，1 分享, 2 视频流)
     * @param profile 远程用户视频码率等级
     */
    @Keep
    @CalledByNative
    void onUserVideoStart(long uid, String tag, int profile);

    /**
     * 远程用户关闭了视频
     *
     * @param uid 远程用户id
     * @param tag 远程用户视频流的tag标识(0 摄像头，1 分享, 2 视频流)
     */
    @Keep
    @CalledByNative
    void onUserVideoStop(long uid, String tag);

    /**
     * 远程用户视频等级更新
     *
     * @param uid     远程用户id
     * @param tag     远程用户视频流的tag标识(0 摄像头，1 分享, 2 视频流)
     * @param profile 远程用户视频码率等级
     */
    @Keep
    @CalledByNative
    void onUserVideoProfileUpdate(long uid, String tag, int profile);

    /**
     * 远程用户禁言
     *
     * @param uid 远程用户id
     */
    @Keep
    @CalledByNative
    void onUserAudioMute(long uid);

    /**
     * 远程用户解禁
     *
     * @param uid 远程用户id
     */
    @Keep
    @CalledByNative
    void onUserAudioUnMute(long uid);

    /**
     * 远程用户静止视频
     *
     * @param uid 远程用户id
     * @param tag 远程用户视频流的tag标识(0 摄像头，1 分享, 2 视频流)
     */
    @Keep
    @CalledByNative
    void onUserVideoMute(long uid, String tag);

    /**
     * 远程用户启动视频
     *
     * @param uid 远程用户id
     * @param tag 远程用户视频流的tag标识(0 摄像头，1 分享)
     */
    @Keep
    @CalledByNative
    void onUserVideoUnMute(long uid, String tag);

    /**
     * 音频设备状态变更
     *
     * @param deviceName 设备名
     * @param deviceType 设备类型：1 录制设备；2 播放设备。
     * @param deviceState 状态：0 开始；1 停止；2 运行中；3 已停止；4 系统错误；5 未知；6 设备丢失。
     */
    @Keep
    @CalledByNative
    void onAudioDeviceStateChange(String deviceName, int deviceType, int deviceState);

    /**
     * 视频设备状态变更
     *
     * @param deviceName 设备名
     * @param deviceType 设备类型：1 录制设备；2 播放设备。
     * @param deviceState 状态：0 开始；3 停止；4 系统错误；5 未知；6 设备丢失。
     */
    @Keep
    @CalledByNative
    void onVideoDeviceStageChange(String deviceName, int deviceType, int deviceState);

    /**
     * 掉线回调
     *
     * @param errorCode 错误码：1 服务器逻辑上断开；2 服务器重启等情况。
     */
    @Keep
    @CalledByNative
    void onDisconnect(int errorCode);

    /**
     * 同步结束回调
     *
     * @param errorCode 错误码：1 服务器逻辑上断开；2 服务器重启等情况。
     */
    @Keep
    @CalledByNative
    void onSyncFinished(int errorCode);

    /**
     * The first audio data has arrived from remote user uid.
     */
    @Keep
    @CalledByNative
    void onFirstAudioDataReceived(long uid);

    /**
     * The first video data has arrived for stream tag of user uid.
     */
    @Keep
    @CalledByNative
    void onFirstVideoDataReceived(long uid, String tag);

    /**
     * The first audio frame from uid has been decoded.
     */
    @Keep
    @CalledByNative
    void onFirstAudioFrameDecoded(long uid, long width, long height);

    /**
     * The first video frame of stream tag from uid has been decoded. Width and height are int
     * here, unlike the long sizes in onFirstVideoFrameToRender.
     */
    @Keep
    @CalledByNative
    void onFirstVideoFrameDecoded(long uid, String tag, long timestamp, int width, int height, long firstFrameJniEnd);

    /**
     * The first complete video frame for stream tag from uid has been received.
     */
    @Keep
    @CalledByNative
    void onFirstVideoCompleteFrameReceived(long uid, String tag, long firstFrameJniEnd);

    /**
     * The first video frame of stream tag from uid has reached rendering, with its size as long
     * values.
     */
    @Keep
    @CalledByNative
    void onFirstVideoFrameToRender(long uid, String tag, long width, long height);

    /**
     * The first audio data has been sent for uid.
     */
    @Keep
    @CalledByNative
    void onFirstAudioDataSent(long uid);

    /**
     * The first video data of stream tag has been sent for uid.
     */
    @Keep
    @CalledByNative
    void onFirstVideoDataSent(long uid, String tag);

    /**
     * 连接到服务器的临时state
     *
     * @param state 临时state: 0 首次连接，1 重连
     */
    @Keep
    @CalledByNative
    void onConnectUpdate(int state);

    /**
     * 截图接口
     *
     * @param uid    截图uid, 本地用户id为0, 远程用户id不为0
     * @param bitmap 截图
     */
    void onTakeSnapShot(long uid, Bitmap bitmap);

    /**
     * @param id:任务id
     * @param state:任务变化的状态:0 idle 1 starting 2 start ok 3 图片解码错误 4 文件没找到 5 网络地址没找到 6 下载失败 7 未初始化  8后台error 9 稍后重试
     */
    @Keep
    @CalledByNative
    void onAudioMixTaskStateChanged(long id, int state);

    /**
     * 任务的进度信息
     *
     * @param id:任务id
     * @param timestamp:混音时间戳
     */
    @Keep
    @CalledByNative
    void onTimestampUpdate(long id, long timestamp);

    /**
     * 每隔一段时间给出record端的音量状态
     *
     * @param volumeLevel 音量
     * @return 目前始终为0
     */
    @Keep
    @CalledByNative
    int onRecordingAudioLevelStats(int volumeLevel);

    /**
     * 每隔一段时间给出play端的音量状态
     *
     * @param uids        :uid
     * @param length:     volumeLevel
     * @param totalVolume:总音量音量
     * @return 目前始终为0
     */
    @Keep
    @CalledByNative
    int onPlayoutAudioLevelStats(RTCAudioLevelInfo[] uids, int length, int totalVolume);

    /**
     * 推流状态变化
     *
     * @param type  : 2,推流成功，3 直播已经停止
     * @param url   ：推流地址
     * @param errno ：0 正常，其他非正常
     */
    @Keep
    @CalledByNative
    void onLiveStreamState(String type, String url, int errno);

    /**
     * 异步接口执行结束回调
     *
     * @param errorCode     错误码
     * @param operationCode 操作码 1 创建混音任务 2 更新混音任务 3 删除混音任务 4 开始推流 5 停止推流 6 拍摄截图 7 重新媒体连接
     * @param uid           用于匹配异步接口调用
     * @param data          附带数值
     */
    @Keep
    @CalledByNative
    void onAsyncCallFinish(int errorCode, int operationCode, long uid, Object data);

    /**
     * Reports the media connection status for the room identified by roomCid, together with an
     * error code.
     */
    @Keep
    @CalledByNative
    void onMediaConnectionStatusUpdate(int errorCode, long roomCid, int connectionStatus);

    /**
     * 信令重连
     */
    @Keep
    @CalledByNative
    void onSignalRestart();

    /**
     * Called from native code when the user's role changes.
     */
    @Keep
    @CalledByNative
    void onUserRoleChanged(int role);
}
