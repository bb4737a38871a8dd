/*
 * Adapts the public SDK facade it extends onto the static NERtcEngine API, as a single shared
 * instance. Nearly every method logs, copies the caller's public SDK objects into the engine's own
 * types, forwards the call and returns the engine's int result unchanged. init must run first: it
 * sets the debug log level, the Android context and app key, and registers mHandlerWrapper as the
 * engine's event handler. Later setters for callbacks and observers either update that same
 * wrapper or register fresh wrappers with the engine. setParameters turns typed keys into one JSON
 * string, pushExternalVideoFrame reads texture frames back into I420 bytes, and
 * convertLiveStreamTaskInfo builds the engine's live-stream task from the public one.
 */
package com.netease.lava.nertc.impl;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.audio.NERtcAudioExternalFrame;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.webrtc.HardwareVideoEncoder;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.RendererCommon;
import com.netease.lava.webrtc.TextureBufferImpl;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.YuvConverter;
import com.netease.lava.webrtc.YuvHelper;
import com.netease.nertc.NERtcEngine;
import com.netease.nertc.NERtcEngineContext;
import com.netease.nertc.NERtcLiveStreamImageInfo;
import com.netease.nertc.NERtcLiveStreamLayout;
import com.netease.nertc.NERtcLiveStreamTaskInfo;
import com.netease.nertc.NERtcLiveStreamUserTranscoding;
import com.netease.nertc.NERtcScreenCaptureParameters;
import com.netease.nertc.NERtcVideoCanvas;
import com.netease.nertc.constant.NERtcDegradationPreference;
import com.netease.nertc.constant.NERtcErrorCode;
import com.netease.nertc.constant.NERtcLiveStreamMode;
import com.netease.nertc.constant.NERtcLiveStreamVideoScaleMode;
import com.netease.nertc.constant.NERtcLogLevel;
import com.netease.nertc.constant.NERtcSubStreamContentPrefer;
import com.netease.nertc.constant.NERtcVideoMirrorMode;
import com.netease.nertc.constant.NERtcVideoType;
import com.netease.nertc.util.ContextUtils;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NERtcImplementation extends NERtcEx {
    private static final String TAG = "NERtcImplementation";
    /**
     * Created with the instance and kept for its whole life. init hands this object to the engine
     * as its event handler, and setVideoCallback and setAudioProcessObserver later change what it
     * forwards to, so those setters take effect without registering anything with the engine
     * again.
     */
    private final EngineEventHandlerWrapper mHandlerWrapper = new EngineEventHandlerWrapper();

    /**
     * The JVM initialises this nested class, and so builds the instance, only on the first
     * getInstance call, and class initialisation runs once even when threads race. No explicit
     * locking is needed.
     */
    private static class SingletonHolder {
        static NERtcImplementation instance = new NERtcImplementation();
    }

    public static NERtcImplementation getInstance() {
        return NERtcImplementation.SingletonHolder.instance;
    }

    /**
     * Maps the engine's log level onto the logging severity. Fatal and Error both become LS_ERROR,
     * and Debug becomes LS_SENSITIVE. Any value outside the six listed cases, such as -1, falls to
     * LS_NONE.
     */
    private static void enableLogToDebugOutput(int logLevel) {
        Logging.Severity severity;
        switch (logLevel) {
            case NERtcLogLevel.kNERtcLogLevelFatal:
            case NERtcLogLevel.kNERtcLogLevelError:
                severity = Logging.Severity.LS_ERROR;
                break;
            case NERtcLogLevel.kNERtcLogLevelWarning:
                severity = Logging.Severity.LS_WARNING;
                break;
            case NERtcLogLevel.kNERtcLogLevelInfo:
                severity = Logging.Severity.LS_INFO;
                break;
            case NERtcLogLevel.kNERtcLogLevelDetailInfo:
                severity = Logging.Severity.LS_DETAIL_INFO;
                break;
            case NERtcLogLevel.kNERtcLogLevelVerbos:
                severity = Logging.Severity.LS_VERBOSE;
                break;
            case NERtcLogLevel.kNERtcLogLevelDebug:
                severity = Logging.Severity.LS_SENSITIVE;
                break;
            default:
                severity = Logging.Severity.LS_NONE;
                break;

        }
        // This sets the level for debug output in this process. The follow-up line is logged at
        // info level, so it is filtered out when the chosen severity is stricter than info.
        Logging.enableLogToDebugOutput(severity);
        Logging.i(TAG, "enableLogToDebugOutput:" + severity + ", level:" + logLevel);
    }

    /**
     * A static pass-through, so it can be called before init and without the singleton.
     */
    public static List<String> checkPermission(Context context) {
        return NERtcEngine.checkPermission(context);
    }


    /**
     * The order matters. The log level is set first so the init log lines below already obey it.
     * The context and app key are stored, and the callback is attached to mHandlerWrapper, before
     * NERtcEngine.initialize receives that wrapper. The initialize result is only logged, and init
     * returns normally whatever the result is.
     */
    @Override
    public void init(Context context, String appKey, NERtcCallback rtcCallback,
            NERtcOption rtcOption) throws Exception {

        // rtcOption is read with no null check, so a null option throws NullPointerException
        // before anything is set up.
        enableLogToDebugOutput(rtcOption.logLevel);
        Logging.i(TAG, "init, appKey:" + appKey + ", logDirPath:" +
                rtcOption.logDir + ", logLevel:" + rtcOption.logLevel);

        // The engine context shares the log directory, log level and EGL context from rtcOption.
        // Its event handler is always this instance's single wrapper, never rtcCallback itself.
        NERtcEngineContext engineContext = new NERtcEngineContext();
        engineContext.eventHandler = mHandlerWrapper;
        engineContext.appKey = appKey;
        engineContext.logDirPath = rtcOption.logDir;
        engineContext.logLevel = rtcOption.logLevel;
        engineContext.eglContext = rtcOption.eglContext;
        ContextUtils.setContext(context);
        GlobalRef.init(context, appKey);
        mHandlerWrapper.setCallback(rtcCallback);
        int ret = NERtcEngine.initialize(engineContext);
        Logging.i(TAG, "init, ret:" + ret);
    }

    @Override
    public void release() {
        Logging.i(TAG, "release");
        NERtcEngine.release();
    }

    @Override
    public int joinChannel(String token, String channelName, long uid) {
        // The token is written to the log only as "***", or as "null" when absent, so its value
        // never reaches the log.
        Logging.i(TAG, "joinChannel, token:" + (token == null ? "null" : "***") + ", channelName:" + channelName + ", uid:" + uid);
        int ret = NERtcEngine.joinChannel(token, channelName, uid);
        Logging.i(TAG, "joinChannel, ret:" + ret);
        return ret;
    }

    @Override
    public int leaveChannel() {
        Logging.i(TAG, "leaveChannel");
        return NERtcEngine.leaveChannel();
    }

    @Override
    public int enableLocalAudio(boolean enable) {
        Logging.i(TAG, "enableLocalAudio:" + enable);
        return NERtcEngine.enableLocalAudio(enable);
    }

    @Override
    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        Logging.i(TAG, "subscribeRemoteAudioStream, uid:" + uid + ", subscribe:" + subscribe);
        return NERtcEngine.subscribeRemoteAudioStream(uid, subscribe);
    }

    @Override
    public int subscribeAllRemoteAudioStreams(boolean subscribe) {
        Logging.i(TAG, "subscribeAllRemoteAudioStreams, subscribe:" + subscribe);
        return NERtcEngine.subscribeAllRemoteAudioStream(subscribe);
    }

    @Override
    public int setAudioProfile(int audioProfile, int scenario) {
        Logging.i(TAG, "setAudioProfile: profile:" + audioProfile + ", scenario:" + scenario);
        // The engine call receives the scenario first and the profile second, the reverse of this
        // method's parameter order.
        return NERtcEngine.setAudioProfile(scenario, audioProfile);
    }

    /**
     * No log line and no null check here. Seven fields are copied one to one, and only the
     * degradation preference goes through a mapping. A null videoConfig throws
     * NullPointerException.
     */
    @Override
    public int setLocalVideoConfig(NERtcVideoConfig videoConfig) {

        com.netease.nertc.NERtcVideoConfig config = new com.netease.nertc.NERtcVideoConfig();

        config.maxProfile = videoConfig.videoProfile;
        config.width = videoConfig.width;
        config.height = videoConfig.height;
        config.cropMode = videoConfig.videoCropMode;
        config.cameraType = videoConfig.cameraType;
        config.frontCamera = videoConfig.frontCamera;
        config.colorFormat = videoConfig.colorFormat;

        // The default is set first, so a null preference or any value outside the three handled
        // cases leaves kNERtcDegradationDefault in place.
        config.degradationPreference = NERtcDegradationPreference.kNERtcDegradationDefault;
        if (videoConfig.degradationPrefer != null) {
            switch (videoConfig.degradationPrefer) {
                case DEGRADATION_MAINTAIN_FRAMERATE:
                    config.degradationPreference = NERtcDegradationPreference.kNERtcDegradationMaintainFramerate;
                    break;
                case DEGRADATION_MAINTAIN_QUALITY:
                    config.degradationPreference = NERtcDegradationPreference.kNERtcDegradationMaintainQuality;
                    break;
                case DEGRADATION_BALANCED:
                    config.degradationPreference = NERtcDegradationPreference.kNERtcDegradationBalanced;
                    break;
                default:
                    break;
            }
        }
        return NERtcEngine.setVideoConfig(config);
    }

    @Override
    public int startVideoPreview() {
        Logging.i(TAG, "startVideoPreview");
        return NERtcEngine.startVideoPreview();
    }

    @Override
    public int stopVideoPreview() {
        Logging.i(TAG, "stopVideoPreview");
        return NERtcEngine.stopVideoPreview();
    }

    @Override
    public int setupLocalVideoCanvas(IVideoRender videoRender) {
        Logging.i(TAG, "setupLocalVideoCanvas");
        // Each call builds a new canvas that holds only the render as its sink. The sub-stream
        // canvas methods below build theirs the same way.
        NERtcVideoCanvas canvas = new NERtcVideoCanvas();
        canvas.videoSink = videoRender;
        return NERtcEngine.setupLocalVideoCanvas(canvas);
    }

    @Override
    public int setupRemoteVideoCanvas(IVideoRender videoRender, long uid) {
        Logging.i(TAG, "setupRemoteVideoCanvas, render:" + videoRender + ", uid:" + uid);
        NERtcVideoCanvas canvas = new NERtcVideoCanvas();
        canvas.videoSink = videoRender;
        return NERtcEngine.setupRemoteVideoCanvas(uid, canvas);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        Logging.i(TAG, "enableLocalVideo:" + enable);
        return NERtcEngine.enableLocalVideo(enable);
    }

    @Override
    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType streamType, boolean subscribe) {
        // High is the starting value, so a null streamType subscribes to the high stream. Any
        // non-null value other than High, listed or not, selects Low.
        int type = com.netease.nertc.constant.NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
        if (streamType != null) {
            switch (streamType) {
                case kNERtcRemoteVideoStreamTypeHigh:
                    type = com.netease.nertc.constant.NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
                    break;
                case kNERtcRemoteVideoStreamTypeLow:
                default:
                    type = com.netease.nertc.constant.NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
                    break;
            }
        }
        return NERtcEngine.subscribeRemoteVideoStream(uid, type, subscribe);
    }

    /**
     * Does nothing for a null argument or an empty key set. Otherwise each present key is
     * translated into one entry of a single JSON object, and that object is sent to the engine in
     * one call. Keys the caller did not set are left out, so the engine keeps its current values
     * for them.
     */
    @Override
    public void setParameters(NERtcParameters parameters) throws IllegalArgumentException {
        Logging.i(TAG, "setParameters, params:" + parameters);
        if (parameters == null) {
            return;
        }
        // The raw parameters supply the key set and the containsKey checks. Some values are read
        // back through NERtcParameters' typed getters by constant, and others straight from the
        // raw set by literal key.
        RtcParameters params = parameters.getRawParameters();
        Set<String> keySet = params.keys();
        if (keySet.isEmpty()) {
            return;
        }
        JSONObject jsonObj = new JSONObject();
        JSONObject backDoorJson = null;
        try {
            // The caller may supply its own back-door JSON as a string. The encrypt and
            // media-server keys below are merged into it and overwrite entries with the same
            // names. If that string is not valid JSON, the catch below runs, nothing at all is
            // sent and the caller gets IllegalArgumentException.
            if (params.containsKey("key_back_door_configure_info")) {
                backDoorJson = new JSONObject(params.getString("key_back_door_configure_info"));
            } else {
                backDoorJson = new JSONObject("{}");
            }
            if (params.containsKey("key_auto_subscribe_audio")) {
                jsonObj.put("kNERtcKeyAutoSubscribeAudio", parameters.getBoolean(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO));
            }
            if (params.containsKey("key_video_local_preview_mirror")) {
                // Mirror mode is applied right away through its own engine call, not through the
                // JSON. If a later key then fails, the mirror change has already taken effect even
                // though the JSON is never sent.
                NERtcEngine.setLocalVideoMirrorMode(parameters.getBoolean(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR)
                        ? NERtcVideoMirrorMode.kNERtcVideoMirrorModeEnabled : NERtcVideoMirrorMode.kNERtcVideoMirrorModeDisabled);
            }
            if (params.containsKey("key_server_record_audio")) {
                jsonObj.put("kNERtcKeyRecordAudioEnabled", parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_AUDIO));
            }
            if (params.containsKey("key_server_record_video")) {
                jsonObj.put("kNERtcKeyRecordVideoEnabled", parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_VIDEO));
            }
            if (params.containsKey("key_server_record_speaker")) {
                jsonObj.put("kNERtcKeyRecordHostEnabled", parameters.getBoolean(NERtcParameters.KEY_SERVER_RECORD_SPEAKER));
            }
            if (params.containsKey("key_server_record_mode")) {
                // The record mode integer is passed through as given, with no range check, unlike
                // the video send mode below.
                jsonObj.put("kNERtcKeyRecordType", parameters.getInteger(NERtcParameters.KEY_SERVER_RECORD_MODE));
            }
            if (params.containsKey("key_video_encode_mode")) {
                // Only the exact string "media_codec_hardware" yields true. Any other string, or
                // null, is sent as false. The decode key below follows the same rule.
                jsonObj.put("kNERtcKeyVideoPreferHWEncode", "media_codec_hardware".equals(parameters.getString(NERtcParameters.KEY_VIDEO_ENCODE_MODE)));
            }
            if (params.containsKey("key_video_decode_mode")) {
                jsonObj.put("kNERtcKeyVideoPreferHWDecode", "media_codec_hardware".equals(parameters.getString(NERtcParameters.KEY_VIDEO_DECODE_MODE)));
            }
            if (params.containsKey("key_publish_self_stream")) {
                jsonObj.put("kNERtcKeyPublishSelfStreamEnabled", parameters.getBoolean(NERtcParameters.KEY_PUBLISH_SELF_STREAM));
            }
            if (params.containsKey("key_video_send_mode")) {
                // Only values 0 to 3 are forwarded, each unchanged. Any other value, such as 5, is
                // dropped and no send-mode entry is written.
                switch (params.getInteger("key_video_send_mode")) {
                    case 0:
                        jsonObj.put("kNERtcKeyVideoSendOnPubType", 0);
                        break;
                    case 1:
                        jsonObj.put("kNERtcKeyVideoSendOnPubType", 1);
                        break;
                    case 2:
                        jsonObj.put("kNERtcKeyVideoSendOnPubType", 2);
                        break;
                    case 3:
                        jsonObj.put("kNERtcKeyVideoSendOnPubType", 3);
                        break;
                    default:
                        break;
                }
            }

            if (params.containsKey("key_data_encrypt_mode")) {
                // These two keys go into the back-door object rather than the top-level JSON, so
                // they reach the engine only inside the nested string built below.
                backDoorJson.put("encrypt_enabled", params.getBoolean("key_data_encrypt_mode"));
            }

            if (params.containsKey("key_media_server_uri")) {
                backDoorJson.put("turn_server", params.getString("key_media_server_uri"));
            }

            if (params.containsKey("key_audio_bluetooth_sco")) {
                jsonObj.put("kNERtcKeyBluetoothSCO", params.getBoolean("key_audio_bluetooth_sco"));
            }

            if (params.containsKey("key_audio_aec_enable")) {
                jsonObj.put("kNERtcKeyAudioProcessingAECEnable", params.getBoolean("key_audio_aec_enable"));
            }

            if (params.containsKey("key_audio_agc_enable")) {
                jsonObj.put("kNERtcKeyAudioProcessingAGCEnable", params.getBoolean("key_audio_agc_enable"));
            }

            if (params.containsKey("key_audio_ns_enable")) {
                jsonObj.put("kNERtcKeyAudioProcessingNSEnable", params.getBoolean("key_audio_ns_enable"));
            }

            if (params.containsKey("key_audio_external_audio_mix")) {
                jsonObj.put("kNERtcKeyAudioProcessingExternalAudioMixEnable", params.getBoolean("key_audio_external_audio_mix"));
            }

            if (params.containsKey("key_audio_ai_ns_enable")) {
                jsonObj.put("kNERtcKeyAudioProcessingAINSEnable", params.getBoolean("key_audio_ai_ns_enable"));
            }

            if (params.containsKey("key_video_camera_type")) {
                jsonObj.put("kNERtcKeyCameraType", params.getInteger("key_video_camera_type"));
            }

            // The back-door object is nested as a serialized string, not as a JSON object. It is
            // added only when it has at least one entry. For example, with no caller string and
            // the encrypt key true, the entry becomes the string {"encrypt_enabled":true}.
            if (backDoorJson.length() > 0) {
                jsonObj.put("kNERtcBackDoorConfigureInfo", backDoorJson.toString());
            }
            // This call runs even when only the mirror key was present. In that case "{}" is sent.
            NERtcEngine.setParameters(jsonObj.toString());
        } catch (Exception e) {
            // Any failure while reading values or building the JSON is logged and reaches the
            // caller as the declared IllegalArgumentException.
            Logging.e(TAG, "setParameters: catch exception:" + e);
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        Logging.i(TAG, "muteLocalAudioStream:" + muted);
        return NERtcEngine.muteLocalAudioStream(muted);
    }

    @Override
    public int muteLocalVideoStream(boolean muted) {
        Logging.i(TAG, "muteLocalVideoStream:" + muted);
        return NERtcEngine.muteLocalVideoStream(muted);
    }

    @Override
    public int switchCamera() {
        Logging.i(TAG, "switchCamera");
        return NERtcEngine.switchCamera();
    }

    /**
     * The camera zoom, torch, exposure and focus methods below forward their arguments unchanged
     * and write no log lines.
     */
    @Override
    public boolean isCameraZoomSupported() {
        return NERtcEngine.isCameraZoomSupported();
    }

    @Override
    public void setCameraZoomFactor(int factor) {
        NERtcEngine.setCameraZoomFactor(factor);
    }

    @Override
    public int getCameraCurrentZoom() {
        return NERtcEngine.getCameraCurrentZoom();
    }

    @Override
    public int getCameraMaxZoom() {
        return NERtcEngine.getCameraMaxZoom();
    }

    @Override
    public boolean isCameraTorchSupported() {
        return NERtcEngine.isCameraTorchSupported();
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        return NERtcEngine.setCameraTorchOn(isOn);
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        return NERtcEngine.isCameraExposurePositionSupported();
    }

    @Override
    public int setCameraExposurePosition(float positionX, float positionY) {
        return NERtcEngine.setCameraExposurePosition(positionX, positionY);
    }

    @Override
    public boolean isCameraFocusSupported() {
        return NERtcEngine.isCameraFocusSupported();
    }

    @Override
    public int setCameraFocusPosition(float positionX, float positionY) {
        return NERtcEngine.setCameraFocusPosition(positionX, positionY);
    }

    @Override
    public boolean isSpeakerphoneOn() {
        Logging.i(TAG, "isSpeakerphoneOn");
        return NERtcEngine.isSpeakerphoneOn();
    }

    @Override
    public int setSpeakerphoneOn(boolean isOn) {
        Logging.i(TAG, "setSpeakerphoneOn:" + isOn);
        return NERtcEngine.setSpeakerphoneOn(isOn);
    }

    @Override
    public int setAudioFocusMode(int focusMode) {
        Logging.i(TAG, "setAudioFocusMode:" + focusMode);
        return 0;
    }

    @Override
    public int startAudioDump() {
        Logging.i(TAG, "startAudioDump");
        return NERtcEngine.startAudioDump();
    }

    @Override
    public int stopAudioDump() {
        Logging.i(TAG, "stopAudioDump");
        return NERtcEngine.stopAudioDump();
    }

    @Override
    public int setupLocalSubStreamVideoCanvas(IVideoRender videoRender) {
        Logging.i(TAG, "setupLocalSubStreamVideoCanvas");
        NERtcVideoCanvas canvas = new NERtcVideoCanvas();
        canvas.videoSink = videoRender;
        return NERtcEngine.setupLocalSubStreamVideoCanvas(canvas);
    }

    @Override
    public int setupRemoteSubStreamVideoCanvas(IVideoRender videoRender, long uid) {
        Logging.i(TAG, "setupRemoteSubStreamVideoCanvas");
        NERtcVideoCanvas canvas = new NERtcVideoCanvas();
        canvas.videoSink = videoRender;
        return NERtcEngine.setupRemoteSubStreamVideoCanvas(uid, canvas);
    }

    /**
     * parameters is read with no null check. The Intent and MediaProjection callback go to the
     * engine untouched.
     */
    @Override
    public int startScreenCapture(NERtcScreenConfig parameters, Intent data, MediaProjection.Callback callback) {
        // Screen-cast mode on the encoder is switched on before the capture parameters are built,
        // and off again by stopScreenCapture.
        HardwareVideoEncoder.setScreenCast(true);
        NERtcScreenCaptureParameters params = new NERtcScreenCaptureParameters();
        // Profiles 1, 2 and 3 map to 0, 1 and 2. Profile 4 and every other value, including 0 or
        // 7, map to 3.
        switch (parameters.videoProfile) {
            case 1:
                params.profile = 0;
                break;
            case 2:
                params.profile = 1;
                break;
            case 3:
                params.profile = 2;
                break;
            case 4:
                params.profile = 3;
            default:
                params.profile = 3;
                break;
        }

        // frameRate is read through its enum value, so a null frameRate throws
        // NullPointerException after screen-cast mode has already been switched on.
        params.frameRate = parameters.frameRate.getValue();
        params.bitrate = parameters.bitrate;
        // Only CONTENT_PREFER_MOTION selects motion. Any other value, including null, selects
        // details.
        params.prefer = parameters.contentPrefer ==
                NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION
                ? NERtcSubStreamContentPrefer.kNERtcSubStreamContentPreferMotion
                : NERtcSubStreamContentPrefer.kNERtcSubStreamContentPreferDetails;

        return NERtcEngine.startScreenCapture(params, data, callback);
    }

    @Override
    public void stopScreenCapture() {
        Logging.i(TAG, "stopScreenCapture");
        // Screen-cast mode on the encoder is cleared before engine capture stops.
        HardwareVideoEncoder.setScreenCast(false);
        NERtcEngine.stopScreenCapture();
    }

    @Override
    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        Logging.i(TAG, "subscribeRemoteSubStreamVideo, uid:" + uid + ", subscribe:" + subscribe);
        return NERtcEngine.subscribeRemoteVideoSubStream(uid, subscribe);
    }

    @Override
    public void setExternalVideoSource(boolean enable) {
        Logging.i(TAG, "setExternalVideoSource: " + enable);
        NERtcEngine.setExternalVideoSource(enable);
    }

    /**
     * The data, size, timestamp and rotation fields are copied before the format check. A null
     * format then returns false without calling the engine, and a null videoFrame throws
     * NullPointerException. The result is true only when the engine returns 0.
     */
    @Override
    public boolean pushExternalVideoFrame(NERtcVideoFrame videoFrame) {
        com.netease.nertc.NERtcVideoFrame nertcVideoFrame = new com.netease.nertc.NERtcVideoFrame();
        nertcVideoFrame.buffer = videoFrame.data;
        nertcVideoFrame.width = videoFrame.width;
        nertcVideoFrame.height = videoFrame.height;
        nertcVideoFrame.timestamp = videoFrame.timeStamp;
        nertcVideoFrame.rotation = videoFrame.rotation;
        if (videoFrame.format == null) {
            Logging.e(TAG, "frame format is null");
            return false;
        }
        // NV21, I420 and RGBA frames keep the caller's byte data and get a matching engine format.
        // Texture frames take the conversion path. Any other format leaves the engine frame's
        // format unset.
        switch (videoFrame.format) {
            case NV21:
                nertcVideoFrame.format = NERtcVideoType.kNERtcVideoTypeNV21;
                break;
            case I420:
                nertcVideoFrame.format = NERtcVideoType.kNERtcVideoTypeI420;
                break;
            case RGBA:
                nertcVideoFrame.format = NERtcVideoType.kNERtcVideoTypeRGBA;
                break;
            case TEXTURE_OES:
            case TEXTURE_RGB:
                // convert texture frame to I420
                nertcVideoFrame.format = NERtcVideoType.kNERtcVideoTypeI420;

                VideoFrame.TextureBuffer.Type type;
                // TEXTURE_RGB gives an RGB texture type, and TEXTURE_OES, the only other case
                // reaching here, gives OES.
                if (videoFrame.format == NERtcVideoFrame.Format.TEXTURE_RGB) {
                    type = VideoFrame.TextureBuffer.Type.RGB;
                } else {
                    type = VideoFrame.TextureBuffer.Type.OES;
                }
                // The no-argument Handler binds to the calling thread's Looper, so texture frames
                // must be pushed from a thread that has one. Releasing the buffer releases its
                // converter too.
                YuvConverter yuvConverter = new YuvConverter();
                // The texture buffer wraps textureId at the frame's size, with the frame's
                // transform matrix converted to an Android Matrix.
                VideoFrame.Buffer buffer = new TextureBufferImpl(videoFrame.width, videoFrame.height, type, videoFrame.textureId,
                        RendererCommon.convertMatrixToAndroidGraphicsMatrix(videoFrame.transformMatrix), new Handler(),
                        yuvConverter, yuvConverter::release);
                // toI420 creates a separate I420 buffer through the YuvConverter. That buffer has
                // its own release, further down.
                VideoFrame.I420Buffer i420Buffer = buffer.toI420();

                // Converts the texture to CPU-side I420 and hands the engine format 0 in place of
                // the texture. The size is one full-resolution Y plane plus U and V planes of
                // ((w+1)/2) x ((h+1)/2): 640x480 gives 307200 + 76800 + 76800 = 460800 bytes.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(buffer.getWidth() * buffer.getHeight()
                        + 2 * ((buffer.getWidth() + 1) / 2) * ((buffer.getHeight() + 1) / 2));
                byteBuffer.position(0);
                // I420Copy reads each source plane at its own stride and writes the planes tightly
                // packed into byteBuffer at the frame's width and height. Those equal the buffer's
                // size, since the buffer was built from them.
                YuvHelper.I420Copy(i420Buffer.getDataY(), i420Buffer.getStrideY(),
                        i420Buffer.getDataU(), i420Buffer.getStrideU(),
                        i420Buffer.getDataV(), i420Buffer.getStrideV(),
                        byteBuffer, videoFrame.width, videoFrame.height);

                // The bytes are copied out: a direct buffer need not expose a backing array.
                byte[] i420 = new byte[byteBuffer.capacity()];
                // Reading from position 0 fills the whole array, because its length equals the
                // buffer's capacity.
                byteBuffer.get(i420);
                nertcVideoFrame.buffer = i420;
                // The caller's frame object is changed too. Its data now holds the packed I420
                // bytes in place of what it held before.
                videoFrame.data = i420;

                // Both GPU-side buffers are released only after the bytes are copied into the
                // array, and the array stays in use for the engine call below.
                i420Buffer.release();
                buffer.release();
                break;
            default:
                break;
        }
        return NERtcEngine.pushExternalVideoFrame(nertcVideoFrame) == 0;
    }

    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        Logging.i(TAG, "setExternalAudioSource, enabled:" + enable + ", sampleRate:" + sampleRate + ", channels:" + channels);
        return NERtcEngine.setExternalAudioSource(enable, sampleRate, channels);
    }

    @Override
    public int pushExternalAudioFrame(NERtcAudioExternalFrame audioFrame) {
        // A null frame returns the invalid-parameter code. For any other frame, four fields are
        // copied into the engine's frame type before it is pushed.
        if (audioFrame == null) {
            Logging.e(TAG, "pushExternalAudioFrame: frame is null");
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        com.netease.nertc.NERtcAudioExternalFrame externalFrame = new com.netease.nertc.NERtcAudioExternalFrame();
        externalFrame.data = audioFrame.audioData;
        externalFrame.channels = audioFrame.numberOfChannels;
        externalFrame.sampleRate = audioFrame.sampleRate;
        externalFrame.samplesPerChannel = audioFrame.samplesPerChannel;
        return NERtcEngine.pushExternalAudioFrame(externalFrame);
    }

    @Override
    public void setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420) {
        Logging.i(TAG, "setVideoCallback:" + callback + ", textureWithI420:" + textureWithI420);
        // The wrapper is updated before the engine is told, so it holds the new callback even if
        // building the JSON fails.
        mHandlerWrapper.setVideoCallback(callback);
        JSONObject jsonObj = new JSONObject();
        try {
            // Passing a null callback sends false here, which turns the engine's capture-frame
            // observer off. textureWithI420 is sent either way.
            jsonObj.put("kNERtcKeyVideoCaptureObserverEnabled", callback != null);
            jsonObj.put("kNERtcKeyCallbackCapturedVideoFrameTextureWithI420", textureWithI420);
            NERtcEngine.setParameters(jsonObj.toString());
        } catch (JSONException e) {
            Logging.e(TAG, "setVideoCallback catch exception:" + e);
            e.printStackTrace();
        }
    }

    @Override
    public int setAudioFrameObserver(NERtcAudioFrameObserver observer) {
        Logging.i(TAG, "setAudioFrameObserver");
        // A non-null observer is wrapped in an adapter. Null is passed through, which is how a
        // caller clears the observer.
        return NERtcEngine.setAudioFrameObserver(observer == null ? null :
                new AudioFrameObserverWrapper(observer));
    }

    @Deprecated
    @Override
    public int setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        // Nothing is sent to the engine. The observer is only stored in the event handler wrapper,
        // and 0 is returned in every case.
        Logging.i(TAG, "setAudioProcessObserver");
        mHandlerWrapper.setAudioProcessObserver(observer);
        return 0;
    }

    /**
     * A null format returns the invalid-parameter code. Otherwise channels, sample rate and
     * operation mode are copied into the engine's request format. The playback and mixed variants
     * below follow the same steps.
     */
    @Override
    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        if (format == null) {
            Logging.e(TAG, "setRecordingAudioFrameParameters: format is null");
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        com.netease.nertc.NERtcAudioFrameRequestFormat requestFormat = new com.netease.nertc.NERtcAudioFrameRequestFormat();
        requestFormat.channels = format.getChannels();
        requestFormat.sampleRate = format.getSampleRate();
        requestFormat.mode = format.getOpMode();

        return NERtcEngine.setRecordingAudioFrameParameters(requestFormat);
    }

    @Override
    public int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        if (format == null) {
            Logging.e(TAG, "setPlaybackAudioFrameParameters: format is null");
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        com.netease.nertc.NERtcAudioFrameRequestFormat requestFormat = new com.netease.nertc.NERtcAudioFrameRequestFormat();
        requestFormat.channels = format.getChannels();
        requestFormat.sampleRate = format.getSampleRate();
        requestFormat.mode = format.getOpMode();

        return NERtcEngine.setPlaybackAudioFrameParameters(requestFormat);
    }

    @Override
    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        if (format == null) {
            Logging.e(TAG, "setMixedAudioFrameParameters: format is null");
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        com.netease.nertc.NERtcAudioFrameRequestFormat requestFormat = new com.netease.nertc.NERtcAudioFrameRequestFormat();
        requestFormat.channels = format.getChannels();
        requestFormat.sampleRate = format.getSampleRate();
        requestFormat.mode = format.getOpMode();

        return NERtcEngine.setMixedAudioFrameParameters(requestFormat);
    }

    @Override
    public void postOnGLThread(Runnable r) {

    }

    @Override
    public void setStatsObserver(NERtcStatsObserver statsObserver) {
        Logging.i(TAG, "setStatsObserver");
        // As with the audio frame observer, a non-null observer is wrapped and null clears the
        // engine's observer.
        NERtcEngine.setStatsObserver(statsObserver == null ? null :
                new MediaStatsObserverWrapper(statsObserver));
    }

    @Override
    public int enableAudioVolumeIndication(boolean enable, int interval) {
        Logging.i(TAG, "enableAudioVolumeIndication, enable:" + enable + ", interval:" + interval);
        return NERtcEngine.enableAudioVolumeIndication(enable, interval);
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        Logging.i(TAG, "adjustRecordingSignalVolume:" + volume);
        return NERtcEngine.adjustRecordingSignalVolume(volume);
    }

    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        Logging.i(TAG, "adjustPlaybackSignalVolume:" + volume);
        return NERtcEngine.adjustPlaybackSignalVolume(volume);
    }

    /**
     * option is read with no null check, unlike the audio frame methods, so a null option throws
     * NullPointerException. Six fields are copied into the engine's mixing option.
     */
    @Override
    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        Logging.i(TAG, "startAudioMixing");
        com.netease.nertc.NERtcCreateAudioMixingOption mixingOption =
                new com.netease.nertc.NERtcCreateAudioMixingOption();
        mixingOption.path = option.path;
        mixingOption.loopCount = option.loopCount;
        mixingOption.sendEnabled = option.sendEnabled;
        mixingOption.sendVolume = option.sendVolume;
        mixingOption.playbackEnabled = option.playbackEnabled;
        mixingOption.playbackVolume = option.playbackVolume;

        return NERtcEngine.startAudioMixing(mixingOption);
    }


    @Override
    public int stopAudioMixing() {
        Logging.i(TAG, "stopAudioMixing");
        return NERtcEngine.stopAudioMixing();
    }

    @Override
    public int pauseAudioMixing() {
        Logging.i(TAG, "pauseAudioMixing");
        return NERtcEngine.pauseAudioMixing();
    }

    @Override
    public int resumeAudioMixing() {
        Logging.i(TAG, "resumeAudioMixing");
        return NERtcEngine.resumeAudioMixing();
    }

    @Override
    public int setAudioMixingSendVolume(int volume) {
        Logging.i(TAG, "setAudioMixingSendVolume:" + volume);
        return NERtcEngine.setAudioMixingSendVolume(volume);
    }

    @Override
    public int getAudioMixingSendVolume() {
        Logging.i(TAG, "getAudioMixingSendVolume");
        return NERtcEngine.getAudioMixingSendVolume();
    }

    @Override
    public int setAudioMixingPlaybackVolume(int volume) {
        Logging.i(TAG, "setAudioMixingPlaybackVolume:" + volume);
        return NERtcEngine.setAudioMixingPlaybackVolume(volume);
    }

    /**
     * This getter and the two below forward without logging. Duration and position come back as
     * long.
     */
    @Override
    public int getAudioMixingPlaybackVolume() {
        return NERtcEngine.getAudioMixingPlaybackVolume();
    }

    @Override
    public long getAudioMixingDuration() {
        return NERtcEngine.getAudioMixingDuration();
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return NERtcEngine.getAudioMixingCurrentPosition();
    }

    @Override
    public int setAudioMixingPosition(long pos) {
        Logging.i(TAG, "setAudioMixingPosition: position:" + pos);
        return NERtcEngine.setAudioMixingPosition(pos);
    }

    /**
     * Copies the same six fields as startAudioMixing into the engine's effect option, and option
     * must be non-null in the same way. effectId is passed through so later per-effect calls can
     * refer to this effect.
     */
    @Override
    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        Logging.i(TAG, "playEffect, effectId:" + effectId);
        com.netease.nertc.NERtcCreateAudioEffectOption effectOption =
                new com.netease.nertc.NERtcCreateAudioEffectOption();
        effectOption.path = option.path;
        effectOption.loopCount = option.loopCount;
        effectOption.sendEnabled = option.sendEnabled;
        effectOption.sendVolume = option.sendVolume;
        effectOption.playbackEnabled = option.playbackEnabled;
        effectOption.playbackVolume = option.playbackVolume;
        return NERtcEngine.playEffect(effectId, effectOption);
    }

    @Override
    public int stopEffect(int effectId) {
        Logging.i(TAG, "stopEffect, effectId:" + effectId);
        return NERtcEngine.stopEffect(effectId);
    }

    @Override
    public int stopAllEffects() {
        Logging.i(TAG, "stopAllEffects");
        return NERtcEngine.stopAllEffects();
    }

    @Override
    public int pauseEffect(int effectId) {
        Logging.i(TAG, "pauseEffect, effectId:" + effectId);
        return NERtcEngine.pauseEffect(effectId);
    }

    @Override
    public int resumeEffect(int effectId) {
        Logging.i(TAG, "resumeEffect, effectId:" + effectId);
        return NERtcEngine.resumeEffect(effectId);
    }

    @Override
    public int pauseAllEffects() {
        Logging.i(TAG, "pauseAllEffects");
        return NERtcEngine.pauseAllEffects();
    }

    @Override
    public int resumeAllEffects() {
        Logging.i(TAG, "resumeAllEffects");
        return NERtcEngine.resumeAllEffects();
    }

    @Override
    public int setEffectSendVolume(int effectId, int volume) {
        Logging.i(TAG, "setEffectSendVolume, effectId:" + effectId + ", volume:" + volume);
        return NERtcEngine.setEffectSendVolume(effectId, volume);
    }

    @Override
    public int getEffectSendVolume(int effectId) {
        Logging.i(TAG, "getEffectSendVolume, effectId:" + effectId);
        return NERtcEngine.getEffectSendVolume(effectId);
    }

    @Override
    public int setEffectPlaybackVolume(int effectId, int volume) {
        Logging.i(TAG, "setEffectPlaybackVolume, effectId:" + effectId + ", volume:" + volume);
        return NERtcEngine.setEffectPlaybackVolume(effectId, volume);
    }

    @Override
    public int getEffectPlaybackVolume(int effectId) {
        Logging.i(TAG, "getEffectPlaybackVolume, effectId:" + effectId);
        return NERtcEngine.getEffectPlaybackVolume(effectId);
    }

    /**
     * The volume goes to the engine with the enable flag as given, with no range check here.
     */
    @Override
    public int enableEarback(boolean enabled, int volume) {
        Logging.i(TAG, "enableEarback, enable:" + enabled + ", volume:" + volume);
        return NERtcEngine.enableEarback(enabled, volume);
    }

    @Override
    public int setEarbackVolume(int volume) {
        Logging.i(TAG, "setEarbackVolume:" + volume);
        return NERtcEngine.setEarbackVolume(volume);
    }

    @Override
    public int setPlayoutDeviceMute(boolean mute) {
        Logging.i(TAG, "setPlayoutDeviceMute:" + mute);
        return NERtcEngine.setPlayoutDeviceMute(mute);
    }

    @Override
    public boolean isPlayoutDeviceMute() {
        return NERtcEngine.isPlayoutDeviceMute();
    }

    @Override
    public int setRecordDeviceMute(boolean mute) {
        Logging.i(TAG, "setRecordDeviceMute:" + mute);
        return NERtcEngine.setRecordDeviceMute(mute);
    }

    @Override
    public boolean isRecordDeviceMute() {
        return NERtcEngine.isRecordDeviceMute();
    }


    @Override
    public void uploadSdkInfo() {
        Logging.i(TAG, "uploadSdkInfo");
        NERtcEngine.uploadSdkInfo();
    }

    /**
     * convertLiveStreamTaskInfo returns null when the task or its live mode is null, and that null
     * is still passed to the engine. The callback is wrapped even when it is null.
     */
    @Override
    public int addLiveStreamTask(com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo taskInfo, AddLiveTaskCallback callback) {
        Logging.i(TAG, "addLiveStreamTask");
        return NERtcEngine.addLiveStreamTask(convertLiveStreamTaskInfo(taskInfo), new LiveStreamTaskCallbackWrapper(callback));
    }

    @Override
    public int updateLiveStreamTask(com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo taskInfo, UpdateLiveTaskCallback callback) {
        // A method reference bound to the caller's object gives an object that implements only the
        // update interface. A null callback is wrapped as null.
        Logging.i(TAG, "updateLiveStreamTask");
        // The wrapper picks the callback by type, so one object implementing several of them is
        // passed on as an update callback only.
        return NERtcEngine.updateLiveStreamTask(convertLiveStreamTaskInfo(taskInfo), new LiveStreamTaskCallbackWrapper(
                callback == null ? null : (UpdateLiveTaskCallback) callback::onUpdateLiveStreamTask));
    }

    @Override
    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback callback) {
        Logging.i(TAG, "removeLiveStreamTask");
        // The task id goes through unchecked, and the callback is wrapped even when null; as in
        // update, it is passed on as a delete callback only.
        return NERtcEngine.removeLiveStreamTask(taskId, new LiveStreamTaskCallbackWrapper(
                callback == null ? null : (DeleteLiveTaskCallback) callback::onDeleteLiveStreamTask));
    }

    @Override
    public int setChannelProfile(int profile) {
        Logging.i(TAG, "setChannelProfile:" + profile);
        return NERtcEngine.setChannelProfile(profile);
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        Logging.i(TAG, "enableDualStreamMode:" + enabled);
        return NERtcEngine.enableDualStreamMode(enabled);
    }

    @Override
    public int getConnectionState() {
        return NERtcEngine.getConnectionState();
    }

    @Override
    public int setClientRole(int role) {
        Logging.i(TAG, "setClientRole:" + role);
        return NERtcEngine.setClientRole(role);
    }

    /**
     * Returns null for a null task or a null live mode. Otherwise it copies the id, URL and
     * server-record flag, maps the live mode, and copies the optional layout field by field.
     */
    private static NERtcLiveStreamTaskInfo convertLiveStreamTaskInfo(com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo taskInfo) {
        if (taskInfo == null) {
            Logging.e(TAG, "convertLiveStreamTaskInfo: task info is null");
            return null;
        }
        NERtcLiveStreamTaskInfo streamTaskInfo = new NERtcLiveStreamTaskInfo();
        streamTaskInfo.taskId = taskInfo.taskId;
        streamTaskInfo.streamUrl = taskInfo.url;
        streamTaskInfo.serverRecordEnabled = taskInfo.serverRecordEnabled;
        // 必填
        if (taskInfo.liveMode == null) {
            Logging.e(TAG, "convertLiveStreamTaskInfo: liveMode is null");
            return null;
        }
        // Only the audio and video modes are mapped. Any other non-null mode leaves lsMode at the
        // engine class's own default.
        switch (taskInfo.liveMode) {
            case kNERtcLsModeAudio:
                streamTaskInfo.lsMode = NERtcLiveStreamMode.kNERtcLsModeAudio;
                break;
            case kNERtcLsModeVideo:
                streamTaskInfo.lsMode = NERtcLiveStreamMode.kNERtcLsModeVideo;
                break;
            default:
                break;
        }

        if (taskInfo.layout != null) {
            streamTaskInfo.layout = new NERtcLiveStreamLayout();
            streamTaskInfo.layout.width = taskInfo.layout.width;
            streamTaskInfo.layout.height = taskInfo.layout.height;
            // The alpha byte is masked off, leaving the low 24 colour bits. For example,
            // 0xFF336699 becomes 0x336699.
            streamTaskInfo.layout.backgroundColor = taskInfo.layout.backgroundColor & 0x00ffffff;

            // 可选
            if (taskInfo.layout.backgroundImg != null) {
                streamTaskInfo.layout.backgroundImg = new NERtcLiveStreamImageInfo();
                streamTaskInfo.layout.backgroundImg.url = taskInfo.layout.backgroundImg.url;
                streamTaskInfo.layout.backgroundImg.x = taskInfo.layout.backgroundImg.x;
                streamTaskInfo.layout.backgroundImg.y = taskInfo.layout.backgroundImg.y;
                streamTaskInfo.layout.backgroundImg.width = taskInfo.layout.backgroundImg.width;
                streamTaskInfo.layout.backgroundImg.height = taskInfo.layout.backgroundImg.height;
            }

            if (taskInfo.layout.userTranscodingList != null) {
                // The array has one entry per list element, in list order. An empty list gives an
                // empty array, while a null list leaves the array unset.
                streamTaskInfo.layout.userTranscodingArray = new NERtcLiveStreamUserTranscoding[taskInfo.layout.userTranscodingList.size()];
                for (int i = 0; i < streamTaskInfo.layout.userTranscodingArray.length; i++) {
                    streamTaskInfo.layout.userTranscodingArray[i] = new NERtcLiveStreamUserTranscoding();
                    streamTaskInfo.layout.userTranscodingArray[i].uid = taskInfo.layout.userTranscodingList.get(i).uid;
                    streamTaskInfo.layout.userTranscodingArray[i].videoPush = taskInfo.layout.userTranscodingList.get(i).videoPush;
                    streamTaskInfo.layout.userTranscodingArray[i].audioPush = taskInfo.layout.userTranscodingList.get(i).audioPush;
                    // 可选，默认为ScaleFit
                    streamTaskInfo.layout.userTranscodingArray[i].adaption = NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;
                    // Only CropFill changes the default. A null adaption keeps Fit, and so does
                    // any other value.
                    if (taskInfo.layout.userTranscodingList.get(i).adaption != null) {
                        switch (taskInfo.layout.userTranscodingList.get(i).adaption) {
                            case kNERtcLsModeVideoScaleCropFill:
                                streamTaskInfo.layout.userTranscodingArray[i].adaption = NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill;
                                break;
                            case kNERtcLsModeVideoScaleFit:
                            default:
                                streamTaskInfo.layout.userTranscodingArray[i].adaption = NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;
                                break;
                        }
                    }

                    // The position and size are copied unchanged, with no check against the
                    // layout's width and height.
                    streamTaskInfo.layout.userTranscodingArray[i].x = taskInfo.layout.userTranscodingList.get(i).x;
                    streamTaskInfo.layout.userTranscodingArray[i].y = taskInfo.layout.userTranscodingList.get(i).y;
                    streamTaskInfo.layout.userTranscodingArray[i].width = taskInfo.layout.userTranscodingList.get(i).width;
                    streamTaskInfo.layout.userTranscodingArray[i].height = taskInfo.layout.userTranscodingList.get(i).height;
                }
            }
        }
        // When no layout is given, the returned task has its layout unset.
        return streamTaskInfo;
    }
}
