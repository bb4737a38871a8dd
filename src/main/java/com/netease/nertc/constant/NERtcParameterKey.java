package com.netease.nertc.constant;

import com.netease.lava.base.annotation.Keep;

/**
 * 参数配置key
 */
@Keep
public interface NERtcParameterKey {
    // 视频参数
    /** 是否使用硬件H264编码(默认true) 需要的整形参数值: 0-false / other(val>0)-true*/
    String kNERtcKeyVideoPreferHWEncode              = "kNERtcKeyVideoPreferHWEncode";

    /** 是否使用硬件H264解码(默认true) 需要的整形参数值: 0-false / other(val>0)-true*/
    String kNERtcKeyVideoPreferHWDecode              = "kNERtcKeyVideoPreferHWDecode";

    /** 是否打开sdk私有的涉及个人高度信息属性的Observer，默认为关闭 需要的整形参数值：0-false，other（val>0）-true*/
    String kNERtcKeyVideoCaptureObserverEnabled =  "kNERtcKeyVideoCaptureObserverEnabled";

    /** 是否使用MetaL进行渲染,默认为false 如果打开后对于渲染的view视图都会直接使用MTKView渲染，否则使用GLES渲染的view视图则正常渲染 只有iOS支持*/
    String kNERtcKeyVideoPreferMetalRender =  "kNERtcKeyVideoPreferMetalRender";
    /** 是否以后置摄像头启动视频,默认为true 只有Android支持*/
    String kNERtcKeyVideoStartWithBackCamera =  "kNERtcKeyVideoStartWithBackCamera";
    /** 是否开启主播录制 bool型参数 默认为true*/
    String kNERtcKeyRecordHostEnabled = "kNERtcKeyRecordHostEnabled";
    /** 是否开启混合音频录制 bool型参数  默认为false*/
    String kNERtcKeyRecordAudioEnabled = "kNERtcKeyRecordAudioEnabled";
    /** 是否开启混合视频录制 bool型参数 默认为true*/
    String kNERtcKeyRecordVideoEnabled = "kNERtcKeyRecordVideoEnabled";
    /** 视频录制类型 int型参数 值可选类型 NERtcRecordType 默认为kNERtcRecordTypeAll情况下里录制的主流视频和屏幕共享的辅流视频，设置为kNERtcRecordTypeMix后 录制的视频为由主辅流混合一个视频*/
    String kNERtcKeyRecordType = "kNERtcKeyRecordType";

    /// 全局自动订阅音频 bool型参数 默认为true
    String kNERtcKeyAutoSubscribeAudio = "kNERtcKeyAutoSubscribeAudio";

    /** 是否发布本端的流 bool型参数*/
    String kNERtcKeyPublishSelfStreamEnabled = "kNERtcKeyPublishSelfStreamEnabled";
    // 其它可选参数
    /** 更换日志级别 int型参数 级别从NERTC_LOG_LEVEL 中选择*/
    String kNERtcKeyLogLevel = "kNERtcKeyLogLevel";
    /** 回声消除, true:打开 false:关闭  默认: kNERTC_APM_POST_PROCESSING */
    String kNERtcKeyAudioProcessingAECEnable = "kNERtcKeyAudioProcessingAECEnable";
    /** 回声消除降低损耗 true:打开 false:关闭  默认:false */
    String kNERtcKeyAudioAECLowLevelEnable = "kNERtcKeyAudioAECLowLevelEnable";
    /** 自动增益控制, true:打开 false:关闭  默认:false*/
    String kNERtcKeyAudioProcessingAGCEnable = "kNERtcKeyAudioProcessingAGCEnable";
    /** 噪声抑制, true:打开 false:关闭  默认:kNERTC_APM_POST_PROCESSING)*/
    String kNERtcKeyAudioProcessingNSEnable = "kNERtcKeyAudioProcessingNSEnable";
    /** ai 噪声抑制, true:打开 false:关闭  默认:false*/
    String kNERtcKeyAudioProcessingAINSEnable = "kNERtcKeyAudioProcessingAINSEnable";
    /** 混音的音频外部处理, true:开启 false:关闭  默认:true*/
    String kNERtcKeyAudioProcessingExternalAudioMixEnable = "kNERtcKeyAudioProcessingExternalAudioMixEnable";
    /** 是否支持耳返功能, 1:支持,默认支持*/
    String kNERtcKeyAudioProcessingEarphone = "kNERtcKeyAudioProcessingEarphone";
    /** 设置初始时没有推流时订阅情况 默认为同时订阅大流和小流,设置为kNERtcSendOnPubType enum对应值后生效只订阅对应码流*/
    String kNERtcKeyVideoSendOnPubType = "kNERtcKeyVideoSendOnPubType";
    /** 是否绕过耳机状态处理Speaker Override操作 bool型参数  默认为false*/
    String kNERtcKeyDisableOverrideSpeakerOnReceiver = "kNERtcKeyDisableOverrideSpeakerOnReceiver";
    /** 有线设备是否做强制的软件回音消除 bool型参数  默认为false*/
    String kNERtcKeyDisableSWAECOnHeadset = "kNERtcKeyDisableSWAECOnHeadset";
    /** 有蓝牙输入设备时，是否做强制切换至蓝牙SCO的操作  bool型参数  默认为false*/
    String kNERtcKeyBluetoothSCO = "kNERtcKeyBluetoothSCO";
    /** 指定后台部署的SDK配置文件路径  字符串*/
    String kNERtcBackDoorConfigureInfo = "kNERtcBackDoorConfigureInfo";
    /** (iOS 参数) 是否开启VideoCapturer回调纹理方式 bool型参数  默认为true*/
    String kNERtcKeyCallbackCapturedVideoFrameTextureWithI420 = "kNERtcKeyCallbackCapturedVideoFrameTextureWithI420";
    /** 设置打开的相机类型 整形参数  默认为NERtcCameraType1 关闭内部采集时需要打开这个参数*/
    String kNERtcKeyCameraType = "kNERtcKeyCameraType";
}
