package com.netease.lava.api;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCQosCompatParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;
import com.netease.lava.api.model.RTCVideoCompatParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.base.util.SystemPermissionUtils;
import com.netease.lava.impl.LavaRtcEngineImpl;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;

import java.util.List;

/**
 * Rtc服务SDK
 */
public abstract class ILavaRtcEngine {
    /**
     * 创建RTC引擎对象。调用SDK其他API前必须先创建RTC引擎实例
     *
     * @param context Android 应用上下文
     * @param config  创建RTC引擎实例的配置信息
     * @param sink    引擎事件回调
     * @return 引擎实例，初始化失败时返回null
     */
    static public ILavaRtcEngine create(Context context, RTCEngineConfig config, ILavaRTCEngineSink sink) {
        // The instance is fetched before initialization. Whether it can be used depends only on
        // the result of initialize below.
        LavaRtcEngineImpl engine = LavaRtcEngineImpl.getInstance();
        boolean ret = engine.initialize(context, config, sink);

        // A failed initialize yields null rather than the uninitialized instance. Callers must
        // null-check before making any other API call.
        return ret ? engine : null;
    }

    /**
     * 销毁RTC引擎，释放所有由SDK使用的资源。调用该方法完成会话结束后不再使用RTC SDK，对应create方法。
     */
    public abstract void dispose();

    // video related
    // video support
    /**
     * 开启回放模式
     *
     * @param enable true 开启；false 关闭
     * @return 0 if success
     */
    public abstract int localLoopBack(boolean enable);

    /**
     * 创建外部视频采集
     */
    public abstract IVideoCapturer createExternalVideoCapturer();

    /**
     * 销毁外部视频采集
     */
    public abstract void destroyExternalVideoCapturer();

    /**
     * 开启屏幕共享
     *
     * @param params     视频编码等级参数
     * @param data       用户证书
     * @param stopResult 停止共享回调函数
     */
    public abstract int startScreenCast(RTCVideoEncoderConfigure params, Intent data, MediaProjection.Callback stopResult);

    /**
     * 停止屏幕共享
     *
     * @return 0 if success
     */
    public abstract int stopScreenCast();

    /**
     * 开始预览
     *
     * @param useFrontCamera true=前置摄像头, false=后置摄像头
     * @param videoProfile   预览采集的最大视频等级 (RTCVideoProfile)
     * @return 0 if start success else error
     */
    public abstract int startPreview(boolean useFrontCamera, int videoProfile);

    /**
     * 前后摄像头切换
     *
     * @return 0 if switch success else error
     */
    public abstract int switchCamera();

    /**
     * 停止预览
     *
     * @return 0 if stop success else error
     */
    public abstract int stopPreview();

    /**
     * 获取CameraVideoCapturer对象，进行动态设定摄像头参数, 前后摄像头都有一组以上参数需要设定
     */
    public abstract CameraVideoCapturer getCamera();

    /**
     * 设置本地视频渲染
     *
     * @param render 渲染回调
     * @return 0: 成功
     */
    public abstract int setLocalVideoRender(IVideoRender render);

    /**
     * 设置屏幕共享渲染
     *
     * @param render 渲染回调
     * @return 0: 成功
     */
    public abstract int setScreenCastRender(IVideoRender render);

    /**
     * 设置远端渲染
     *
     * @param render 渲染回调
     * @param uid    远端用户id
     * @param tag    远端视频流的tag
     * @return 0: 成功
     */
    public abstract int setRemoteVideoRender(IVideoRender render, long uid, String tag);

    /**
     * 设置回放模式渲染
     *
     * @param render 渲染回调
     * @return 0: 成功
     */
    public abstract int setLoopBackVideoRender(IVideoRender render);

    /**
     * Pair with leaveRoom. The sink's onJoinRoom reports the join result, where 0 means success,
     * together with the elapsed time in ms.
     */
    public abstract int joinRoom(long roomId, String roomName, long userId, String userName, boolean p2pMode, int role);

    /**
     * 修改用户角色
     *
     * @param role RTCRole：0 主播，1 观众
     * @return error code
     */
    public abstract int changeUserRole(int role);

    /**
     * 离开房间
     *
     * @param reason 离开原因 (RTCSessionLeaveReason)，由 onLeaveRoom 带回
     * @return 0: 成功
     */
    public abstract int leaveRoom(int reason);

    /**
     * 信令服务器全断线后，尝试再次连接
     *
     * @return 0: If success, return 0; otherwise, return -1;
     */
    public abstract int reconnect();

    /**
     * 开启麦克风
     *
     * @return 0: If success, return 0; otherwise, no return value
     */
    public abstract int startAudio();

    /**
     * 停用麦克风
     *
     * @return 0: If success, return 0; otherwise, display the error and take an exception handling measure
     */
    public abstract int stopAudio();

    /**
     * 订阅远端用户的语音（需已加入频道）
     *
     * @return 0: If success, return 0; otherwise, display the error and take an exception handling measure
     */
    public abstract int subscribeAudio(long uid);

    /**
     * 取消订阅远端用户的语音（需已加入频道）
     *
     * @return 0: If success, return 0; otherwise, display the error and take an exception handling measure
     */
    public abstract int unsubscribeAudio(long uid);

    /**
     * 订阅会议中所有AUDIO_STREAM的音频
     *
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int subscribeASLAudio();

    /**
     * 取消订阅会议中所有AUDIO_STREAM的音频
     *
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int unsubscribeASLAudio();

    /**
     * 关闭麦克风
     *
     * @return 0: If success, return 0; otherwise, no return value
     */
    public abstract int muteAudio();

    /**
     * 打开麦克风
     *
     * @return 0: If success, return 0; otherwise, return -1;
     */
    public abstract int unMuteAudio();

    /**
     * 打开摄像头
     * @param params     视频编码参数
     */
    public abstract int startVideo(RTCVideoEncoderConfigure params, boolean useFrontCamera);

    /**
     * 关闭摄像头
     *
     * @return 0: If success, return 0; otherwise, display the error and take an exception handling measure
     */
    public abstract int stopVideo();

    /**
     * 订阅远端用户视频
     *
     * @param uid        远端用户的uid
     * @param videoProfile  订阅视频的profile
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int subscribeVideo(long uid, int videoProfile, String videoTag);

    /**
     * 取消订阅远端用户视频
     *
     * @param uid 远端用户的uid
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int unsubscribeVideo(long uid, String videoTag);

    /**
     * 视频静音
     *
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int muteVideo();

    /**
     * 视频解除静音
     *
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int unMuteVideo();

    /**
     * mute指定远端音频
     *
     * @param uid 用户id
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int muteRemoteAudio(long uid);

    /**
     * unmute指定远端音频
     *
     * @param uid 用户id
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int unMuteRemoteAudio(long uid);

    /**
     * mute指定远端视频
     *
     * @param uid 用户id
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int muteRemoteVideo(long uid, String tag);

    /**
     * unmute指定远端视频
     *
     * @param uid 用户id
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int unMuteRemoteVideo(long uid, String tag);

    //----------------------------------------------------performance monitor-------------------------------------------------------

    /**
     * 设置视频流质量回调接口
     *
     * @param observer 回调接口
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setStatsObserver(ILavaRTCStatsObserver observer);

    /**
     * 设置详细音视频状态回调
     *
     * @param callback 状态回调
     */
    public abstract int setStatsReportCallback(ILavaRTCStatsReportCallback callback);

    //----------------------------------------------------audio-------------------------------------------------------

    /**
     * 设置音频焦点模式
     * @param mode 默认自动管理（下同）
     * @return 0: If success
     */
    public abstract int setAudioFocusMode(int mode);

    /**
     * 启动dump
     *
     * @param folder  文件路径
     * @param maxSize 文件大小
     * @return 0: If success, return 0; otherwise, display the error and take an exception handling measure
     */
    public abstract int startAudioDump(String folder, long maxSize);

    // 关闭dump
    public abstract int stopAudioDump();

    /**
     * 更新服务器 ip：port
     *
     * @param params 房间信息
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int updateServerURL(RTCServerParam params);

    /**
     * 更新服务器 ip：port
     *
     * @param params 可以选择更新turn或socks的地址
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int updateRelayServerURL(RTCIceServerParam params);

    /**
     * Switches the SOCKS proxy. updateRelayServerURL can also change a socks address, through
     * RTCIceServerParam.
     */
    public abstract int updateSocksProxy(RTCSocksProxyOptions proxy);

    /**
     * 设置状态时间间隔
     *
     * @param intervalMs 时间间隔，单位毫秒
     * @return 0: If success, return 0; otherwise
     */
    public abstract int setStatsInterval(int intervalMs);

    /**
     * 设置帧信息log
     *
     * @param freqms 周期
     * @return 0: If success, return 0; otherwise
     */
    public abstract int setLogStatsFrequency(int freqms);

    /**
     * 在setAudioLevelCallbackInterval设定的时间间隔内接收用户音量大小信息的回调
     *
     * @param milliseconds 频率，默认1000毫秒
     * @return 0
     */
    public abstract int setAudioLevelCallbackInterval(int milliseconds);

    /**
     * set the video CropMode
     *
     * @param type: 0: LOCAL_UID mode; 1: Same MODE
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setVideoCropMode(int type);

    /**
     * set the video color mode(YUV)
     *
     * @param type: 0: i420 mode; 1: NV21 mode;
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setVideoColorFormat(int type);

    /**
     * set encrypt mode(SRTP)
     *
     * @param mode: true: encrypt mode; false: non-encrypt mode;
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setEncrypt(boolean mode);

    /**
     * 是否打开混音推流
     *
     * @param enable: false: 不推流; true :推流
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setLiveStreamEnable(boolean enable);

    /**
     * 设置播放静音
     *
     * @param mute true 静音，false 取消静音
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setPlayoutDeviceMute(boolean mute);

    /**
     * 设置录音静音
     *
     * @param mute true 静音，false 取消静音
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setRecordDeviceMute(boolean mute);

    /**
     * 设置Record音频音量 播放音量有对应的接口 setPlayoutSignalVolume
     *
     * @param volume:音量
     * @return All possible errors:
     * LAVA_NO_ERROR	0	未发生错误
     */
    public abstract int setRecordSignalVolume(int volume);

    /**
     * Playback counterpart of setRecordSignalVolume, as that method's own doc names it.
     */
    public abstract int setPlayoutSignalVolume(int volume);

    /**
     * 设置采样数
     *
     * @return 0: If success
     */
    public abstract int setRecordParam(RTCRecordParam params);

    /**
     * 设置在通话模式下是否打开ASL
     * @param enable true为激活，false为停用，默认激活
     */
    public abstract int setASLModeOn(boolean enable);

    /**
     * 设置是否打开蓝牙SCO
     * @param enable true为激活，false为停用，默认激活
     */
    public abstract int setAudioBlueToothSCO(boolean enable);

    /**
     * 设置会议/聊天业务场景
     * @param mode AudioManager 的音频模式 (AudioManager.MODE_*)
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setAudioMode(int mode);

    /**
     * 设置AEC类型
     * @param aecType 自定义aec度别，(0:eOpenSLESHWAecNeed=0, eOpenSLESSWAecNeed=1, eOpenSLESHWAecNoNeed=2, eOpenSLESSWAecNoNeed=3)
     * @param audioSource 音频采集源 (MediaRecorder.AudioSource)
     * @param audioStreamType 音频流类型 (AudioManager.STREAM_*)
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setAecType(int aecType, int audioSource, int audioStreamType);

    /**
     * 设置啸叫检测标志位
     * @param enable 啸叫功能标志位
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setHowlingFlag(boolean enable);
    /**
     * Turns AiNS on or off and returns a status code, like the neighbouring audio setters.
     */
    public abstract int setAiNSEnable(boolean enable);

    /**
     * 设置AGC
     * @param agcType AGC标示位(0:GAIN_FIXED_DIGITAL, 1:GAIN_ADAPTIVE_DIGITAL)
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setAgcType(int agcType);

    /**
     * 设置NS
     * @param nsType 设置NS算法的标志位
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setNsType(int nsType);

    /**
     * 设置耳机模式开关
     * @param enable false为停用，true为激活
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setEarphone(boolean enable);

    /**
     * 关闭mixer功能
     * @param enable 关闭mixer功能
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setIsAudioMix(boolean enable);

    /**
     * 设置音频源
     * @param audioSource 设置外部音频设备
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setAudioSource(int audioSource);

    /**
     * 设置外部音频输入参数
     * @param enable 是否打开外部音频
     * @param sampleRate 音频采样率
     * @param channel 声道数
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setExternalAudioSource(boolean enable, int sampleRate, int channel);

    /**
     * 发送外部音频帧
     * @param data 音频数据
     * @param samplesPerChannel 每声道采样数
     * @param sampleRate 音频采样率
     * @param channel 声道数
     */
    public abstract boolean pushExternalAudioFrame(byte[] data , int samplesPerChannel, int sampleRate, int channel);

    /**
     * 设置音频输出类型
     * @param type 音频输出类型 setVolumeControlStream
     * @return 错误码
     */
    public abstract int setAudioStreamType(int type);

    /**
     * Takes the param object to read into and returns only a status code, not a new object. Read
     * first, then change fields and pass the same object to setAudioProcessingParam.
     */
    public abstract int getAudioProcessingParam(RTCAudioProcessingParam param);
    /**
     * Applies the whole param object at once. To change one field without resetting the rest, fill
     * it with getAudioProcessingParam first.
     */
    public abstract int setAudioProcessingParam(RTCAudioProcessingParam param);
    /**
     * Video compatibility overrides, one param object per call.
     */
    public abstract int setVideoCompatParam(RTCVideoCompatParam param);
    /**
     * QoS compatibility overrides, one param object per call.
     */
    public abstract int setQosCompatParam(RTCQosCompatParam param);
    /**
     * Builds an RTCCompatParam from a JSON string and returns it, rather than applying it.
     */
    public abstract RTCCompatParam convertCompatParam(String paramJsonStr);

    /**
     * 设置频道模式
     * @param mode 0为通话模式，1为直播模式，默认通话模式
     * @return Result code
     */
    public abstract int setChannelProfile (int mode);

    /**
     * 设置音频基本设置
     * @param param 音频基本设置
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int updateAudioProfile(RTCAudioProfileParam param);

    /**
     * perf attach mode
     * @return Result code
     */
    public abstract int setVideoPubMode(int mode);

    /**
     * EGL context that renderers can share with the engine's own GL work, so textures can move
     * between the two.
     */
    public abstract EglBase.Context getEglSharedContext();

    /**
     * setAudioDeviceObserver
     * @param observer ILavaRTCAudioDeviceObserver
     */
    public abstract void setAudioDeviceObserver (ILavaRTCAudioDeviceObserver observer);

    /**
     * isSpeakerphoneOn
     * @return true/false
     */
    public abstract boolean isSpeakerphoneOn();

    /**
     * 控制sdk内部音频SCO的手动开关
     * @param on true/false
     * @return 返回值：0: 方法调用成功, 负数: 方法调用失败.
     */
    public abstract int setSpeakerphoneOn(boolean on);

    /**
     * 打开SDK视频数据回调
     * @param frameFilter IVideoFrameFilter
     */
    public abstract void setVideoFrameFilter(IVideoFrameFilter frameFilter);

    /**
     * 打开SDK音频数据回调
     *
     * @param audioFrameFilter IAudioFrameFilter
     * @return 0: 表示调用成功，如果返回值是负数，请参考错误码
     */
    public abstract int setAudioFrameFilter(IAudioFrameFilter audioFrameFilter);

    /**
     * 设置SDK音频处理回调
     *
     * @param audioProcessObserver IAudioProcessObserver
     * @return 0: 表示调用成功，如果返回值是负数，请参考错误码
     */
    public abstract int setAudioProcessObserver(IAudioProcessObserver audioProcessObserver);

    /**
     * 设置sdk录音数据格式
     * @param audioFormat RTCAudioFrameRequestFormat
     */
    public abstract int setRecordingAudioFrameParameters (RTCAudioFrameRequestFormat audioFormat);

    /**
     * 设置sdk播放数据格式
     * @param audioFormat RTCAudioFrameRequestFormat
     */
    public abstract int setPlaybackAudioFrameParameters (RTCAudioFrameRequestFormat audioFormat);

    /**
     * 设置sdk混音后数据格式
     * @param audioFormat RTCAudioFrameRequestFormat
     */
    public abstract int setMixedAudioFrameParameters (RTCAudioFrameRequestFormat audioFormat);

    /**
     * 发起远程用户的画面截图
     * @param uid 远程用户的uid，本地画面的uid为0
     * @return 错误码：0，方法调用成功；负数，表示方法调用失败
     */
    public abstract int takeSnapshot(long uid);

    /**
     * 创建一个混音任务
     * @param mediaSource 媒体源类型 (RTCAudioMixTaskType)
     * @param rootPath 文件路径
     * @param needSend 是否发送
     * @param sendVolume 发送音量 0~100
     * @param needLoopback 是否本地播放
     * @param playbackVolume 播放音量 0~100
     * @return taskId
     */
    public abstract long createAudioMixTask(int mediaSource, String rootPath, boolean needSend, int sendVolume, boolean needLoopback, int playbackVolume);

    /**
     * 启动混音任务
     *
     * @param mixTaskId 混音任务id
     */
    public abstract int addMixTask(long mixTaskId);

    /**
     * 停止混音任务
     */
    public abstract int removeMixTask(long mixTaskId);

    /**
     * 停止所有混音任务
     */
    public abstract int removeMixTaskAll();

    /**
     * 暂停混音任务
     */
    public abstract int pauseMixTask(long mixTaskId);

    /**
     * 恢复混音任务
     */
    public abstract int resumeMixTask(long mixTaskId);

    /**
     * 混音任务播放位置
     *
     * @param mixTaskId 混音任务
     * @param timestampMs  0~xx ms
     * @return 0
     */
    public abstract int seekMixTask(long mixTaskId, long timestampMs);

    /**
     * 获取混音音量
     *
     * @param mixTaskId 混音任务id
     * @return 0~100
     */
    public abstract int getMixSendVolume(long mixTaskId);

    /**
     * 设置混音音量
     *
     * @param mixTaskId 混音任务id
     * @param volume    0~100
     * @return 0
     */
    public abstract int setMixSendVolume(long mixTaskId, int volume);

    /**
     * 获取混音音量
     *
     * @param mixTaskId 混音任务id
     * @return 0~100
     */
    public abstract int getMixPlayVolume(long mixTaskId);

    /**
     * 设置混音音量
     *
     * @param mixTaskId 混音任务id
     * @param volume    0~100
     * @return 0
     */
    public abstract int setMixPlayVolume(long mixTaskId, int volume);

    /**
     * 混音播放进度
     *
     * @param mixTaskId 混音任务id
     * @return 进度
     */
    public abstract long getMixDuration(long mixTaskId);

    /**
     * 混音播放进度
     *
     * @param mixTaskId 混音任务id
     * @return 进度
     */
    public abstract long getMixCurrentTimestamp(long mixTaskId);

    /**
     * clear状态和打点日志
     */
    public abstract int clearStats();

    /**
     * 确定视频参数合法性
     *
     * @param params 视频的编码参数
     * @return 0：合法；负数：不合法
     */
    public abstract int isValidByEncodeConfig(RTCVideoEncoderConfigure params);

    /**
     * Computed in native code. Like any native method, it fails with UnsatisfiedLinkError if the
     * native library has not been loaded yet.
     */
    public static String getSha1Digest(String src) {
        return LavaRtcEngineImpl.nativeGetSha1Digest(src);
    }

    /**
     * 获取版本号，格式为：x.y.z
     */
    public static String versionName() {
        // Keep this in step with versionCode. The name is for display in the x.y.z form; the code
        // is for numeric comparison.
        return "3.9.0";
    }

    /**
     * 获取版本号
     */
    public static int versionCode() {
        // Integer build number. Compare this value, not versionName strings, when ordering
        // releases.
        return 2001;
    }

    /**
     * 获取SDK编译构建类型: release/debug
     */
    static public String buildType() {
        // This value and the build metadata getters below are fixed strings compiled into the
        // class. They never consult native code, so they describe this Java layer only.
        return "release";
    }

    /**
     * 获取SDK编译日期
     */
    static public String buildDate() {
        return "Sat Jul 24 14:23:00 2021";
    }

    /**
     * 获取SDK版本号
     */
    static public String buildRevision() {
        // The revision getters for the SDK, WebRTC and the media server return their identifiers
        // verbatim. Do not parse them as numbers.
        return "efb6b85d5";
    }

    /**
     * 获取webrtc版本号
     */
    static public String webrtcRevision() {
        return "a08b5df56";
    }

    /**
     * 获取mediaserver版本号
     */
    static public String mediaServerRevision() {
        return "e1c0d0f3d";
    }

    /**
     * 获取版本编译主机名
     */
    static public String buildHost() {
        return "builder@buildhost.example";
    }

    /**
     * 获取SDK编译时分支
     */
    static public String buildBranch() {
        return "HEAD";
    }

    /**
     * 录音和存储权限检查
     */
    public static List<String> checkPermission(Context context) {
        // Delegates to SystemPermissionUtils for the recording and storage check. It is static, so
        // it can run before create.
        return SystemPermissionUtils.checkPermission(context);
    }
}
