package com.netease.nertc.constant;

/**
 * 错误码
 */
public interface NERtcErrorCode
{
    /**
     * Zero is the only success value and every code below is positive, so a non-zero test detects
     * any error. Codes are grouped by range: reservation 403–600, live streaming 1301–1512,
     * large-room server 11000–11403, join 20101–20500, engine 30001 upward, channel 30100s,
     * connection 30200s, OS permission 30300, device modules 40000 upward, camera permission
     * 50000s, screen capture 60000. These are compile-time constants inlined into callers, so
     * changing a value requires recompiling every user.
     */
    int kNERtcNoError = 0; /**< 没有错误  */
    // -----------预约
    int kNERtcErrChannelReservePermissionDenied = 403; /**< 没有权限  */
    int kNERtcErrChannelReserveTimeOut = 408; /**<  请求超时  */
    int kNERtcErrChannelReserveErrorParam = 414; /**< 参数错误  */
    int kNERtcErrChannelReserveServerFail = 500; /**< 服务错误  */
    int kNERtcErrChannelReserveMoreThanTwoUser = 600; /**<  一对一且预约到一对二  */
    //-----------旁路推流
    int kNERtcErrLsTaskRequestInvalid = 1301;   /**< 请求格式协议错误  */
    int kNERtcErrLsTaskIsInvaild = 1400;     /**<  无效参数错误 */
    int kNERtcErrLsTaskRoomExited = 1401;    /**<  房间不存在错误  */
    int kNERtcErrLsTaskNumLimit = 1402;      /**<  配额限制    */
    int kNERtcErrLsTaskDuplicateId = 1403;   /**<  重复请求错误  */
    int kNERtcErrLsTaskNotFound = 1404;      /**<  任务不存在    */
    int kNERtcErrLsTaskRequestErr = 1417;    /**<  请求协议错误   */
    int kNERtcErrLsTaskInternalServerErr = 1500;/**<  服务器内部错误 */
    int kNERtcErrLsTaskInvalidLayout = 1501; /**<  布局错误 */
    int kNERtcErrLsTaskUserPicErr = 1512;    /**<  用户图片错误   */
    //------------万人群服务器
    int kNERtcErrChannelStartFail = 11000;      /**< 通道服务器上报失败  */
    int kNERtcErrChannelDisconnected = 11001;   /**<  通道中连接通道服务器失败   */
    int kNERtcErrVersionSelfLow = 11002;        /**<  客户端版本过低   */
    int kNERtcErrVersionRemoteLow = 11003;      /**<  对端客户版本过低   */
    int kNERtcErrChannelClosed = 11004;         /**<  房间已关闭   */
    int kNERtcErrChannelKicked = 11005;         /**<  重复进入房间被T导致你被踢出房间   */
    int kNERtcErrDataError = 11400;             /**<  数据传输错误   */
    int kNERtcErrInvalid = 11403;               /**<  通道状态异常   */
    //------------万人群服务器
    
    int kNERtcErrChannelJoinTimeOut = 20101;            /**<   连接数据服务器超时*/
    int kNERtcErrChannelJoinMeetingModeError = 20102;   /**<  连接数据服务器meeting模式加入房间错误*/
    int kNERtcErrChannelJoinRtmpModeError = 20103;      /**<  连接数据服务器推流模式异常*/
    int kNERtcErrChannelJoinRtmpNodesError = 20104;     /**<   加入混合布局的组件错误*/
    int kNERtcErrChannelJoinRtmpHostError = 20105;      /**<  加入混合布局，房间状态异常*/
    int kNERtcErrChannelJoinRtmpCreateError = 20106;    /**<  加入混合布局，创建失败*/
    int kNERtcErrChannelJoinLayoutError = 20208;        /**<  布局协商异常*/
    int kNERtcErrChannelJoinInvalidParam = 20400;       /**<   加入房间的参数无效*/
    int kNERtcErrChannelJoinDesKey = 20401;             /**<   DES加解密错误*/
    int kNERtcErrChannelJoinInvalidRequst = 20417;      /**< 加入各个阶段请求协议错误*/
    int kNERtcErrChannelServerUnknown = 20500;          /**< 加入房间失败*/
    /**
     * The 30001–30023 block holds engine-level failures: memory, parameters, state order, devices,
     * rendering, dumps and desktop capture.
     */
    int kNERtcErrFatal = 30001; /**<  引擎内部异常   */
    int kNERtcErrOutOfMemory = 30002; /**<  出现了内存低错误   */
    int kNERtcErrInvalidParam = 30003; /**< 函数中参数错误  */
    int kNERtcErrNotSupported = 30004; /**< 不支持  */
    int kNERtcErrInvalidState = 30005; /**< 对象状态错误，通常是因为调用接口的顺序错误 */
    int kNERtcErrLackOfResource = 30006; /**< APP请求资源不足 */
    int kNERtcErrInvalidIndex = 30007; /**< 输入参数字符串类型的索引不正确 */
    int kNERtcErrDeviceNotFound = 30008;    /**< 没有找到对应的设备 */
    int kNERtcErrInvalidDeviceSourceID = 30009; /**< 获取设备的参数错误 */
    int kNERtcErrInvalidVideoProfile = 30010; /**< 视频格式不正确 */
    int kNERtcErrCreateDeviceSourceFail = 30011;    /**< 创建设备错误 */
    int kNERtcErrInvalidRender = 30012; /**< 渲染画布错误 */
    
    int kNERtcErrDevicePreviewAlreadyStarted = 30013;   /**<  设备已经打开预览  */
    int kNERtcErrTransmitPendding = 30014; /**< 传输等待中 */
    int kNERtcErrConnectFail = 30015; /**< 连接错误 */
    int kNERtcErrCreateDumpFileFail = 30016;    /**< 创建dump文件失败 */
    int kNERtcErrStartDumpFail = 30017; /**< 开始dump失败 */
    int kNERtcErrDesktopCaptureInvalidState = 30020; /**< 捕获桌面错误，状态无效 */
    int kNERtcErrDesktopCaptureInvalidParam = 30021; /**< 捕获桌面错误，参数无效 */
    int kNERtcErrDesktopCaptureNotReady = 30022; /**< 捕获桌面错误，未就绪 */
    int kNERtcErrUninitialized = 30023; /**< 没有先调用nertc的初始化函数就调用其他功能函数时返回此错误 */
    
    /**
     * The 30100 range covers joining and leaving a channel, plus session, user, media and source
     * lookups.
     */
    int kNERtcErrChannelAlreadyJoined = 30100; /**< 重复加入房间 */
    int kNERtcErrChannelNotJoined = 30101;      /**<  离开未加入或未成功加入的房间  */
    int kNERtcErrChannelRepleatedlyLeave = 30102;       /**<  重复离开房间  */
    int kNERtcErrRequestJoinChannelFail = 30103;     /**<  加入房间失败  */
    int kNERtcErrSessionNotFound = 30104;     /**<  会话不存在  */
    int kNERtcErrUserNotFound = 30105;     /**<  用户不存在  */
    int kNERtcErrInvalidUserID = 30106;     /**<  uid无效  */
    int kNERtcErrMediaNotStarted = 30107;     /**<  媒体没有开  */
    int kNERtcErrSourceNotFound = 30108;     /**< 源不存在 */
    
    /**
     * The 30200 range covers media connections, streams and tracks, signalling loss, and being
     * removed from the room.
     */
    int kNERtcErrConnectionNotFound = 30200; /**<连接未创建 */
    int kNERtcErrStreamNotFound = 30201; /**<流未创建 */
    int kNERtcErrAddTrackFail = 30202; /**<添加媒体流失败 */
    int kNERtcErrTrackNotFound = 30203; /**<媒体流未创建 */
    int kNERtcErrMediaConnectionDisconnected = 30204;/**< 媒体连接断开 */
    int kNERtcErrSignalDisconnected = 30205; /**< 信令断开 */
    int kNERtcErrServerKicked = 30206;  /**< 客户端被服务器后台踢出房间 */
    int kNERtcErrKickedForRoomClosed = 30207;  /**< 房间已关闭，被踢出房间 */
    
    int kNERtcErrOSAuthorize = 30300;    /**< 系统没有分配此应用麦克风的使用权  */
    
    // NERTC_ERR_BASE_ADM 40000 Audio Device Module Error
    int kNERtcRuntimeErrADMNoAuthorize = 40000;        // no mic or speaker device found     /**< 没有麦克风或者扬声器设备 */
    /**
     * Recording failures take 40001–40003 and playout failures take 40004–40006, each as init,
     * start, stop.
     */
    int kNERtcRuntimeErrADMInitRecording = 40001;      // init recording failed /**<通道初始化失败*/
    int kNERtcRuntimeErrADMStartRecording = 40002;     // start recording failed /**<  开启采集失败  */
    int kNERtcRuntimeErrADMStopRecording = 40003;      // stop recording failed /**<  停止采集*/
    int kNERtcRuntimeErrADMInitPlayout = 40004;        // init playout failed /**<  通道初始化失败*/
    int kNERtcRuntimeErrADMStartPlayout = 40005;       // start playout failed /**<  开始播放失败*/
    int kNERtcRuntimeErrADMStopPlayout = 40006;        // stop playout failed /**<  停止播放失败*/
    
    // Video Device Module Error
    
    int kNERtcRuntimeErrVDMCameraCreate = 40503;         // 摄像头创建失败
    /**
     * 40503 and 40504 cover camera and screen capturer creation. 41000–41002 are failures during
     * video capture.
     */
    int kNERtcRuntimeErrVDMScreenCapturerCreate = 40504;            /** 开启屏幕捕获失败 */
    int kNERtcErrVideoCaptureUnknownError= 41000;       /// 视频采集未知错误
    int kNERtcErrVideoCaptureDisconnected= 41001;       /// 视频采集设备移除
    int kNERtcErrVideoCaptureFreezed= 41002;            /// 视频采集无响应，需要尝试重启
    
    /**
     * Camera permission and the screen-as-substream rule sit in the 50000 range.
     */
    int kNERtcRuntimeErrVDMNoAuthorize = 50000;          /**<  没有使用相机的权限  */
    int kNERtcRuntimeErrVDMNotScreenUseSubStream = 50001;/**<  录屏只能作为辅流使用  */
    
    // NERTC_ERR_BASE_SCREEN_CAPTURE 60000 Screen Capture Module Error
    int kNERtcRuntimeErrScreenCaptureNoAuthorize = 60000;      /**< no screen/application shared capture device. */
    
};
