/*
 * Bridges a Java real-time audio and video engine API onto a native engine addressed by a long
 * handle, which initialize creates and dispose releases. Most public methods log the call, check
 * that the handle is non-zero and forward to a matching native method, returning
 * kErrorNotInitialized otherwise. Video output for each user and source goes through
 * ProxyVideoRender objects kept in a two-level map, so the native side gets a stable sink while
 * the app attaches or swaps its own render at any time. The class also receives audio-device,
 * camera and WebRTC record/playout callbacks and turns them into ILavaRTCEngineSink or
 * ILavaRTCAudioDeviceObserver events. Static audio settings in AudioDeviceCompatibility and the
 * WebRTC audio classes are process-wide state that this class writes and later reads back.
 */
package com.netease.lava.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.util.Log;
import android.util.LongSparseArray;

import com.netease.lava.api.IAudioFrameFilter;
import com.netease.lava.api.IAudioProcessObserver;
import com.netease.lava.api.ILavaAudioProcessObserver;
import com.netease.lava.api.ILavaRTCAudioDeviceObserver;
import com.netease.lava.api.ILavaRTCAudioDeviceObserver.AudioDevice;
import com.netease.lava.api.ILavaRTCAudioFrameObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.ILavaRtcEngine;
import com.netease.lava.api.IVideoCapturer;
import com.netease.lava.api.IVideoFrameFilter;
import com.netease.lava.api.IVideoRender;
import com.netease.lava.api.Trace;
import com.netease.lava.api.model.RTCAudioDeviceState;
import com.netease.lava.api.model.RTCAudioDeviceType;
import com.netease.lava.api.model.RTCAudioEncodeSamplerate;
import com.netease.lava.api.model.RTCAudioFocusMode;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCQosCompatParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;
import com.netease.lava.api.model.RTCVideoCompatParam;
import com.netease.lava.api.model.RTCVideoDeviceState;
import com.netease.lava.api.model.RTCVideoDeviceType;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.api.model.RTCVideoProfile;
import com.netease.lava.audio.AudioDeviceCompatibility;
import com.netease.lava.audio.AudioDeviceUtils;
import com.netease.lava.audio.LavaAudioDeviceManager;
import com.netease.lava.base.util.CommonUtils;
import com.netease.lava.base.util.FileUtil;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.base.util.NativeVersion;
import com.netease.lava.base.util.SystemPermissionUtils;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.video.VideoHwHelper;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.CompatVideoCodecInfo;
import com.netease.lava.webrtc.DefaultVideoDecoderFactory;
import com.netease.lava.webrtc.DefaultVideoEncoderFactory;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.SurfaceViewRenderer;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioManager;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioRecord;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioTrack;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Set;

/**
 * Process-wide singleton that also acts as the audio-manager event listener, the camera events
 * handler and the WebRTC record and track state callback; initialize and joinRoom register it in
 * those roles.
 */
public class LavaRtcEngineImpl extends ILavaRtcEngine implements
        LavaAudioDeviceManager.AudioManagerEvents,
        WebRtcAudioRecord.WebRtcAudioRecordStateCallback,
        WebRtcAudioTrack.WebRtcAudioTrackStateCallback,
        CameraVideoCapturer.CameraEventsHandler {
    private static final String TAG = "LavaRtcEngine";
    /**
     * Receives device-state and snapshot events. It is set in initialize and nulled in dispose, so
     * callbacks that arrive after dispose are dropped by their null checks.
     */
    private ILavaRTCEngineSink mSink;
    /**
     * Owns the EGL context shared with the hardware codec factories. It is created lazily once and
     * released in dispose, so a later initialize builds a new one.
     */
    private EglBase mEglBase;
    /**
     * Created in initialize, started by joinRoom and stopped by leaveRoom or dispose.
     * isSpeakerphoneOn and setSpeakerphoneOn dereference it without a null check, so they depend
     * on initialize having run.
     */
    private LavaAudioDeviceManager mAudioDeviceManager;
    private ILavaRTCAudioDeviceObserver mAudioDeviceObserver;
    /**
     * At most one external capturer is held here. createExternalVideoCapturer releases the
     * previous one, and startVideo reads this capturer's quality to choose an encoder profile.
     */
    private LavaExternalVideoCapturer mExternalVideoCapturer;
    /**
     * Outer key in the render map for loopback video. It is kept distinct from LOCAL_USER_ID so
     * loopback and local preview never share a proxy.
     */
    private final int LOOP_BACK_ID = -1;
    private final int LOCAL_USER_ID = 0;
    /**
     * Two-level render registry. The outer key is a user id (LOOP_BACK_ID, LOCAL_USER_ID or a
     * remote id), and the inner key is a source id such as video-default, screen-share-default or
     * a remote source. getProxyRender creates entries on demand. removeProxyRender deletes them
     * and drops an outer entry once its inner map is empty.
     */
    private LongSparseArray<HashMap<String,ProxyVideoRender>> mRenderSparseArray = new LongSparseArray<>();
    /**
     * Native engine handle, where 0 means not created. It is volatile so a value written by
     * initialize or dispose on one thread is seen by checkEngineInitialized on another.
     */
    private volatile long mNativeRtcEngine = 0;
    /**
     * True only while this class has opened the trace file itself, so dispose calls
     * Trace.ReturnTrace only for a trace it created.
     */
    private boolean mIsTraceCreated = false;
    /**
     * Focus mode handed to the audio device manager when joinRoom starts it. Changing it during a
     * call has no effect until the next join.
     */
    private int audioFocusMode = RTCAudioFocusMode.kAudioFocus_GAIN_TRANSIENT;

    /**
     * Uses the lazy holder idiom. The instance, and with it the native library load in the
     * constructor, is created on the first call, and JVM class initialization makes that creation
     * thread-safe.
     */
    public static LavaRtcEngineImpl getInstance() {
        return LavaRtcEngineImpl.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static LavaRtcEngineImpl instance = new LavaRtcEngineImpl();
    }

    /**
     * Loads the native library before any native method of this class can run.
     */
    private LavaRtcEngineImpl() {
        NativeLibLoader.loadLibrary("nertc_sdk");
    }


    /**
     * The order matters here: version check, double-create guard, global context, optional trace,
     * static audio defaults, WebRTC log bridge, EGL context, codec factories and camera handler
     * must all be in place before nativeCreate reads the config. Returns true when the native
     * handle is non-zero. Calling it twice without dispose throws RuntimeException. A version
     * mismatch throws Error from checkNativeLibrary before that guard is reached.
     */
    public boolean initialize(Context context, RTCEngineConfig rtcEngineConfig, ILavaRTCEngineSink sink) {
        checkNativeLibrary();
        if (mNativeRtcEngine != 0){
            throw new RuntimeException("LavaEngine is created and did not released");
        }
        mIsTraceCreated = false;
        // From here on the application context is used, for GlobalRef, the audio manager and the
        // native engine, rather than the context the caller passed in.
        context = context.getApplicationContext();
        GlobalRef.init(context);
        // Without a log path, no trace is created and permission and common-info logging are
        // skipped. With a path, needCreateTrace decides whether this class opens its own trace.
        if (rtcEngineConfig.getLogPath() != null){
            if (rtcEngineConfig.needCreateTrace) {
                createTrace(rtcEngineConfig.getLogPath(), rtcEngineConfig.getLogLevel());
            }
            SystemUtils.checkSelfPermission(context);
            CommonUtils.printCommonInfo();
            Trace.i(TAG, "lavaRtc engine create");
        }

        // Writes the static audio source, stream and mode overrides and the WebRTC sample rate and
        // stereo flags before the native engine creates its audio devices.
        setAudioProfile(rtcEngineConfig);

        enableWebrtcJavaLog();

        //创建并设置默认的eglBase
        EglBase.Context sharedContext = getEglSharedContext(rtcEngineConfig.getEglSharedContext());
        // The config's EGL context is replaced by the one owned by mEglBase. If mEglBase already
        // existed, for example through the public getEglSharedContext, the caller's context is
        // ignored and the existing one is reused.
        rtcEngineConfig.setEglSharedContext(sharedContext);

        // Must run after the shared context is known, because the hardware encoder factory, and
        // the decoder factory when texture output is used, are built on it.
        installHardwareFactoriesIfNeeded(rtcEngineConfig, sharedContext);

        // Routes camera open, close and error events back to this class, which turns them into
        // sink video-device callbacks.
        rtcEngineConfig.setCameraEventsHandler(this);

        mAudioDeviceManager = LavaAudioDeviceManager.create(context);
        mSink = sink;
        mNativeRtcEngine = nativeCreate(context, rtcEngineConfig, sink);
        // Both state callbacks are registered through static setters, so they are process-wide
        // rather than tied to this engine handle.
        WebRtcAudioTrack.setStateCallback(this);
        WebRtcAudioRecord.setStateCallback(this);
        return mNativeRtcEngine != 0;
    }

    /**
     * Tears down in dependency order. First the audio manager and observers, because
     * releaseObservers calls setAudioFrameFilter, which needs the handle still non-zero. Then the
     * render proxies are detached and the native engine is destroyed. The EGL context is released
     * only after that. When the engine was never created, the native dispose is skipped and only
     * Java state is reset.
     */
    public void dispose() {
        mExternalVideoCapturer = null;
        releaseAudioManager();
        // Must run before nativeDispose: setAudioFrameFilter(null) does nothing once the handle is
        // 0.
        releaseObservers();
        // Detaches every app render and snapshot callback from its proxy and empties the registry,
        // so a later initialize starts with fresh proxies.
        removeAllProxyRender();
        if (mNativeRtcEngine != 0) {
            nativeDispose(mNativeRtcEngine);
            mNativeRtcEngine = 0;
        }
        if (mEglBase != null) {
            mEglBase.release();
            mEglBase = null;
        }

        mSink = null;

        disableWebrtcJavaLog();

        Trace.i(TAG, "lavaRtc engine dispose");
        // Returns only the trace opened by createTrace; a trace the caller created is left
        // running.
        if(mIsTraceCreated){
            Trace.ReturnTrace();
        }
        mIsTraceCreated = false;

    }

    /**
     * Loopback frames go to the proxy stored under LOOP_BACK_ID and video-default.
     * setLoopBackVideoRender can point that proxy at an app render either before or after this
     * call.
     */
    public int localLoopBack(boolean enable) {
        Trace.i(TAG, "localLoopBack enable: " + enable);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender = getProxyRender(LOOP_BACK_ID, "video-default");
            result = nativeEnableLoopback(mNativeRtcEngine, enable, proxyVideoRender);
        }
        return result;
    }

    /**
     * Returns null when the engine is not created. Otherwise it releases any previous capturer
     * first and binds the new one to the current native handle.
     */
    public IVideoCapturer createExternalVideoCapturer() {
        Trace.i(TAG, "createExternalVideoCapturer");
        if (!checkEngineInitialized()) {
            return null;
        }

        destroyExternalVideoCapturer();
        mExternalVideoCapturer = new LavaExternalVideoCapturer(mNativeRtcEngine);
        return mExternalVideoCapturer;
    }


    @Override
    public void destroyExternalVideoCapturer() {
        // Does nothing when no capturer exists, so callers can invoke it unconditionally.
        if(mExternalVideoCapturer != null){
            Trace.i(TAG, "destroyExternalVideoCapturer");
            mExternalVideoCapturer.release();
            mExternalVideoCapturer = null;
        }
    }

    /**
     * setResByProfile normalizes the encoder size before the initialized check. Screen frames are
     * then shown locally through the LOCAL_USER_ID/screen-share-default proxy.
     */
    public int startScreenCast(RTCVideoEncoderConfigure configure, Intent intent, MediaProjection.Callback mediaProjectionCallback) {
        setResByProfile(configure);
        Trace.i(TAG, "startScreenCast configure: " + configure +
                " Intent: " + intent + " callback: " + mediaProjectionCallback);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender = getProxyRender(LOCAL_USER_ID, "screen-share-default");
            result = nativeStartScreenCast(mNativeRtcEngine, proxyVideoRender, configure, intent, mediaProjectionCallback);
        }
        return result;
    }

    public int stopScreenCast() {
        Trace.i(TAG, "stopScreenCast ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeStopScreenCast(mNativeRtcEngine);
            // The proxy is removed after the native stop. A render set later with
            // setScreenCastRender therefore gets a brand-new proxy with no target.
            removeProxyRender(LOCAL_USER_ID, "screen-share-default");
        }
        return result;
    }

    /**
     * Camera permission is checked only after the initialized check. Missing permission returns
     * -11 without touching the native engine. Preview uses the same LOCAL_USER_ID/video-default
     * proxy as startVideo, so one render set with setLocalVideoRender serves both.
     */
    public int startPreview(boolean frontCamera, int videoProfile) {
        Trace.i(TAG, "startPreview frontCamera: " + frontCamera + " videoProfile: " + videoProfile);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            if (!SystemPermissionUtils.checkCameraPermission(GlobalRef.applicationContext)) {
                Trace.e(TAG, "no camera permission!");
                return -11;
            }
            ProxyVideoRender proxyVideoRender = getProxyRender(LOCAL_USER_ID, "video-default");
            result = nativeStartPreview(mNativeRtcEngine, proxyVideoRender, frontCamera, videoProfile);
        }
        return result;
    }

    public int switchCamera() {
        Trace.i(TAG, "switchCamera ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSwitchCamera(mNativeRtcEngine);
        }
        return result;
    }

    public int stopPreview() {
        Trace.i(TAG, "stopPreview ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeStopPreview(mNativeRtcEngine);
            // Removing the local video-default proxy also detaches whatever setLocalVideoRender
            // attached. The render must be set again before the next preview or video start.
            removeProxyRender(LOCAL_USER_ID, "video-default");
        }
        return result;
    }

    /**
     * The native result is cast directly to CameraVideoCapturer. The method returns null when the
     * engine is not created.
     */
    public CameraVideoCapturer getCamera() {
        CameraVideoCapturer cameraVideoCapturer = null;
        if (checkEngineInitialized()) {
            cameraVideoCapturer = (CameraVideoCapturer) nativeGetCamera(mNativeRtcEngine);
        }
        return cameraVideoCapturer;
    }

    /**
     * Attaches the app render to the local video-default proxy, creating that proxy if preview or
     * video has not started yet, so the calls work in either order. A SurfaceViewRenderer gets the
     * log name 0_video-default.
     */
    public int setLocalVideoRender(IVideoRender render) {
        Trace.i(TAG, "setLocalVideoRender:  " + render);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            targetProxyRender(LOCAL_USER_ID, "video-default", render);
            if (render instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) render).setLogName(LOCAL_USER_ID+"_"+ "video-default");
            }
            result = 0;
        }
        return result;
    }

    /**
     * Works like setLocalVideoRender but for the screen-share proxy; the log name becomes
     * 0_screen-share-default.
     */
    public int setScreenCastRender(IVideoRender render) {
        Trace.i(TAG, "setScreenCastRender:  " + render);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            targetProxyRender(LOCAL_USER_ID, "screen-share-default", render);
            if (render instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) render).setLogName(LOCAL_USER_ID+"_"+ "screen-share-default");
            }
            result = 0;
        }
        return result;
    }

    /**
     * Attaching creates the remote proxy if absent, so nativeSubscribeVideo later receives the
     * same proxy object whichever call comes first. For example, user 42 with source video-default
     * gets the log name 42_video-default.
     */
    public int setRemoteVideoRender(IVideoRender render, long userID, String sourceID) {
        Trace.i(TAG, "setRemoteVideoRender uid: " + userID + "  render: " + render);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            targetProxyRender(userID, sourceID, render);
            if (render instanceof SurfaceViewRenderer) {
                ((SurfaceViewRenderer) render).setLogName(userID+"_"+sourceID);
            }
            result = 0;
        }
        return result;
    }

    /**
     * Binds the render used by localLoopBack. Unlike the other render setters, it sets no log name
     * on a SurfaceViewRenderer.
     */
    public int setLoopBackVideoRender(IVideoRender render) {
        Trace.i(TAG, "setLoopBackVideoRender:  " + render);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            targetProxyRender(LOOP_BACK_ID, "video-default", render);
            result = 0;
        }
        return result;
    }

    /**
     * Starts the audio device manager with speakerphone as the default device and the focus mode
     * saved by setAudioFocusMode. It does this whatever result the native join returned.
     */
    public int joinRoom(long roomId,
                        String roomName,
                        long userID,
                        String userName,
                        boolean p2pMode, int role) {
        Trace.i(TAG, "joinRoom  roomId: " + roomId + " roomName: " + roomName + " userID: " + userID + " userName: " + userName + " p2pMode: " + p2pMode + " , role : " + role);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeJoinRoom(mNativeRtcEngine, roomId, roomName, userID, userName, p2pMode, role);
            if (mAudioDeviceManager != null) {
                mAudioDeviceManager.start(AudioDevice.SPEAKER_PHONE, false, this, audioFocusMode);
            }
        }
        return result;
    }

    public int changeUserRole(int role) {
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeChangeUserRole(mNativeRtcEngine, role);
        }
        return result;
    }

    /**
     * The audio manager is stopped before the initialized check, so it stops even when the native
     * engine no longer exists.
     */
    public int leaveRoom(int reason) {
        Trace.i(TAG, "leaveRoom reason: " + reason);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.stop();
        }
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeLeaveRoom(mNativeRtcEngine, reason);
        }
        return result;
    }

    public int reconnect() {
        Trace.i(TAG, "reconnect");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeReconnect(mNativeRtcEngine);
        }
        return result;
    }

    /**
     * Audio permission is checked only when the engine exists. Without it the method returns -11
     * and native audio is not started.
     */
    public int startAudio() {
        Trace.i(TAG, "startAudio ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            if (!SystemPermissionUtils.checkAudioPermission(GlobalRef.applicationContext)) {
                Trace.e(TAG, "no audio permission!");
                return -11;
            }
            result = nativeStartAudio(mNativeRtcEngine);
        }
        return result;
    }

    public int stopAudio() {
        Trace.i(TAG, "stopAudio ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeStopAudio(mNativeRtcEngine);
        }
        return result;
    }

    public int subscribeAudio(long userId) {
        Trace.i(TAG, "subscribeAudio userId: " + userId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSubscribeAudio(mNativeRtcEngine, userId);
        }
        return result;
    }

    public int unsubscribeAudio(long userId) {
        Trace.i(TAG, "unsubscribeAudio userId: " + userId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnsubscribeAudio(mNativeRtcEngine, userId);
        }
        return result;
    }

    public int subscribeASLAudio() {
        Trace.i(TAG, "subscribeASLAudio");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSubscribeASLAudio(mNativeRtcEngine);
        }
        return result;
    }

    public int unsubscribeASLAudio() {
        Trace.i(TAG, "unsubscribeASLAudio");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnsubscribeASLAudio(mNativeRtcEngine);
        }
        return result;
    }

    public int muteAudio() {
        Trace.i(TAG, "muteAudio ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeMuteAudio(mNativeRtcEngine);
        }
        return result;
    }

    public int unMuteAudio() {
        Trace.i(TAG, "unMuteAudio ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnMuteAudio(mNativeRtcEngine);
        }
        return result;
    }

    public int startVideo(RTCVideoEncoderConfigure configure, boolean frontCamera) {
        // This first normalization runs even when the engine is not created, so the logged
        // configure already carries any fallback width and height.
        setResByProfile(configure);
        Trace.i(TAG, "startVideo configure: " + configure +
                " frontCamera: "+   frontCamera);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            if (!SystemPermissionUtils.checkCameraPermission(GlobalRef.applicationContext)) {
                Trace.e(TAG, "no camera permission!");
                return -11;
            }
            // getQuality is used as a pixel count and mapped to the nearest preset index by
            // findClosestProfile. For example, a quality of 921600 (1280x720) yields index 3,
            // which replaces the caller's profile.
            if (mExternalVideoCapturer != null) {
                //计算出最合适的profile
                int calculatedProfile = findClosestProfile(mExternalVideoCapturer.getQuality());
                configure.setProfile(calculatedProfile);
            }
            ProxyVideoRender proxyVideoRender = getProxyRender(LOCAL_USER_ID, "video-default");
            // Runs a second time because the profile may just have changed. A config that native
            // validation rejects then takes the width and height of the new profile.
            setResByProfile(configure);
            result = nativeStartVideo(mNativeRtcEngine, proxyVideoRender, configure, frontCamera);

        }
        return result;
    }

    /**
     * Leaves the configure untouched when native validation returns 0. Otherwise width and height
     * are overwritten from the profile: Low gives 320x180, Standard 640x360, HD1080p 1920x1080,
     * and any other value 1280x720. The profile field itself is never changed here.
     */
    private void setResByProfile(RTCVideoEncoderConfigure configure) {
        //第一步验证profile
        boolean result = nativeIsValidByEncodeConfig(mNativeRtcEngine, configure) == 0;
        if (result)return;

        // 失败则需要选择合适的profile
        int profile = configure.getProfile();
        switch (profile){
            case RTCVideoProfile.kVideoProfileLow:
                configure.setWidth(320);
                configure.setHeight(180);
                break;
            case RTCVideoProfile.kVideoProfileStandard:
                configure.setWidth(640);
                configure.setHeight(360);
                break;
            case RTCVideoProfile.kVideoProfileHD1080p:
                configure.setWidth(1920);
                configure.setHeight(1080);
                break;
            default:
                configure.setWidth(1280);
                configure.setHeight(720);
                break;
        }
    }

    /**
     * Removes the local video-default proxy after stopping. As with stopPreview, this also clears
     * the local render.
     */
    public int stopVideo() {
        Trace.i(TAG, "stopVideo ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeStopVideo(mNativeRtcEngine);
            removeProxyRender(LOCAL_USER_ID, "video-default");
        }
        return result;
    }

    /**
     * Reuses or creates the proxy for this user and source, so a render attached earlier by
     * setRemoteVideoRender receives the subscribed frames.
     */
    public int subscribeVideo(long userId, int videoProfile, String sourceId) {
        Trace.i(TAG, "subscribeVideo userId: " + userId + " videoProfile: " + videoProfile + " sourceId: " + sourceId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            ProxyVideoRender proxyVideoRender = getProxyRender(userId, sourceId);
            result = nativeSubscribeVideo(mNativeRtcEngine, proxyVideoRender, userId, videoProfile, sourceId);
        }
        return result;
    }

    public int unsubscribeVideo(long userId, String sourceId) {
        Trace.i(TAG, "unsubscribeVideo userId: " + userId + " sourceId: " + sourceId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnsubscribeVideo(mNativeRtcEngine, userId, sourceId);
            // Dropping the proxy detaches the app render, so resubscribing needs
            // setRemoteVideoRender again.
            removeProxyRender(userId, sourceId);
        }
        return result;
    }

    public int muteVideo() {
        Trace.i(TAG, "muteVideo ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeMuteVideo(mNativeRtcEngine);
        }
        return result;
    }

    public int unMuteVideo() {
        Trace.i(TAG, "unMuteVideo ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnMuteVideo(mNativeRtcEngine);
        }
        return result;
    }

    public int muteRemoteAudio(long userId) {
        Trace.i(TAG, "muteRemoteAudio: " + userId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeMuteRemoteAudio(mNativeRtcEngine, userId);
        }
        return result;
    }

    public int unMuteRemoteAudio(long userId) {
        Trace.i(TAG, "unMuteRemoteAudio: " + userId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnMuteRemoteAudio(mNativeRtcEngine, userId);
        }
        return result;
    }

    public int muteRemoteVideo(long userId, String sourceId) {
        Trace.i(TAG, "muteRemoteVideo: " + userId +" sourceId: " + sourceId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeMuteRemoteVideo(mNativeRtcEngine, userId, sourceId);
        }
        return result;
    }

    public int unMuteRemoteVideo(long userId, String sourceId) {
        Trace.i(TAG, "unMuteRemoteVideo: " + userId+ " sourceId: " + sourceId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUnMuteRemoteVideo(mNativeRtcEngine, userId, sourceId);
        }
        return result;
    }

    /**
     * The observer is handed straight to native, and this class keeps no Java reference to it, so
     * dispose does not clear it here.
     */
    public int setStatsObserver(ILavaRTCStatsObserver observer) {
        Trace.i(TAG, "setStatsObserver:  " + observer);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetStatsObserver(mNativeRtcEngine, observer);
        }
        return result;
    }

    @Override
    public int setStatsReportCallback(ILavaRTCStatsReportCallback callback) {
        Trace.i(TAG, "setStatsReportCallback:  " + callback);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetStatsReportCallback(mNativeRtcEngine, callback);
        }
        return result;
    }

    /**
     * The value is only stored, with no init check and no native call. It is read when joinRoom
     * starts the audio device manager.
     */
    @Override
    public int setAudioFocusMode(int audioFocusMode) {
        Trace.i(TAG, "setAudioFocusMode: " + audioFocusMode);
        //join 之前有效
        this.audioFocusMode = audioFocusMode;
        return 0;
    }

    public int startAudioDump(String filepath, long maxFileSize) {
        Trace.i(TAG, "startAudioDump " + " filepath: " + filepath + " maxFileSize: " + maxFileSize);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeStartAudioDump(mNativeRtcEngine, filepath, maxFileSize);
        }
        return result;
    }

    public int stopAudioDump() {
        Trace.i(TAG, "stopAudioDump " + " ");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeStopAudioDump(mNativeRtcEngine);
        }
        return result;
    }

    @Override
    public int updateServerURL(RTCServerParam serverParam) {
        Trace.i(TAG, "updateServerURL: " + serverParam);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUpdateServerURL(mNativeRtcEngine, serverParam);
        }
        return result;
    }

    @Override
    public int updateRelayServerURL(RTCIceServerParam iceServerParam) {
        Trace.i(TAG, "updateRelayServerURL: " + iceServerParam);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUpdateIceServerURLs(mNativeRtcEngine, iceServerParam);
        }
        return result;
    }

    @Override
    public int updateSocksProxy(RTCSocksProxyOptions proxyOptions) {
        Trace.i(TAG, "updateSocksProxy: " + proxyOptions);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeUpdateSocksProxy(mNativeRtcEngine, proxyOptions);
        }
        return result;
    }

    @Override
    public int setStatsInterval(int intervalMs) {
        Trace.i(TAG, "setStatsInterval: " + intervalMs);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetStatsInterval(mNativeRtcEngine, intervalMs);
        }
        return result;
    }

    @Override
    public int setLogStatsFrequency(int frequency) {
        Trace.i(TAG, "setLogStatsFrequency: " + frequency);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetLogStatsFrequency(mNativeRtcEngine, frequency);
        }
        return result;
    }

    public int setAudioLevelCallbackInterval(int levelCallbackInterval) {
        Trace.i(TAG, "setAudioLevelCallbackInterval: " + levelCallbackInterval);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAudioLevelCallbackInterval(mNativeRtcEngine, levelCallbackInterval);
        }
        return result;
    }

    public int setVideoCropMode(int cropMode) {
        Trace.i(TAG, "setVideoCropMode: " + cropMode);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetVideoCropMode(mNativeRtcEngine, cropMode);
        }
        return result;
    }

    public int setVideoColorFormat(int colorFormat) {
        Trace.i(TAG, "setVideoColorFormat: " + colorFormat);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetVideoColorFormat(mNativeRtcEngine, colorFormat);
        }
        return result;
    }

    public int setEncrypt(boolean enable) {
        Trace.i(TAG, "setEncrypt: " + enable);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetEncrypt(mNativeRtcEngine, enable);
        }
        return result;
    }

    public int setLiveStreamEnable(boolean videoEnable) {
        Trace.i(TAG, "setLiveStreamEnable: " + videoEnable);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetLiveStreamEnable(mNativeRtcEngine, videoEnable);
        }
        return result;
    }

    public int setPlayoutDeviceMute(boolean mute) {
        Trace.i(TAG, "setPlayoutDeviceMute: " + mute);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetPlayoutDeviceMute(mNativeRtcEngine, mute);
        }
        return result;
    }

    public int setRecordDeviceMute(boolean mute) {
        Trace.i(TAG, "setRecordDeviceMute: " + mute);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetRecordDeviceMute(mNativeRtcEngine, mute);
        }
        return result;
    }

    public int setRecordSignalVolume(int volume) {
        Trace.i(TAG, "setRecordSignalVolume: " + volume);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetRecordSignalVolume(mNativeRtcEngine, volume);
        }
        return result;
    }

    public int setPlayoutSignalVolume(int volume) {
        Trace.i(TAG, "setPlayoutSignalVolume: " + volume);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetPlayoutSignalVolume(mNativeRtcEngine, volume);
        }
        return result;
    }

    public int setRecordParam(RTCRecordParam recordParam) {
        Trace.i(TAG, "setRecordParam: " + recordParam);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetRecordParam(mNativeRtcEngine, recordParam);
        }
        return result;
    }

    public int setASLModeOn(boolean slowAudioEnabled) {
        Trace.i(TAG, "setASLModeOn: " + slowAudioEnabled);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetASLModeOn(mNativeRtcEngine, slowAudioEnabled);
        }
        return result;
    }

    /**
     * Needs no native engine. If the audio manager does not exist yet, the setting is dropped and
     * 0 is still returned.
     */
    @Override
    public int setAudioBlueToothSCO(boolean audioBlueToothSCO) {
        Trace.i(TAG, "setAudioBlueToothSCO blueToothSCO:  " + audioBlueToothSCO);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.setAudioBlueToothSCO(audioBlueToothSCO);
        }
        return 0;
    }

    /**
     * Like setAudioBlueToothSCO, this returns 0 even when there is no audio manager to apply the
     * mode to.
     */
    @Override
    public int setAudioMode(int audioMode) {
        Trace.i(TAG, "setAudioMode: " + audioMode);
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.setMode(audioMode);
        }
        return 0;
    }

    /**
     * Audio source and stream type travel to native together with the AEC type. Unlike
     * setAudioProcessingParam, they are not copied into AudioDeviceCompatibility.
     */
    public int setAecType(int aecType, int audioSource, int audioStreamType) {
        Trace.i(TAG, "setAecType: " + aecType + " audioSource: " + audioSource + " audioStreamType: " + audioStreamType);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAecType(mNativeRtcEngine, aecType, audioSource, audioStreamType);
        }
        return result;

    }

    @Override
    public int setHowlingFlag(boolean howlingFlag) {
        Trace.i(TAG, "setHowlingFlag: " + howlingFlag);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetHowlingFlag(mNativeRtcEngine, howlingFlag);
        }
        return result;
    }

    public int setAiNSEnable(boolean isUseAiNS) {
        Trace.i(TAG, "setAiNSEnable: " + isUseAiNS);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAinsEnable(mNativeRtcEngine, isUseAiNS);
        }
        return result;
    }

    public int setAgcType(int type) {
        Trace.i(TAG, "setAgcType: " + type);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAgcType(mNativeRtcEngine, type);
        }
        return result;
    }

    public int setNsType(int type) {
        Trace.i(TAG, "setNsType: " + type);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetNsType(mNativeRtcEngine, type);
        }
        return result;
    }

    public int setEarphone(boolean enableEarphone) {
        Trace.i(TAG, "setEarphone: " + enableEarphone);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetEarphone(mNativeRtcEngine, enableEarphone);
        }
        return result;
    }

    public int setIsAudioMix(boolean audioMix) {
        Trace.i(TAG, "setIsAudioMix: " + audioMix);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetIsAudioMix(mNativeRtcEngine, audioMix);
        }
        return result;
    }

    public int setAudioSource(int audioSource) {
        Trace.i(TAG, "setAudioSource: " + audioSource);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAudioSource(mNativeRtcEngine, audioSource);
        }
        return result;
    }

    @Override
    public int setExternalAudioSource(boolean enable, int sampleRate, int channel) {
        Trace.i(TAG, "setExternalAudioSource enable: " + enable + " sampleRate:" + sampleRate + " channel:" + channel);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetExternalAudioSource(mNativeRtcEngine, enable, sampleRate, channel);
        }
        return result;
    }

    /**
     * Unlike most methods, this one does not log, and it reports failure or a missing engine as
     * false instead of an error code.
     */
    @Override
    public boolean pushExternalAudioFrame(byte[] data, int nSamplesPerChannel, int nSampleRate, int nChannel) {
        boolean result = false;
        if (checkEngineInitialized()) {
            result = nativePushExternalAudioFrame(mNativeRtcEngine, data, nSamplesPerChannel, nSampleRate, nChannel);
        }
        return result;
    }

    /**
     * Changes only the native stream type. AudioDeviceCompatibility.streamType keeps its old
     * value, which onVolumeChange and setSpeakerphoneOn still use.
     */
    public int setAudioStreamType(int audioStreamType) {
        Trace.i(TAG, "setAudioStreamType: " + audioStreamType);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAudioStreamType(mNativeRtcEngine, audioStreamType);
        }
        return result;
    }

    /**
     * Native fills the passed object in place; the return value is only a status code.
     */
    public int getAudioProcessingParam(RTCAudioProcessingParam audioProcessingParam) {
        Trace.i(TAG, "getAudioProcessingParam: " + audioProcessingParam);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeGetAudioProcessingParam(mNativeRtcEngine, audioProcessingParam);
        }
        return result;
    }

    /**
     * Audio source, stream type and mode are copied into the static AudioDeviceCompatibility
     * fields before the native call, and they stay even if native rejects the param.
     * setSpeakerphoneOn and onVolumeChange read these fields later.
     */
    public int setAudioProcessingParam(RTCAudioProcessingParam audioProcessingParam) {
        Trace.i(TAG, "setAudioProcessingParam: " + audioProcessingParam);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            AudioDeviceCompatibility.audioSource = audioProcessingParam.getAudioSource();
            AudioDeviceCompatibility.streamType = audioProcessingParam.getAudioStreamType();
            AudioDeviceCompatibility.audioMode = audioProcessingParam.getAudioMode();
            result = nativeSetAudioProcessingParam(mNativeRtcEngine, audioProcessingParam);
        }
        return result;
    }

    public int setVideoCompatParam(RTCVideoCompatParam videoCompatParam) {
        Trace.i(TAG, "setVideoCompatParam profile: " + videoCompatParam.getProfile() + " preset: " + videoCompatParam.getPreset());
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetVideoCompatParam(mNativeRtcEngine, videoCompatParam);
        }
        return result;
    }

    /**
     * Unlike its neighbours, this method does not log.
     */
    public int setQosCompatParam(RTCQosCompatParam qosCompatParam) {
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetQosCompatParam(mNativeRtcEngine, qosCompatParam);
        }
        return result;
    }

    /**
     * Returns the filled object only when native conversion returns 0. It returns null both when
     * the engine is not created and when conversion fails, so callers cannot tell the two cases
     * apart.
     */
    public RTCCompatParam convertCompatParam(String profileJson) {
        Trace.i(TAG, "convertCompatParam: " + profileJson);
        if (checkEngineInitialized()) {
            RTCCompatParam compatParam = new RTCCompatParam();
            int result = nativeConvertCompatParam(mNativeRtcEngine, compatParam, profileJson);
            if (result == 0) {
                return compatParam;
            } else {
                return null;
            }
        }
        return null;
    }

    public int setChannelProfile(int channelProfile) {
        Trace.i(TAG, "setChannelProfile : " + channelProfile);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetChannelProfile(mNativeRtcEngine, channelProfile);
        }
        return result;
    }

    /**
     * Updates the Java WebRTC sample rate and stereo flags before the native profile.
     * updateWebRtcAudioManager shows how the rate is mapped.
     */
    public int updateAudioProfile(RTCAudioProfileParam audioProfileParam) {
        Trace.i(TAG, "updateAudioProfile : " + audioProfileParam);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            updateWebRtcAudioManager(audioProfileParam.getAudioSamplerate(), audioProfileParam.isAudioUseStereoSender(), audioProfileParam.isAudioUseStereoReceiver());
            result = nativeUpdateAudioProfile(mNativeRtcEngine, audioProfileParam);
        }
        return result;
    }

    public int setVideoPubMode(int videoPubMode) {
        Trace.i(TAG, "setVideoPubMode : " + videoPubMode);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetVideoPubMode(mNativeRtcEngine, videoPubMode);
        }
        return result;
    }

    /**
     * On first use this creates an EglBase without a shared context. Calling it before initialize
     * therefore fixes the context that initialize then reuses in place of the config's.
     */
    public EglBase.Context getEglSharedContext() {
        if (mEglBase == null){
            mEglBase = EglBase.create();
        }
        return mEglBase.getEglBaseContext();
    }

    /**
     * Used only by initialize. The given context takes effect only when no EglBase exists yet.
     */
    private EglBase.Context getEglSharedContext(EglBase.Context sharedContext) {
        if (mEglBase == null) {
            mEglBase = EglBase.create(sharedContext);
        }
        return mEglBase.getEglBaseContext();
    }

    @Override
    public void setAudioDeviceObserver(ILavaRTCAudioDeviceObserver observer) {
        mAudioDeviceObserver = observer;
    }

    /**
     * Reads the manager's selected device directly, so it needs initialize to have created the
     * manager.
     */
    @Override
    public boolean isSpeakerphoneOn() {
        return mAudioDeviceManager.getSelectedAudioDevice() == AudioDevice.SPEAKER_PHONE;
    }

    /**
     * When the saved mode is not MODE_IN_COMMUNICATION, it first reconciles the audio mode with
     * the saved AudioDeviceCompatibility values. Example: with saved mode MODE_NORMAL, on=false
     * switches to MODE_IN_COMMUNICATION and, unless already set, to STREAM_VOICE_CALL. On=true
     * reapplies MODE_NORMAL and the saved stream type. Stream changes go through the native engine
     * and their result is ignored. It returns 0 in every case.
     */
    @Override
    public int setSpeakerphoneOn(boolean on) {
        int audioModeType = AudioDeviceCompatibility.audioMode;
        int audioStreamType = AudioDeviceCompatibility.streamType;
        if (audioModeType != AudioManager.MODE_IN_COMMUNICATION) {
            if (on) {
                mAudioDeviceManager.setMode(audioModeType);
                Trace.w(TAG, "setSpeakerphoneOn true but audio mode is not MODE_IN_COMMUNICATION so reset audio mode to " + AudioDeviceUtils.audioModeToString(audioModeType) + " streamType to " + audioStreamType);
                setAudioStreamType(audioStreamType);
            } else {
                mAudioDeviceManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                Trace.w(TAG, "setSpeakerphoneOn false but audio mode is not MODE_IN_COMMUNICATION so change audio mode to MODE_IN_COMMUNICATION streamType to STREAM_VOICE_CALL");
                if (audioStreamType != AudioManager.STREAM_VOICE_CALL) {
                    setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                }
            }
        }
        // Only the default device is set here. isSpeakerphoneOn reports the manager's selected
        // device, which is a separate value.
        mAudioDeviceManager.setDefaultAudioDevice(on ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
        return 0;
    }

    /**
     * The filter is stored statically on LavaNativeCapturerObserver. It needs no engine, and
     * dispose does not clear it.
     */
    @Override
    public void setVideoFrameFilter(IVideoFrameFilter filter) {
        Trace.i(TAG, "setVideoFrameFilter: " + filter);
        LavaNativeCapturerObserver.setFilter(filter);
    }

    /**
     * A non-null filter is wrapped in an adapter that implements the native observer interface.
     * Null is passed through to clear the observer, which is how dispose releases it.
     */
    @Override
    public int setAudioFrameFilter(IAudioFrameFilter audioFrameFilter) {
        Trace.i(TAG, "setAudioFrameFilter: " + audioFrameFilter);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAudioFrameObserver(mNativeRtcEngine, audioFrameFilter == null ? null : new LavaAudioFrameFilterAdapter(audioFrameFilter));
        }
        return result;
    }

    /**
     * Follows the same wrap-or-clear pattern as setAudioFrameFilter, using the process-observer
     * adapter.
     */
    @Override
    public int setAudioProcessObserver(IAudioProcessObserver audioProcessObserver) {
        Trace.i(TAG, "setAudioProcessObserver: " + audioProcessObserver);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetAudioProcessObserver(mNativeRtcEngine, audioProcessObserver == null ? null : new LavaAudioProcessObserverAdapter(audioProcessObserver));
        }
        return result;
    }

    @Override
    public int setRecordingAudioFrameParameters(RTCAudioFrameRequestFormat format) {
        Trace.i(TAG, "setRecordingAudioFrameParameters: " + format);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetRecordingAudioFrameParameters(mNativeRtcEngine, format);
        }
        return result;
    }

    @Override
    public int setPlaybackAudioFrameParameters(RTCAudioFrameRequestFormat format) {
        Trace.i(TAG, "setPlaybackAudioFrameParameters: " + format);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetPlaybackAudioFrameParameters(mNativeRtcEngine, format);
        }
        return result;
    }

    @Override
    public int setMixedAudioFrameParameters(RTCAudioFrameRequestFormat format) {
        Trace.i(TAG, "setMixedAudioFrameParameters: " + format);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetMixedAudioFrameParameters(mNativeRtcEngine, format);
        }
        return result;
    }

    /**
     * Only raises the isSnapShot flag on the user's video-default proxy, creating the proxy if
     * absent, and returns 0. The bitmap arrives later through the snapshot callback set in
     * getProxyRender, which calls ILavaRTCEngineSink.onTakeSnapShot.
     */
    @Override
    public int takeSnapshot(long userId) {
        Trace.i(TAG, "takeSnapshot userId: " + userId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            getProxyRender(userId, "video-default").isSnapShot = true;
            result = 0;
        }
        return result;
    }

    /**
     * Returns a long. A non-negative value is the task id that the other mix methods take. A
     * negative value is logged as a failure and returned as is.
     */
    @Override
    public long createAudioMixTask(int audioMixingMode, String mixFile, boolean needSend, int sendVolume, boolean needLoopback, int playbackVolume) {
        Trace.i(TAG, "createAudioMixTask type: " + audioMixingMode + " path: " + mixFile + " send: " + needSend + " sendVolume: " + sendVolume + " play: " + needLoopback + " playVolume: " + playbackVolume);
        long result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeCreateAudioMixTask(mNativeRtcEngine, audioMixingMode, mixFile, needSend, sendVolume, needLoopback, playbackVolume);
            if (result >= 0) {
                Trace.i(TAG, "createAudioMixTask success taskId: " + result);
            } else {
                Trace.e(TAG, "createAudioMixTask failed: " + result);
            }
        }
        return result;
    }

    @Override
    public int addMixTask(long taskId) {
        Trace.i(TAG, "addMixTask taskId: " + taskId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeAddAudioMixTask(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int removeMixTask(long taskId) {
        Trace.i(TAG, "removeMixTask taskId: " + taskId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeRemoveAudioMixTask(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int removeMixTaskAll() {
        Trace.i(TAG, "removeMixTaskAll");
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeRemoveAudioMixTaskAll(mNativeRtcEngine);
        }
        return result;
    }

    @Override
    public int pauseMixTask(long taskId) {
        Trace.i(TAG, "pauseMixTask taskId: " + taskId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativePauseAudioMix(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int resumeMixTask(long taskId) {
        Trace.i(TAG, "resumeMixTask taskId: " + taskId);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeResumeAudioMix(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int seekMixTask(long taskId, long timestamp) {
        Trace.i(TAG, "seekMixTask taskId: " + taskId + " timestampMs: " + timestamp);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSeekAudioMix(mNativeRtcEngine, taskId, timestamp);
        }
        return result;
    }

    /**
     * The volume and the kErrorNotInitialized code share one int return value.
     */
    @Override
    public int getMixSendVolume(long taskId) {
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeGetTransportVolume(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int setMixSendVolume(long taskId, int volume) {
        Trace.i(TAG, "setMixSendVolume taskId: " + taskId + " volume: " + volume);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetTransportVolume(mNativeRtcEngine, taskId, volume);
        }
        return result;
    }

    @Override
    public int getMixPlayVolume(long taskId) {
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeGetLoopbackVolume(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int setMixPlayVolume(long taskId, int volume) {
        Trace.i(TAG, "setMixPlayVolume taskId: " + taskId + " volume: " + volume);
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeSetLoopbackVolume(mNativeRtcEngine, taskId, volume);
        }
        return result;
    }

    /**
     * Duration and current timestamp come back in a long that can also hold kErrorNotInitialized.
     */
    @Override
    public long getMixDuration(long taskId) {
        long result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeGetAudioMixDuration(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public long getMixCurrentTimestamp(long taskId) {
        long result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeGetAudioMixCurrentTimestamp(mNativeRtcEngine, taskId);
        }
        return result;
    }

    @Override
    public int clearStats() {
        int result = RTCResult.kErrorNotInitialized;
        if (checkEngineInitialized()) {
            result = nativeClearStats(mNativeRtcEngine);
        }
        return result;
    }

    /**
     * A null config returns kErrorInvalidParam before the initialized check. Otherwise native
     * returns 0 for a valid config, the same convention setResByProfile relies on.
     */
    @Override
    public int isValidByEncodeConfig(RTCVideoEncoderConfigure videoEncodeConfig) {
        int result = RTCResult.kErrorNotInitialized;
        if (videoEncodeConfig == null) return RTCResult.kErrorInvalidParam;
        if (checkEngineInitialized()) {
            result = nativeIsValidByEncodeConfig(mNativeRtcEngine, videoEncodeConfig);
        }
        return result;
    }

    /**
     * Static and takes no engine handle. Every other native method except nativeCreate takes the
     * engine handle as its first argument.
     */
    public native static String nativeGetSha1Digest(String password);
    /**
     * Returns 0 on failure, which initialize turns into false and checkEngineInitialized treats as
     * not created.
     */
    private native long nativeCreate(Context context, RTCEngineConfig rtcEngineConfig, ILavaRTCEngineSink sink);
    private native int nativeDispose(long engine);
    private native int nativeJoinRoom(long engine, long roomId, String roomName, long userID, String userName, boolean p2pMode, int role);
    private native int nativeChangeUserRole(long engine, int role);
    private native int nativeLeaveRoom(long engine, int reason);
    private native int nativeReconnect(long engine);
    private native int nativeStartAudio(long engine);
    private native int nativeStopAudio(long engine);
    private native int nativeSubscribeAudio(long engine, long userId);
    private native int nativeUnsubscribeAudio(long engine, long userId);
    private native int nativeSubscribeASLAudio(long engine);
    private native int nativeUnsubscribeASLAudio(long engine);
    private native int nativeStartVideo(long engine, VideoSink renderer, RTCVideoEncoderConfigure configure, boolean frontCamera);
    private native int nativeStopVideo(long engine);
    private native int nativeSubscribeVideo(long engine, VideoSink renderer, long userId, int videoProfile, String sourceId);
    private native int nativeUnsubscribeVideo(long engine, long userId, String sourceId);
    private native int nativeMuteAudio(long engine);
    private native int nativeUnMuteAudio(long engine);
    private native int nativeMuteVideo(long engine);
    private native int nativeUnMuteVideo(long engine);
    private native int nativeEnableLoopback(long engine, boolean enable, VideoSink renderer);
    private native int nativeSetStatsObserver(long engine, ILavaRTCStatsObserver observer);
    private native int nativeSetStatsReportCallback(long engine, ILavaRTCStatsReportCallback callback);
    private native int nativeStartAudioDump(long engine, String path, long maxSize);
    private native int nativeStopAudioDump(long engine);
    private native int nativeMuteRemoteAudio(long engine, long userId);
    private native int nativeUnMuteRemoteAudio(long engine, long userId);
    private native int nativeMuteRemoteVideo(long engine, long userId, String sourceId);
    private native int nativeUnMuteRemoteVideo(long engine, long userId, String sourceId);
    private native int nativeStartScreenCast(long engine, VideoSink renderer, RTCVideoEncoderConfigure configure, Intent screenCaptureIntent, MediaProjection.Callback mediaProjectionCallback);
    private native int nativeStopScreenCast(long engine);
    private native int nativeStartPreview(long engine, VideoSink renderer, boolean frontCamera, int maxProfile);
    private native int nativeStopPreview(long engine);
    private native int nativeSwitchCamera(long engine);
    private native Object nativeGetCamera(long engine);
    private native int nativeSetPlayoutDeviceMute(long engine, boolean mute);
    private native int nativeSetRecordDeviceMute(long engine, boolean mute);
    private native int nativeSetRecordSignalVolume(long engine, int volume);
    private native int nativeSetPlayoutSignalVolume(long engine, int volume);
    private native int nativeUpdateServerURL(long engine, RTCServerParam serverParam);
    private native int nativeUpdateIceServerURLs(long engine, RTCIceServerParam iceServerParam);
    private native int nativeUpdateSocksProxy(long engine, RTCSocksProxyOptions socksProxy);
    private native int nativeSetStatsInterval(long engine, int interval);
    private native int nativeSetLogStatsFrequency(long engine, int interval);
    private native int nativeSetRecordParam(long engine, RTCRecordParam recordParam);
    private native int nativeSetASLModeOn(long engine, boolean enable);

    private native int nativeSetVideoCropMode(long engine, int cropMode);
    private native int nativeSetVideoColorFormat(long engine, int colorFormat);
    private native int nativeSetVideoPubMode(long engine, int videoPubMode);
    private native int nativeSetEncrypt(long engine, boolean encrypt);
    private native int nativeSetLiveStreamEnable(long engine, boolean videoEnable);

    private native int nativeSetAudioFrameObserver(long engine, ILavaRTCAudioFrameObserver observer);
    private native int nativeSetAudioProcessObserver(long engine, ILavaAudioProcessObserver observer);
    private native int nativeSetRecordingAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format);
    private native int nativeSetPlaybackAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format);
    private native int nativeSetMixedAudioFrameParameters(long engine, RTCAudioFrameRequestFormat format);
    private native int nativeSetAudioLevelCallbackInterval(long engine, int levelCallbackInterval);

    private native int nativeSetAecType(long engine, int aecType, int audioSource, int audioStreamType);
    private native int nativeSetHowlingFlag(long engine, boolean howlingFlag);

    private native int nativeSetAinsEnable(long engine, boolean isUseAiNS);
    private native int nativeSetAudioSource(long engine, int audioSource);
    private native int nativeSetAudioStreamType(long engine, int audioStreamType);
    private native int nativeSetAgcType(long engine, int type);
    private native int nativeSetNsType(long engine, int type);
    private native int nativeSetEarphone(long engine, boolean enable);
    private native int nativeSetIsAudioMix(long engine, boolean isAudioMix);
    private native int nativeGetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam);
    private native int nativeSetAudioProcessingParam(long engine, RTCAudioProcessingParam audioProcessingParam);
    private native int nativeSetVideoCompatParam(long engine, RTCVideoCompatParam videoCompatParam);
    private native int nativeSetQosCompatParam(long engine, RTCQosCompatParam qosCompatParam);
    private native int nativeConvertCompatParam(long engine, RTCCompatParam compatParam, String profileJson);
    private native int nativeSetChannelProfile(long engine, int channelProfile);
    private native int nativeUpdateAudioProfile(long engine, RTCAudioProfileParam audioProfileParam);

    private native long nativeCreateAudioMixTask(long engine, int audioMixingMode, String mixFile, boolean needSend, int sendVolume, boolean needLoopback, int playbackVolume);
    private native int nativeAddAudioMixTask(long engine, long taskId);
    private native int nativeRemoveAudioMixTask(long engine, long taskId);
    private native int nativeRemoveAudioMixTaskAll(long engine);
    private native int nativePauseAudioMix(long engine, long taskId);
    private native int nativeResumeAudioMix(long engine, long taskId);
    private native int nativeSeekAudioMix(long engine, long taskId, long timestamp);
    private native int nativeGetTransportVolume(long engine, long taskId);
    private native int nativeSetTransportVolume(long engine, long taskId, int volume);
    private native int nativeGetLoopbackVolume(long engine, long taskId);
    private native int nativeSetLoopbackVolume(long engine, long taskId, int volume);
    private native long nativeGetAudioMixDuration(long engine, long taskId);
    private native long nativeGetAudioMixCurrentTimestamp(long engine, long taskId);
    private native int nativeIsValidByEncodeConfig(long engine, RTCVideoEncoderConfigure videoEncodeConfig);
    private native int nativeSetExternalAudioSource(long engine, boolean enable, int sampleRate, int channel);
    private native boolean nativePushExternalAudioFrame(long engine, byte[] data, int nSamplesPerChannel, int nSampleRate, int nChannel );

    private native int nativeClearStats(long engine);



    /**
     * Creates the directory path, starts the trace, sets its level filter from the engine log
     * level and binds the file. The flag lets dispose return only a trace opened here.
     */
    private void createTrace(String tracePath, int level) {
        FileUtil.createFilePath(null, tracePath);
        Trace.CreateTrace();
        Trace.setTraceFilter(Trace.LavaLevelToTraceLevel(level));
        Trace.setTraceFile(tracePath, false);
        mIsTraceCreated = true;
    }

    /**
     * Logs an error each time it finds no engine, so calls made before initialize or after dispose
     * show up in the trace.
     */
    private boolean checkEngineInitialized() {
        if (mNativeRtcEngine == 0) {
            Trace.e(TAG, "lavaRtc engine not created");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Installs hardware factories on the config only when the config asks for hardware and the
     * device reports an H.264 hardware codec. Otherwise the config's factories are left as they
     * were. Encoder and decoder are decided independently of each other.
     */
    private void installHardwareFactoriesIfNeeded(RTCEngineConfig rtcEngineConfig, EglBase.Context sharedContext) {
        if (rtcEngineConfig.isVideoHwEncode() && VideoHwHelper.hasH264HwEncoder()) {
            // Collects the config's encoder overrides into one CompatVideoCodecInfo handed to the
            // factory: codec name, YUV and surface color formats, profile, level, frames dropped
            // at start, and key-frame intervals.
            CompatVideoCodecInfo encoderCompat = new CompatVideoCodecInfo();
            encoderCompat.setCodecName(rtcEngineConfig.getHwEncoderName());
            encoderCompat.setEnYUVColorFormat(rtcEngineConfig.getHwYuvEnColorFormat());
            encoderCompat.setEnSurfaceColorFormat(rtcEngineConfig.getHwSurfaceEnColorFormat());
            encoderCompat.setProfile(rtcEngineConfig.getHwProfile());
            encoderCompat.setLevel(rtcEngineConfig.getHwLevel());
            encoderCompat.setInitDropFrameCount(rtcEngineConfig.getInitHwEncoderDropFrame());
            encoderCompat.setKeyFrameIntervalSec(rtcEngineConfig.getHwKeyFrameIntervalSec());
            encoderCompat.setForceKeyFrameIntervalMs(rtcEngineConfig.getHwForceKeyFrameIntervalMs());
            Trace.i(TAG, "HW encoder compat:"
                    +"{codecName:"+ rtcEngineConfig.getHwEncoderName()
                    +",yuvColor:"+ rtcEngineConfig.getHwYuvEnColorFormat()
                    +",surfaceColor:"+ rtcEngineConfig.getHwSurfaceEnColorFormat()
                    +",profile:"+ rtcEngineConfig.getHwProfile()
                    +",level:"+ rtcEngineConfig.getHwLevel()
                    +",dropFrame:"+ rtcEngineConfig.getInitHwEncoderDropFrame()
                    +",keyFrameInterval:"+ rtcEngineConfig.getHwKeyFrameIntervalSec()
                    +",forceKeyFrameInterval:"+ rtcEngineConfig.getHwForceKeyFrameIntervalMs()
                    +"}");
            rtcEngineConfig.setEncoderFactory(new DefaultVideoEncoderFactory(sharedContext, encoderCompat)); //使用默认硬件工厂
        }

        if (rtcEngineConfig.isVideoHwDecode() && VideoHwHelper.hasH264HwDecoder()) {
            CompatVideoCodecInfo decoderCompat = new CompatVideoCodecInfo();
            decoderCompat.setCodecName(rtcEngineConfig.getHwDecoderName());
            decoderCompat.setDecoderColorFormat(rtcEngineConfig.getHwDeColorForamt());
            decoderCompat.setInitDropFrameCount(rtcEngineConfig.getInitHwDecoderDropFrame());
            decoderCompat.setVideoCodecTypeName(rtcEngineConfig.getDecoderTypeName());
            decoderCompat.vendorCompat.setMTKSetVideoTalk(rtcEngineConfig.getMTKVideoTalk());
            Trace.i(TAG, "HW decoder compat:"
                    +"{codecName:"+ rtcEngineConfig.getHwDecoderName()
                    +",type:"+ rtcEngineConfig.getDecoderTypeName()
                    +",color:"+ rtcEngineConfig.getHwDeColorForamt()
                    +",dropFrame:"+ rtcEngineConfig.getInitHwDecoderDropFrame()
                    +",codecType:"+ rtcEngineConfig.getDecoderTypeName()
                    +"}");
            // The decoder gets the shared EGL context only when texture output is requested;
            // otherwise null is passed in its place.
            rtcEngineConfig.setDecoderFactory(new DefaultVideoDecoderFactory(rtcEngineConfig.isHwDecoderUseTexture() ? sharedContext : null, decoderCompat));
        }


    }


    /**
     * Returns the existing proxy for this id and source, or creates one and registers it at both
     * map levels. Each new proxy gets a snapshot callback that does its image work on a separate
     * thread, away from the caller's thread.
     */
    private ProxyVideoRender getProxyRender(long id, String sourceId) {

        HashMap<String, ProxyVideoRender> render = mRenderSparseArray.get(id);
        if (render == null) {
            render = new HashMap<>();
            mRenderSparseArray.put(id, render);
        }
        ProxyVideoRender proxyVideoRender = render.get(sourceId);
        if (proxyVideoRender == null) {
            proxyVideoRender = new ProxyVideoRender();
            proxyVideoRender.setSnapShotCallback(((nv21Buffer, width, height, rotation) -> {
                // Each snapshot spawns its own thread. The buffer is copied out first, then the
                // NV21 data is compressed to JPEG at quality 100 and decoded into a Bitmap.
                new Thread(() -> {
                    try {
                        // Copies only the remaining bytes, which advances the buffer's position to
                        // its limit.
                        byte[] nv21 = new byte[nv21Buffer.remaining()];
                        nv21Buffer.get(nv21);
                        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
                        // The NV21 length serves only as the initial capacity; the stream grows if
                        // the JPEG is larger.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(nv21.length);
                        boolean success = yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
                        if (!success) {
                            Trace.e(TAG, "yuvImage.compressToJpeg failed !");
                            return;
                        }
                        byte[] imageBytes = baos.toByteArray();
                        baos.close();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        // Rotation is applied with a Matrix over the full width x height. For
                        // example, 90 degrees on a 640x480 frame produces a 480x640 bitmap.
                        if (rotation != 0) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(rotation);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
                        }
                        // mSink is read on the worker thread. After dispose it is null and the
                        // bitmap is discarded.
                        if (mSink != null) {
                            mSink.onTakeSnapShot(id, bitmap);
                        }
                    } catch (Exception e) {
                        // Any failure during conversion is logged, and no sink callback is made.
                        Trace.e(TAG, "create snapshot bitmap failed: " + e.getMessage());
                    }
                }).start();
            }));
            render.put(sourceId, proxyVideoRender);
        }
        return proxyVideoRender;
    }

    /**
     * Clears the proxy's target and snapshot callback before removing it. The outer entry is
     * dropped once the user has no sources left, even when the requested source was not present.
     */
    private void removeProxyRender(long id, String sourceId) {
        HashMap<String, ProxyVideoRender> render = mRenderSparseArray.get(id);
        if (render != null) {
            ProxyVideoRender proxyVideoRender = render.get(sourceId);
            if (proxyVideoRender != null) {
                proxyVideoRender.setTarget(null);
                proxyVideoRender.setSnapShotCallback(null);
                render.remove(sourceId);
            }
            if (render.isEmpty()) {
                mRenderSparseArray.remove(id);
            }
        }
    }

    /**
     * Detaches all proxies while iterating by index, then clears the whole map in one step after
     * the loop, so no entries shift during iteration.
     */
    private void removeAllProxyRender() {
        int size = mRenderSparseArray.size();
        for (int i = 0; i < size; i++) {
            HashMap<String, ProxyVideoRender> render = mRenderSparseArray.valueAt(i);
            if (render != null) {
                for (ProxyVideoRender proxyVideoRender : render.values()) {
                    proxyVideoRender.setTarget(null);
                    proxyVideoRender.setSnapShotCallback(null);
                }
            }
        }
        mRenderSparseArray.clear();
    }

    /**
     * Creates the proxy on demand, so a render can be attached before the stream that feeds it
     * starts.
     */
    private void targetProxyRender(long id, String sourceId, IVideoRender render) {
        ProxyVideoRender proxyVideoRender = getProxyRender(id, sourceId);
        proxyVideoRender.setTarget(render);
    }

    private void releaseAudioManager() {
        // Cleared before stopping, so any device event raised while the manager stops finds no
        // observer.
        mAudioDeviceObserver = null;
        if (mAudioDeviceManager != null) {
            mAudioDeviceManager.stop();
            mAudioDeviceManager = null;
        }
    }


    private void releaseObservers() {
        setAudioFrameFilter(null);
    }

    /**
     * A value of -1 in the config means keep the current static value. Any other value overwrites
     * AudioDeviceCompatibility, which the later speaker and volume handling reads.
     */
    private void setAudioProfile(RTCEngineConfig rtcEngineConfig) {
        if (rtcEngineConfig.getAudioSource() != -1) {
            AudioDeviceCompatibility.audioSource = rtcEngineConfig.getAudioSource();
        }
        if (rtcEngineConfig.getAudioStreamType() != -1) {
            AudioDeviceCompatibility.streamType = rtcEngineConfig.getAudioStreamType();
        }
        if (rtcEngineConfig.getAudioModeType() != -1) {
            AudioDeviceCompatibility.audioMode = rtcEngineConfig.getAudioModeType();
        }

        updateWebRtcAudioManager(rtcEngineConfig.getAudioEncodeSamplerate(), rtcEngineConfig.isAudioUseStereoSender(), rtcEngineConfig.isAudioUseStereoReceiver());
    }

    /**
     * Maps the encode sample-rate constant to Hz: default and 16K give 16000, 48K gives 48000, and
     * any other value keeps the starting 16000. The stereo flags are applied unchanged.
     */
    private void updateWebRtcAudioManager(int audioEncodeSamplerate, boolean isAudioUseStereoSender, boolean isAudioUseStereoReceiver) {
        int sampleRateHz = 16000;
        switch (audioEncodeSamplerate) {
            case RTCAudioEncodeSamplerate.kAudioSampleDefault:
            case RTCAudioEncodeSamplerate.kAudioSample16K:
                sampleRateHz = 16000;
                break;
            case RTCAudioEncodeSamplerate.kAudioSample48K:
                sampleRateHz = 48000;
                break;
        }
        WebRtcAudioUtils.setDefaultSampleRateHz(sampleRateHz);
        WebRtcAudioManager.setStereoInput(isAudioUseStereoSender);
        WebRtcAudioManager.setStereoOutput(isAudioUseStereoReceiver);
    }

    //webrtc自定义日志
    private void enableWebrtcJavaLog() {
        // Routes WebRTC Java logs at LS_INFO and above into Trace. Sensitive, verbose and info go
        // to Trace.i, errors to Trace.e, warnings to Trace.w, and any other severity to Trace.d.
        Logging.injectLoggable((message, severity, tag) -> {
            switch (severity){
                case LS_SENSITIVE:
                case LS_VERBOSE:
                case LS_INFO:
                    Trace.i(tag, message);
                    break;
                case LS_ERROR:
                    Trace.e(tag, message);
                    break;
                case LS_WARNING:
                    Trace.w(tag, message);
                    break;
                default:
                    Trace.d(tag, message);
                    break;
            }
        }, Logging.Severity.LS_INFO);
    }

    /**
     * Removes the logger installed by enableWebrtcJavaLog; dispose calls it.
     */
    private void disableWebrtcJavaLog() {
        Logging.deleteInjectedLoggable();
    }
    /**
     * Returns the index (0 to 4) of the preset pixel count nearest to calcResolution, from 160x90,
     * 320x180, 640x360, 1280x720 and 1920x1080. It finds the first preset larger than the input
     * and compares it with the one below; a tie goes to the larger preset. Example: 800x600 =
     * 480000 lies between 230400 and 921600, at distances 249600 and 441600, so the result is 2.
     * Inputs of 1920x1080 or more never break the loop and keep 4; inputs below 160x90 give 0.
     */
    private int findClosestProfile(int calcResolution){
        int targetProfile = 4;
        int[] profileArray = new int[]{160 * 90, 320 * 180, 640 * 360, 1280 * 720, 1920 * 1080};
        for (int i = 0; i < profileArray.length; i++) {
            if (profileArray[i] <= calcResolution) {
                continue;
            }
            if( 0 != i){
                int profileDistance = Math.abs(profileArray[i] - calcResolution);
                int lastProfileDistance = Math.abs(profileArray[i-1] - calcResolution);
                if(profileDistance > lastProfileDistance) {
                    //选择上一个profile
                    targetProfile = i -1;
                }else {
                    //保持当前profile
                    targetProfile = i;
                }
            }else {
                    targetProfile = i;
            }
            break;
        }
        return targetProfile;
    }



    /**
     * Throws Error, not an exception, when the API version code and the native build version code
     * differ. This stops initialize before the engine is created.
     */
    private void checkNativeLibrary() throws Error {
        if (ILavaRtcEngine.versionCode() == NativeVersion.buildVersionCode()) {
            Log.d(TAG, "check nrtc_sdk.so ok");
        } else {
            throw new Error("native lib version wrong!!!");
        }
    }

    // LavaAudioDeviceManager.AudioManagerEvents implementation start
    @Override
    public void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices, boolean hasExternalMic) {
        // Forwarded only while an app observer is set; releaseAudioManager clears it.
        if (mAudioDeviceObserver != null) {
            mAudioDeviceObserver.onAudioDeviceChanged(selectedAudioDevice, availableAudioDevices, hasExternalMic);
        }
    }

    @Override
    public void onVolumeChange(int volume,int maxVolume) {
        // Reports the stream type held in AudioDeviceCompatibility together with the current
        // volume; maxVolume is not forwarded.
        if (mAudioDeviceObserver != null) {
            mAudioDeviceObserver.onVolumeChange(AudioDeviceCompatibility.streamType, volume);
        }
    }
    // LavaAudioDeviceManager.AudioManagerEvents implementation end

    // CameraEventsHandler implementation start
    @Override
    public void onCameraError(String error) {
        // Camera events are all reported against source video-default as a capture device. A
        // camera error becomes kVideoDeviceUnknownError.
        Trace.e(TAG, "onCameraError: " + error);
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", RTCVideoDeviceType.kVideoDeviceCapture, RTCVideoDeviceState.kVideoDeviceUnknownError);
        }
    }

    @Override
    public void onCameraDisconnected() {
        Trace.e(TAG, "onCameraDisconnected");
        if (mSink != null) {
            // A disconnect gets its own state, separate from generic errors and freezes.
            mSink.onVideoDeviceStageChange("video-default", RTCVideoDeviceType.kVideoDeviceCapture, RTCVideoDeviceState.kVideoDeviceDisconnectedError);

        }
    }

    @Override
    public void onCameraFreezed(String error) {
        Trace.e(TAG, "onCameraFreezed: " + error);
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", RTCVideoDeviceType.kVideoDeviceCapture, RTCVideoDeviceState.kVideoDeviceFreezedError);
        }
    }

    @Override
    public void onCameraOpening(String cameraName) {
        // Only logged; opening produces no sink event.
        Trace.i(TAG, "onCameraOpening: " + cameraName);
    }

    @Override
    public void onFirstFrameAvailable() {
        Trace.i(TAG, "onCameraFirstFrameAvailable");
        if (mSink != null) {
            // The sink hears kVideoDeviceOpened when the first frame arrives, not when the camera
            // starts opening.
            mSink.onVideoDeviceStageChange("video-default", RTCVideoDeviceType.kVideoDeviceCapture, RTCVideoDeviceState.kVideoDeviceOpened);
        }
    }

    @Override
    public void onCameraClosed() {
        Trace.i(TAG, "onCameraClosed");
        if (mSink != null) {
            mSink.onVideoDeviceStageChange("video-default", RTCVideoDeviceType.kVideoDeviceCapture, RTCVideoDeviceState.kVideoDeviceClosed);
        }
    }
    // CameraEventsHandler implementation end


    // WebRtcAudioRecord.WebRtcAudioRecordStateCallback implementation start

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        Trace.e(TAG, "onAudioRecordInitError: " + errorMessage);
        if (mSink != null) {
            // Record and playout callbacks report against audio-default. Init, start and runtime
            // errors map to separate device states.
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDeviceRecord, RTCAudioDeviceState.kAudioDeviceInitError);
        }
    }

    @Override
    public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode audioRecordStartErrorCode, String errorMessage) {
        Trace.e(TAG, "onAudioRecordStartError: " + errorMessage + " errorCode: " + audioRecordStartErrorCode);
        if (mSink != null) {
            // The WebRTC start error code is only logged; the sink receives the generic
            // start-error state.
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDeviceRecord, RTCAudioDeviceState.kAudioDeviceStartError);
        }
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        Trace.e(TAG, "onAudioRecordError: " + errorMessage);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDeviceRecord, RTCAudioDeviceState.kAudioDeviceUnknownError);
        }
    }

    @Override
    public void onWebRtcAudioRecordOpened() {
        Trace.i(TAG, "onWebRtcAudioRecordOpened");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDeviceRecord, RTCAudioDeviceState.kAudioDeviceOpened);
        }
    }

    @Override
    public void onWebRtcAudioRecordClosed() {
        Trace.i(TAG, "onWebRtcAudioRecordClosed");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDeviceRecord, RTCAudioDeviceState.kAudioDeviceClosed);
        }
    }
    // WebRtcAudioRecord.WebRtcAudioRecordStateCallback implementation end

    // WebRtcAudioTrack.WebRtcAudioTrackStateCallback implementation start
    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        Trace.e(TAG, "onAudioTrackInitError: " + errorMessage);
        if (mSink != null) {
            // Playout-side events mirror the record-side mapping but use kAudioDevicePlayout as
            // the device type.
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDevicePlayout, RTCAudioDeviceState.kAudioDeviceInitError);
        }
    }

    @Override
    public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode audioTrackStartErrorCode, String errorMessage) {
        Trace.e(TAG, "onAudioTrackStartError: " + errorMessage + " errorCode: " + audioTrackStartErrorCode);
        if (mSink != null) {
            // As on the record side, the track start error code appears only in the log.
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDevicePlayout, RTCAudioDeviceState.kAudioDeviceStartError);
        }
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        Trace.e(TAG, "onAudioTrackError: " + errorMessage);
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDevicePlayout, RTCAudioDeviceState.kAudioDeviceUnknownError);
        }
    }

    @Override
    public void onWebRtcAudioTrackOpened() {
        Trace.i(TAG, "onWebRtcAudioTrackOpened");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDevicePlayout, RTCAudioDeviceState.kAudioDeviceOpened);
        }
    }

    @Override
    public void onWebRtcAudioTrackClosed() {
        Trace.i(TAG, "onWebRtcAudioTrackClosed");
        if (mSink != null) {
            mSink.onAudioDeviceStateChange("audio-default", RTCAudioDeviceType.kAudioDevicePlayout, RTCAudioDeviceState.kAudioDeviceClosed);
        }
    }
    // WebRtcAudioTrack.WebRtcAudioTrackStateCallback implementation end
}
