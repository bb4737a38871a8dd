/*
 * Engine stand-in (test host, not shipped): a Robolectric shadow of the static natives of
 * com.netease.nertc.NERtcEngine, which the native library nertc_sdk implements on a device. A plain
 * stand-in, not a media engine: it keeps what the API sets and gives it back, refuses wrong calls
 * with the codes of constant.NERtcErrorCode, reads the objects it is handed through their getters
 * and private getters as native code does, drives the Java helpers native code drives (camera
 * wrappers for preview, NERtcSurfaceViewRender and NERtcRendererEvents), and fires events through
 * the handlers it was given, in the parameter order their Java receivers read them. Events and
 * timers (stats, volume indication, mixing, effects) run on the main looper: under Robolectric,
 * idle it to deliver them. Remote peers are played through the public static remote* methods.
 */
package com.netease.nertc;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.video.device.cameracapture.CameraCapturerWrapper;
import com.netease.lava.video.device.cameracapture.CameraEnumeratorWrapper;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.video.device.cameracapture.core.CapturerObserver;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;
import com.netease.nertc.constant.NERtcAudioMixingErrorCode;
import com.netease.nertc.constant.NERtcAudioMixingState;
import com.netease.nertc.constant.NERtcAudioOutputRouting;
import com.netease.nertc.constant.NERtcConnectionStateType;
import com.netease.nertc.constant.NERtcErrorCode;
import com.netease.nertc.constant.NERtcLiveStreamStateCode;
import com.netease.nertc.constant.NERtcReasonConnectionChangedType;
import com.netease.nertc.constant.NERtcRemoteVideoStreamType;
import com.netease.nertc.constant.NERtcVideoDeviceState;
import com.netease.nertc.constant.NERtcVideoDeviceType;
import com.netease.nertc.constant.NERtcVideoMirrorMode;
import com.netease.nertc.constant.NERtcVideoProfileType;
import com.netease.nertc.constant.NERtcVideoType;
import com.netease.nertc.util.ContextUtils;
import com.netease.nertc.util.IntegerReference;
import com.netease.yunxin.nos.sdk.NosFacade;
import com.netease.yunxin.nos.sdk.NosToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all engine state in static fields and answers each native call from those fields.
 * initialize sets the flag that calls check before they act. reset stops the timers, the camera
 * and the audio dump and puts each field back to its starting value; release runs it, and so does
 * Robolectric between tests. Work that a device build does against servers and codecs never leaves
 * the JVM here. A join succeeds after one turn of the main looper. Remote users, their frames,
 * connection drops and kicks exist only when the run calls the public static methods further down.
 */
@Implements(NERtcEngine.class)
@DoNotInstrument
public class ShadowNERtcEngine {

    /** Stats reach the stats observer every this many ms while in a channel. */
    public static final long STATS_INTERVAL_MS = 2000;
    /** Audio mixing position updates are this many ms apart. */
    public static final long MIXING_UPDATE_MS = 1000;

    /** What the stand-in knows of a remote user. */
    public static class Peer {
        public final long uid;
        public final String name;
        public boolean audio;
        public boolean video;
        public int maxProfile;
        public boolean subStream;
        public boolean audioSubscribed;
        public boolean videoSubscribed;
        public int videoStreamType;
        public boolean subStreamSubscribed;
        VideoSink canvas;
        VideoSink subStreamCanvas;
        boolean firstAudio = true;
        boolean firstVideo = true;
        int volume;
        long rxAudioBytes;
        long rxVideoBytes;
        int videoFrames;
        int renderedFrames;
        int width;
        int height;

        Peer(long uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    /** A frame as pushed through pushExternalVideoFrame, read through the frame's getters. */
    public static class PushedVideoFrame {
        public final int format;
        public final int width;
        public final int height;
        public final int rotation;
        public final long timestamp;
        public final byte[] data;

        PushedVideoFrame(int format, int width, int height, int rotation, long timestamp, byte[] data) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.timestamp = timestamp;
            this.data = data;
        }
    }

    private static class Effect {
        final int id;
        final long durationMs;
        int loops;
        int sendVolume;
        int playbackVolume;
        long startedAt;
        long playedMs;
        boolean paused;
        Runnable finish;

        Effect(int id, long durationMs) {
            this.id = id;
            this.durationMs = durationMs;
        }
    }

    private static Handler sHandler;
    // The "native handles" handed to Java helpers: a new number for each, never reused.
    private static long sLastHandle;
    private static Object sNetworkObserver;
    private static boolean sInitialized;
    private static NERtcEngineEventHandler sEventHandler;
    private static String sAppKey;
    private static String sLogDir;
    private static int sLogLevel;
    private static Object sEglContext;
    private static final List<String> sParameterCalls = new ArrayList<>();
    private static JSONObject sParameters = new JSONObject();

    // channel
    private static int sChannelProfile;
    private static int sClientRole;
    private static int sConnectionState = NERtcConnectionStateType.kNERtcConnectionStateDisconnected;
    private static String sChannelName;
    private static long sChannelId;
    private static long sLocalUid;
    private static long sJoinedAt;
    private static final Map<Long, Peer> sPeers = new LinkedHashMap<>();
    private static boolean sAllAudioSubscribed = true;
    // per peer at the last stats: {rx audio bytes, rx video bytes, video frames, rendered frames}
    private static final Map<Long, long[]> sLastPeer = new LinkedHashMap<>();

    // local audio
    private static boolean sLocalAudioEnabled = true;
    private static boolean sLocalAudioMuted;
    private static int sAudioProfile;
    private static int sAudioScenario;
    private static int sRecordingVolume = 100;
    private static int sPlaybackVolume = 100;
    private static boolean sEarback;
    private static int sEarbackVolume = 100;
    private static boolean sPlayoutMuted;
    private static boolean sRecordMuted;
    private static boolean sVolumeIndication;
    private static long sVolumeInterval;
    private static int sLocalVolume;
    private static FileOutputStream sDump;
    private static File sDumpFile;
    private static boolean sExternalAudio;
    private static int sExternalSampleRate;
    private static int sExternalChannels;
    private static long sPushedAudioBytes;
    private static NERtcAudioFrameObserver sAudioObserver;
    private static NERtcAudioFrameRequestFormat sRecordFormat;
    private static NERtcAudioFrameRequestFormat sPlaybackFormat;
    private static NERtcAudioFrameRequestFormat sMixedFormat;
    private static byte[] sLastRecord;
    private static int sLastRecordRate;
    private static int sLastRecordChannels;

    // local video
    private static NERtcVideoConfig sVideoConfig = new NERtcVideoConfig();
    private static VideoSink sLocalCanvas;
    private static VideoSink sLocalSubStreamCanvas;
    private static boolean sPreview;
    private static boolean sLocalVideoEnabled;
    private static boolean sLocalVideoMuted;
    private static boolean sDualStream;
    private static int sMirrorMode;
    private static CameraCapturerWrapper sCamera;
    private static Object sCameraEvents;
    private static Object sAreaFocus;
    private static long sAreaFocusHandle;
    private static String sCameraName;
    private static boolean sExternalVideo;
    private static PushedVideoFrame sLastPushedVideoFrame;
    private static NERtcScreenCaptureParameters sScreenCapture;
    private static int sLocalFrames;
    private static int sLocalRendered;
    private static int sLocalWidth;
    private static int sLocalHeight;
    // The renderer events object handed to each NERtcSurfaceViewRender in use.
    private static final Map<VideoSink, Object> sRendererEvents = new LinkedHashMap<>();

    // mixing and effects
    private static String sMixingPath;
    private static long sMixingDuration;
    private static int sMixingLoops;
    private static long sMixingPositionMs;
    private static long sMixingStartedAt;
    private static boolean sMixingPaused;
    private static int sMixingSendVolume = 100;
    private static int sMixingPlaybackVolume = 100;
    private static final Map<Integer, Effect> sEffects = new LinkedHashMap<>();

    // live stream tasks: task id -> push url
    private static final Map<String, String> sLiveTasks = new LinkedHashMap<>();

    // stats
    private static NERtcMediaStatsObserver sStatsObserver;
    private static long sTxAudioBytes;
    private static long sTxVideoBytes;
    private static long sLastTxAudioBytes;
    private static long sLastTxVideoBytes;
    private static long sLastRxAudioBytes;
    private static long sLastRxVideoBytes;
    private static int sLastLocalFrames;
    private static int sLastLocalRendered;

    private static final Runnable sStatsTick = ShadowNERtcEngine::reportStats;
    private static final Runnable sVolumeTick = ShadowNERtcEngine::reportVolumes;
    private static final Runnable sMixingTick = ShadowNERtcEngine::mixingTick;
    private static final Runnable sScreenTick = ShadowNERtcEngine::screenFrame;

    @Resetter
    public static void reset() {
        if (sInitialized) {
            NERtcStandInMedia.call(sNetworkObserver, "removeObserver");
            NERtcStandInMedia.call(NERtcCrashHandler.class, "release");
            sNetworkObserver = null;
        }
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
        stopCamera();
        closeDump();
        sHandler = null;
        sInitialized = false;
        sEventHandler = null;
        sAppKey = null;
        sLogDir = null;
        sLogLevel = 0;
        sEglContext = null;
        sParameterCalls.clear();
        sParameters = new JSONObject();
        sChannelProfile = 0;
        sClientRole = 0;
        sConnectionState = NERtcConnectionStateType.kNERtcConnectionStateDisconnected;
        sChannelName = null;
        sChannelId = 0;
        sLocalUid = 0;
        sJoinedAt = 0;
        sLostAt = 0;
        sPeers.clear();
        sLastPeer.clear();
        sAllAudioSubscribed = true;
        sLocalAudioEnabled = true;
        sLocalAudioMuted = false;
        sAudioProfile = 0;
        sAudioScenario = 0;
        sRecordingVolume = 100;
        sPlaybackVolume = 100;
        sEarback = false;
        sEarbackVolume = 100;
        sPlayoutMuted = false;
        sRecordMuted = false;
        sVolumeIndication = false;
        sVolumeInterval = 0;
        sLocalVolume = 0;
        sDumpFile = null;
        sExternalAudio = false;
        sExternalSampleRate = 0;
        sExternalChannels = 0;
        sPushedAudioBytes = 0;
        sAudioObserver = null;
        sRecordFormat = null;
        sPlaybackFormat = null;
        sMixedFormat = null;
        sLastRecord = null;
        sVideoConfig = new NERtcVideoConfig();
        sLocalCanvas = null;
        sLocalSubStreamCanvas = null;
        sPreview = false;
        sLocalVideoEnabled = false;
        sLocalVideoMuted = false;
        sDualStream = false;
        sMirrorMode = 0;
        sExternalVideo = false;
        sLastPushedVideoFrame = null;
        sScreenCapture = null;
        sLocalFrames = 0;
        sLocalRendered = 0;
        sLocalWidth = 0;
        sLocalHeight = 0;
        sRendererEvents.clear();
        sMixingPath = null;
        sMixingDuration = 0;
        sMixingSendVolume = 100;
        sMixingPlaybackVolume = 100;
        sEffects.clear();
        sLiveTasks.clear();
        sStatsObserver = null;
        sTxAudioBytes = 0;
        sTxVideoBytes = 0;
        sLastTxAudioBytes = 0;
        sLastTxVideoBytes = 0;
        sLastRxAudioBytes = 0;
        sLastRxVideoBytes = 0;
        sLastLocalFrames = 0;
        sLastLocalRendered = 0;
    }

    // ---- engine ----------------------------------------------------------------------------

    @Implementation
    protected static int initialize(NERtcEngineContext context) {
        if (sInitialized) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        if (context == null) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        String appKey = (String) NERtcStandInMedia.call(context, "getAppKey");
        if (appKey == null || appKey.isEmpty()) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sAppKey = appKey;
        sEventHandler = (NERtcEngineEventHandler) NERtcStandInMedia.call(context, "getEventHandler");
        sLogDir = (String) NERtcStandInMedia.call(context, "getLogDirPath");
        sLogLevel = (Integer) NERtcStandInMedia.call(context, "getLogLevel");
        sEglContext = context.getEglContext();
        sHandler = new Handler(Looper.getMainLooper());
        // As the engine does at start: native crash capture into the log directory, and a watch
        // on the network type.
        NERtcStandInMedia.call(NERtcCrashHandler.class, "setUp", nextHandle(), sLogDir);
        sNetworkObserver = NERtcStandInMedia.construct(helper("com.netease.nertc.util.NetworkObserver"),
                new Class<?>[] {long.class}, nextHandle());
        sInitialized = true;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static void release() {
        for (VideoSink sink : new ArrayList<>(sRendererEvents.keySet())) {
            detachRender(sink);
        }
        reset();
    }

    /**
     * The files of the log directory go to the upload server (NosFacade, on a thread of its own),
     * under the app key; before init, or with no log file, nothing is sent.
     */
    @Implementation
    protected static void uploadSdkInfo() {
        File[] files = sInitialized && sLogDir != null ? new File(sLogDir).listFiles(File::isFile) : null;
        if (files == null || files.length == 0) {
            return;
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        NosToken token = new NosToken();
        token.setBucket("sdk-info");
        token.setObjectName(sAppKey);
        token.setToken(sAppKey);
        new Thread(() -> NosFacade.uploadSync("nrtc2", NERtc.version().versionName, paths, null, token, null),
                "sdk-info-upload").start();
    }

    @Implementation
    protected static int setParameters(String params) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException | NullPointerException e) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sParameterCalls.add(params);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                sParameters.put(key, json.get(key));
            } catch (JSONException e) {
                return NERtcErrorCode.kNERtcErrInvalidParam;
            }
        }
        if (json.has("kNERtcKeyAutoSubscribeAudio")) {
            sAllAudioSubscribed = json.optBoolean("kNERtcKeyAutoSubscribeAudio", true);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    // ---- channel ---------------------------------------------------------------------------

    @Implementation
    protected static int setChannelProfile(int profile) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (profile != 0 && profile != 1) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        if (sChannelName != null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        sChannelProfile = profile;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setClientRole(int role) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (role != 0 && role != 1) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        int oldRole = sClientRole;
        sClientRole = role;
        if (sChannelName != null && oldRole != role) {
            post(() -> sEventHandler.onClientRoleChanged(oldRole, role));
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int joinChannel(String token, String channelName, long uid) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sChannelName != null) {
            return NERtcErrorCode.kNERtcErrChannelAlreadyJoined;
        }
        if (channelName == null || channelName.isEmpty() || uid < 0) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        long startedAt = SystemClock.elapsedRealtime();
        sChannelName = channelName;
        // The channel id is the name's hash masked to 31 bits plus one, where on a device the
        // server issues it. The same name therefore gives the same id on every join, and the id is
        // never 0: a hash of -1 gives 2147483647 + 1 = 2147483648.
        sChannelId = (channelName.hashCode() & 0x7fffffffL) + 1;
        // A uid of 0 becomes a random positive number taken from the nanosecond clock, not one
        // assigned by a server. A nonzero uid is kept as it is.
        sLocalUid = uid != 0 ? uid : (System.nanoTime() & 0x7fffffffL) + 1;
        setConnectionState(NERtcConnectionStateType.kNERtcConnectionStateConnecting,
                NERtcReasonConnectionChangedType.kNERtcReasonConnectionChangedJoinChannel);
        // Success comes from this posted runnable with no network round trip. The elapsed time
        // passed to onJoinChannel is therefore only the time the main looper took to reach this
        // runnable.
        post(() -> {
            if (!channelName.equals(sChannelName)) {
                return;
            }
            sJoinedAt = SystemClock.elapsedRealtime();
            setConnectionState(NERtcConnectionStateType.kNERtcConnectionStateConnected,
                    NERtcReasonConnectionChangedType.kNERtcReasonConnectionChangedJoinSucceed);
            // Read as (channelId, uid, result, elapsed) by EngineEventHandlerWrapper.
            sEventHandler.onJoinChannel(sChannelId, sLocalUid, NERtcErrorCode.kNERtcNoError,
                    sJoinedAt - startedAt);
            for (Peer peer : sPeers.values()) {
                sEventHandler.onUserJoined(peer.uid, peer.name);
            }
            sHandler.postDelayed(sStatsTick, STATS_INTERVAL_MS);
            if (sVolumeIndication) {
                sHandler.postDelayed(sVolumeTick, sVolumeInterval);
            }
        });
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int leaveChannel() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sChannelName == null) {
            return NERtcErrorCode.kNERtcErrChannelNotJoined;
        }
        leaveChannelState();
        for (String taskId : new ArrayList<>(sLiveTasks.keySet())) {
            String url = sLiveTasks.remove(taskId);
            post(() -> sEventHandler.onLiveStreamState(taskId, url, NERtcLiveStreamStateCode.kNERtcLsStatePushStopped));
        }
        post(() -> sEventHandler.onLeaveChannel(NERtcErrorCode.kNERtcNoError));
        setConnectionState(NERtcConnectionStateType.kNERtcConnectionStateDisconnected,
                NERtcReasonConnectionChangedType.kNERtcReasonConnectionChangedLeaveChannel);
        return NERtcErrorCode.kNERtcNoError;
    }

    /** Out of the channel, by leaving or by being put out: its remote users and timers go. */
    private static void leaveChannelState() {
        sChannelName = null;
        sJoinedAt = 0;
        sPeers.clear();
        sLastPeer.clear();
        sHandler.removeCallbacks(sStatsTick);
        sHandler.removeCallbacks(sVolumeTick);
    }

    @Implementation
    protected static int getConnectionState() {
        return sConnectionState;
    }

    private static void setConnectionState(int state, int reason) {
        sConnectionState = state;
        post(() -> sEventHandler.onConnectionStateChange(state, reason));
    }

    // ---- local audio -----------------------------------------------------------------------

    @Implementation
    protected static int setAudioProfile(int scenario, int profile) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (profile < 0 || profile > 6 || scenario < 0 || scenario > 2) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sAudioProfile = profile;
        sAudioScenario = scenario;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int enableLocalAudio(boolean enable) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sLocalAudioEnabled = enable;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int muteLocalAudioStream(boolean mute) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sLocalAudioMuted = mute;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int adjustRecordingSignalVolume(int vol) {
        int ret = checkVolume(vol);
        if (ret == 0) {
            sRecordingVolume = vol;
        }
        return ret;
    }

    @Implementation
    protected static int adjustPlaybackSignalVolume(int vol) {
        int ret = checkVolume(vol);
        if (ret == 0) {
            sPlaybackVolume = vol;
        }
        return ret;
    }

    @Implementation
    protected static int enableEarback(boolean enable, int vol) {
        int ret = checkVolume(vol);
        if (ret == 0) {
            sEarback = enable;
            sEarbackVolume = vol;
        }
        return ret;
    }

    @Implementation
    protected static int setEarbackVolume(int volume) {
        int ret = checkVolume(volume);
        if (ret == 0) {
            sEarbackVolume = volume;
        }
        return ret;
    }

    private static int checkVolume(int volume) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        return volume < 0 ? NERtcErrorCode.kNERtcErrInvalidParam : NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setPlayoutDeviceMute(boolean mute) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sPlayoutMuted = mute;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static boolean isPlayoutDeviceMute() {
        return sPlayoutMuted;
    }

    @Implementation
    protected static int setRecordDeviceMute(boolean mute) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sRecordMuted = mute;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static boolean isRecordDeviceMute() {
        return sRecordMuted;
    }

    /** The speakerphone is Android's: the stand-in switches it on the AudioManager, as the engine does. */
    @Implementation
    protected static int setSpeakerphoneOn(boolean on) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        audioManager().setSpeakerphoneOn(on);
        // Routing: loudspeaker (3) or earpiece (2).
        post(() -> sEventHandler.onAudioDeviceRoutingDidChange(on
                ? NERtcAudioOutputRouting.kNERtcAudioOutputRoutingLoudspeaker
                : NERtcAudioOutputRouting.kNERtcAudioOutputRoutingEarpiece));
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static boolean isSpeakerphoneOn() {
        return sInitialized && audioManager().isSpeakerphoneOn();
    }

    private static AudioManager audioManager() {
        return (AudioManager) ContextUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Implementation
    protected static int enableAudioVolumeIndication(boolean enable, long interval) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (enable && interval <= 0) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sVolumeIndication = enable;
        sVolumeInterval = interval;
        sHandler.removeCallbacks(sVolumeTick);
        if (enable && sChannelName != null) {
            sHandler.postDelayed(sVolumeTick, interval);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    /** Recorded PCM goes to a file in the log directory (or the app's files) while dumping. */
    @Implementation
    protected static int startAudioDump() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sDump != null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        File dir = new File(sLogDir != null && !sLogDir.isEmpty() ? sLogDir
                : ContextUtils.getContext().getFilesDir().getPath(), "audio_dump");
        File file = new File(dir, "record_" + System.currentTimeMillis() + ".pcm");
        try {
            dir.mkdirs();
            sDump = new FileOutputStream(file);
            sDumpFile = file;
        } catch (IOException e) {
            return NERtcErrorCode.kNERtcErrCreateDumpFileFail;
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int stopAudioDump() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sDump == null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        closeDump();
        return NERtcErrorCode.kNERtcNoError;
    }

    private static void closeDump() {
        if (sDump != null) {
            try {
                sDump.close();
            } catch (IOException ignored) {
            }
            sDump = null;
        }
    }

    // ---- external audio and raw audio ------------------------------------------------------

    @Implementation
    protected static int setExternalAudioSource(boolean enable, int sampleRate, int numOfChannels) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (enable && (sampleRate <= 0 || numOfChannels < 1 || numOfChannels > 2)) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sExternalAudio = enable;
        sExternalSampleRate = sampleRate;
        sExternalChannels = numOfChannels;
        return NERtcErrorCode.kNERtcNoError;
    }

    /**
     * A pushed frame is the recorded audio: it is checked against its size fields, scaled by the
     * recording volume (silent while the record device is muted), dumped, handed to the audio
     * frame observer (which may change it in read-write mode) and, in a channel with local audio
     * on and unmuted, counted as sent.
     */
    @Implementation
    protected static int pushExternalAudioFrame(NERtcAudioExternalFrame frame) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (!sExternalAudio) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        if (frame == null) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        byte[] data = frame.getData();
        int channels = frame.getChannels();
        int sampleRate = frame.getSampleRate();
        int size = frame.getSamplesPerChannel() * channels * frame.getBytesPerSample();
        if (data == null || channels < 1 || sampleRate <= 0 || frame.getBytesPerSample() != 2
                || size <= 0 || data.length < size) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        byte[] pcm = new byte[size];
        System.arraycopy(data, 0, pcm, 0, size);
        sPushedAudioBytes += size;
        pcm = NERtcStandInMedia.scalePcm(pcm, sRecordMuted ? 0 : sRecordingVolume);
        sLastRecord = pcm;
        sLastRecordRate = sampleRate;
        sLastRecordChannels = channels;
        sLocalVolume = NERtcStandInMedia.volume(pcm);
        if (sDump != null) {
            try {
                sDump.write(pcm);
            } catch (IOException ignored) {
            }
        }
        if (sChannelName != null && sLocalAudioEnabled && !sLocalAudioMuted) {
            sTxAudioBytes += size;
        }
        if (sAudioObserver != null) {
            NERtcAudioFrame recorded = audioFrame(pcm, sampleRate, channels, sRecordFormat);
            sAudioObserver.onAudioFrameDidRecord(recorded);
            // Read-write (1): what the observer left in the frame is what is mixed and sent.
            if (sRecordFormat != null && (Integer) NERtcStandInMedia.call(sRecordFormat, "getMode") == 1) {
                ByteBuffer written = recorded.data.duplicate();
                written.rewind();
                sLastRecord = new byte[written.remaining()];
                written.get(sLastRecord);
                sLastRecordRate = recorded.audioFormat.sampleRate;
                sLastRecordChannels = recorded.audioFormat.channels;
                sLocalVolume = NERtcStandInMedia.volume(sLastRecord);
            }
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setAudioFrameObserver(NERtcAudioFrameObserver audioFrameObserver) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sAudioObserver = audioFrameObserver;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat) {
        int ret = checkFormat(requestFormat);
        if (ret == 0) {
            sRecordFormat = requestFormat;
        }
        return ret;
    }

    @Implementation
    protected static int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat) {
        int ret = checkFormat(requestFormat);
        if (ret == 0) {
            sPlaybackFormat = requestFormat;
        }
        return ret;
    }

    @Implementation
    protected static int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat) {
        int ret = checkFormat(requestFormat);
        if (ret == 0) {
            sMixedFormat = requestFormat;
        }
        return ret;
    }

    /** Read through the private getters, as native code does; 0 means "as captured". */
    private static int checkFormat(NERtcAudioFrameRequestFormat format) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (format == null) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        int channels = (Integer) NERtcStandInMedia.call(format, "getChannels");
        int sampleRate = (Integer) NERtcStandInMedia.call(format, "getSampleRate");
        int mode = (Integer) NERtcStandInMedia.call(format, "getMode");
        if (channels < 0 || channels > 2 || sampleRate < 0 || mode < 0 || mode > 1) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    /** Builds the frame native code would: format and data set through the private setters. */
    private static NERtcAudioFrame audioFrame(byte[] pcm, int sampleRate, int channels,
                                              NERtcAudioFrameRequestFormat request) {
        int rate = request == null ? 0 : (Integer) NERtcStandInMedia.call(request, "getSampleRate");
        int ch = request == null ? 0 : (Integer) NERtcStandInMedia.call(request, "getChannels");
        rate = rate > 0 ? rate : sampleRate;
        ch = ch > 0 ? ch : channels;
        byte[] out = NERtcStandInMedia.convertPcm(pcm, sampleRate, channels, rate, ch);
        NERtcAudioFormat format = new NERtcAudioFormat();
        NERtcStandInMedia.call(format, "setType", 0);
        NERtcStandInMedia.call(format, "setChannels", ch);
        NERtcStandInMedia.call(format, "setSampleRate", rate);
        NERtcStandInMedia.call(format, "setBytesPerSample", 2);
        NERtcStandInMedia.call(format, "setSamplesPerChannel", out.length / 2 / ch);
        ByteBuffer data = ByteBuffer.allocateDirect(out.length);
        data.put(out);
        data.rewind();
        NERtcAudioFrame frame = new NERtcAudioFrame();
        NERtcStandInMedia.call(frame, "setAudioFormat", format);
        NERtcStandInMedia.call(frame, "setData", data);
        return frame;
    }

    // ---- audio mixing ----------------------------------------------------------------------

    /**
     * The option is read through its private getters. Only WAV files are "decoded": their length
     * comes from the header. Any other file fails with state 1 (failed) and code 100 (cannot
     * open) through onAudioMixingStateChanged(state, errorCode).
     */
    @Implementation
    protected static int startAudioMixing(NERtcCreateAudioMixingOption option) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (option == null) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        String path = (String) NERtcStandInMedia.call(option, "getPath");
        int sendVolume = (Integer) NERtcStandInMedia.call(option, "getSendVolume");
        int playbackVolume = (Integer) NERtcStandInMedia.call(option, "getPlaybackVolume");
        if (path == null || path.isEmpty() || sendVolume < 0 || sendVolume > 100
                || playbackVolume < 0 || playbackVolume > 100) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        stopMixing();
        long duration = NERtcStandInMedia.wavDurationMs(path);
        if (duration < 0) {
            post(() -> sEventHandler.onAudioMixingStateChanged(NERtcAudioMixingState.kNERtcAudioMixingStateFailed,
                    NERtcAudioMixingErrorCode.kNERtcAudioMixingErrorCanNotOpen));
            return NERtcErrorCode.kNERtcNoError;
        }
        sMixingPath = path;
        sMixingDuration = duration;
        sMixingLoops = loops((Integer) NERtcStandInMedia.call(option, "getLoopCount"));
        sMixingSendVolume = (Boolean) NERtcStandInMedia.call(option, "isSendEnabled") ? sendVolume : 0;
        sMixingPlaybackVolume = (Boolean) NERtcStandInMedia.call(option, "isPlaybackEnabled") ? playbackVolume : 0;
        sMixingPositionMs = 0;
        sMixingStartedAt = SystemClock.elapsedRealtime();
        sMixingPaused = false;
        sHandler.postDelayed(sMixingTick, MIXING_UPDATE_MS);
        return NERtcErrorCode.kNERtcNoError;
    }

    private static long mixingPosition() {
        if (sMixingPath == null) {
            return 0;
        }
        long position = sMixingPositionMs
                + (sMixingPaused ? 0 : SystemClock.elapsedRealtime() - sMixingStartedAt);
        return Math.min(position, sMixingDuration);
    }

    private static void mixingTick() {
        if (sMixingPath == null) {
            return;
        }
        long position = mixingPosition();
        if (position >= sMixingDuration) {
            if (sMixingLoops != 1) {
                sMixingLoops = sMixingLoops > 1 ? sMixingLoops - 1 : sMixingLoops;
                sMixingPositionMs = 0;
                sMixingStartedAt = SystemClock.elapsedRealtime();
            } else {
                stopMixing();
                // Read as (state, errorCode) by EngineEventHandlerWrapper: 0 finished, 0 no error.
                fire(() -> sEventHandler.onAudioMixingStateChanged(NERtcAudioMixingState.kNERtcAudioMixingStateFinished,
                        NERtcAudioMixingErrorCode.kNERtcAudioMixingErrorOK));
                return;
            }
        }
        if (!sMixingPaused) {
            fire(() -> sEventHandler.onAudioMixingTimestampUpdate(position));
        }
        sHandler.postDelayed(sMixingTick, MIXING_UPDATE_MS);
    }

    private static void stopMixing() {
        sMixingPath = null;
        sMixingDuration = 0;
        if (sHandler != null) {
            sHandler.removeCallbacks(sMixingTick);
        }
    }

    @Implementation
    protected static int stopAudioMixing() {
        int ret = checkMixing();
        if (ret == 0) {
            stopMixing();
        }
        return ret;
    }

    @Implementation
    protected static int pauseAudioMixing() {
        int ret = checkMixing();
        if (ret == 0 && !sMixingPaused) {
            sMixingPositionMs = mixingPosition();
            sMixingPaused = true;
        }
        return ret;
    }

    @Implementation
    protected static int resumeAudioMixing() {
        int ret = checkMixing();
        if (ret == 0 && sMixingPaused) {
            sMixingStartedAt = SystemClock.elapsedRealtime();
            sMixingPaused = false;
        }
        return ret;
    }

    private static int checkMixing() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        return sMixingPath == null ? NERtcErrorCode.kNERtcErrInvalidState : NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setAudioMixingSendVolume(int volume) {
        int ret = checkMixingVolume(volume);
        if (ret == 0) {
            sMixingSendVolume = volume;
        }
        return ret;
    }

    @Implementation
    protected static int getAudioMixingSendVolume() {
        return sMixingSendVolume;
    }

    @Implementation
    protected static int setAudioMixingPlaybackVolume(int volume) {
        int ret = checkMixingVolume(volume);
        if (ret == 0) {
            sMixingPlaybackVolume = volume;
        }
        return ret;
    }

    @Implementation
    protected static int getAudioMixingPlaybackVolume() {
        return sMixingPlaybackVolume;
    }

    private static int checkMixingVolume(int volume) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        return volume < 0 || volume > 100 ? NERtcErrorCode.kNERtcErrInvalidParam : NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static long getAudioMixingDuration() {
        return sMixingDuration;
    }

    @Implementation
    protected static long getAudioMixingCurrentPosition() {
        return mixingPosition();
    }

    @Implementation
    protected static int setAudioMixingPosition(long currentPosition) {
        int ret = checkMixing();
        if (ret != 0) {
            return ret;
        }
        if (currentPosition < 0 || currentPosition > sMixingDuration) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sMixingPositionMs = currentPosition;
        sMixingStartedAt = SystemClock.elapsedRealtime();
        return NERtcErrorCode.kNERtcNoError;
    }

    // ---- audio effects ---------------------------------------------------------------------

    /** Like mixing, only WAV files play; onAudioEffectFinished comes when the last loop ends. */
    @Implementation
    protected static int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (option == null) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        int sendVolume = (Integer) NERtcStandInMedia.call(option, "getSendVolume");
        int playbackVolume = (Integer) NERtcStandInMedia.call(option, "getPlaybackVolume");
        long duration = NERtcStandInMedia.wavDurationMs(option.getPath());
        if (duration < 0 || sendVolume < 0 || sendVolume > 100 || playbackVolume < 0 || playbackVolume > 100) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        stopEffectInternal(effectId);
        Effect effect = new Effect(effectId, duration);
        effect.loops = loops((Integer) NERtcStandInMedia.call(option, "getLoopCount"));
        effect.sendVolume = (Boolean) NERtcStandInMedia.call(option, "isSendEnabled") ? sendVolume : 0;
        effect.playbackVolume = (Boolean) NERtcStandInMedia.call(option, "isPlaybackEnabled") ? playbackVolume : 0;
        sEffects.put(effectId, effect);
        scheduleEffect(effect);
        return NERtcErrorCode.kNERtcNoError;
    }

    /** A negative loop count plays until stopped; 0 and 1 play once. */
    private static int loops(int loopCount) {
        return loopCount < 0 ? -1 : Math.max(1, loopCount);
    }

    private static void scheduleEffect(Effect effect) {
        effect.startedAt = SystemClock.elapsedRealtime();
        effect.finish = () -> {
            sEffects.remove(effect.id);
            fire(() -> sEventHandler.onAudioEffectFinished(effect.id));
        };
        if (effect.loops > 0) {
            sHandler.postDelayed(effect.finish, effect.durationMs * effect.loops - effect.playedMs);
        }
    }

    private static boolean stopEffectInternal(int effectId) {
        Effect effect = sEffects.remove(effectId);
        if (effect != null && effect.finish != null) {
            sHandler.removeCallbacks(effect.finish);
        }
        return effect != null;
    }

    private static Effect effect(int effectId) {
        return sInitialized ? sEffects.get(effectId) : null;
    }

    @Implementation
    protected static int stopEffect(int effectId) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        return stopEffectInternal(effectId) ? NERtcErrorCode.kNERtcNoError : NERtcErrorCode.kNERtcErrInvalidParam;
    }

    @Implementation
    protected static int stopAllEffects() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        for (Integer id : new ArrayList<>(sEffects.keySet())) {
            stopEffectInternal(id);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int pauseEffect(int effectId) {
        Effect effect = effect(effectId);
        if (effect == null) {
            return sInitialized ? NERtcErrorCode.kNERtcErrInvalidParam : NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (!effect.paused) {
            effect.paused = true;
            effect.playedMs += SystemClock.elapsedRealtime() - effect.startedAt;
            sHandler.removeCallbacks(effect.finish);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int resumeEffect(int effectId) {
        Effect effect = effect(effectId);
        if (effect == null) {
            return sInitialized ? NERtcErrorCode.kNERtcErrInvalidParam : NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (effect.paused) {
            effect.paused = false;
            scheduleEffect(effect);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int pauseAllEffects() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        for (Integer id : new ArrayList<>(sEffects.keySet())) {
            pauseEffect(id);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int resumeAllEffects() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        for (Integer id : new ArrayList<>(sEffects.keySet())) {
            resumeEffect(id);
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setEffectSendVolume(int effectId, int volume) {
        Effect effect = effect(effectId);
        if (effect == null || volume < 0 || volume > 100) {
            return sInitialized ? NERtcErrorCode.kNERtcErrInvalidParam : NERtcErrorCode.kNERtcErrUninitialized;
        }
        effect.sendVolume = volume;
        return NERtcErrorCode.kNERtcNoError;
    }

    /** An unknown effect id answers -1. */
    @Implementation
    protected static int getEffectSendVolume(int effectId) {
        Effect effect = effect(effectId);
        return effect == null ? -1 : effect.sendVolume;
    }

    @Implementation
    protected static int setEffectPlaybackVolume(int effectId, int volume) {
        Effect effect = effect(effectId);
        if (effect == null || volume < 0 || volume > 100) {
            return sInitialized ? NERtcErrorCode.kNERtcErrInvalidParam : NERtcErrorCode.kNERtcErrUninitialized;
        }
        effect.playbackVolume = volume;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int getEffectPlaybackVolume(int effectId) {
        Effect effect = effect(effectId);
        return effect == null ? -1 : effect.playbackVolume;
    }

    // ---- remote audio ----------------------------------------------------------------------

    @Implementation
    protected static int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        Peer peer = peerOrNull(uid);
        if (peer == null) {
            return peerError();
        }
        peer.audioSubscribed = subscribe;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int subscribeAllRemoteAudioStream(boolean subscribe) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sChannelName == null) {
            return NERtcErrorCode.kNERtcErrChannelNotJoined;
        }
        sAllAudioSubscribed = subscribe;
        for (Peer peer : sPeers.values()) {
            peer.audioSubscribed = subscribe;
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    private static Peer peerOrNull(long uid) {
        return sInitialized && sChannelName != null ? sPeers.get(uid) : null;
    }

    private static int peerError() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        return sChannelName == null ? NERtcErrorCode.kNERtcErrChannelNotJoined : NERtcErrorCode.kNERtcErrUserNotFound;
    }

    // ---- local video -----------------------------------------------------------------------

    /** The config is read through its getters; it takes effect on the next camera start. */
    @Implementation
    protected static int setVideoConfig(NERtcVideoConfig config) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (config == null || config.getMaxProfile() < 0 || config.getMaxProfile() > 4
                || config.getWidth() < 0 || config.getHeight() < 0) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        NERtcVideoConfig copy = new NERtcVideoConfig();
        copy.maxProfile = config.getMaxProfile();
        copy.width = config.getWidth();
        copy.height = config.getHeight();
        copy.cropMode = config.getCropMode();
        copy.frameRate = config.getFrameRate();
        copy.minFrameRate = config.getMinFrameRate();
        copy.bitrate = config.getBitrate();
        copy.minBitrate = config.getMinBitrate();
        copy.degradationPreference = config.getDegradationPreference();
        copy.cameraType = config.getCameraType();
        copy.frontCamera = config.isFrontCamera();
        copy.colorFormat = config.getColorFormat();
        sVideoConfig = copy;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setupLocalVideoCanvas(NERtcVideoCanvas canvas) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sLocalCanvas = attachCanvas(sLocalCanvas, canvas);
        applyMirror();
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setupLocalSubStreamVideoCanvas(NERtcVideoCanvas canvas) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sLocalSubStreamCanvas = attachCanvas(sLocalSubStreamCanvas, canvas);
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setupRemoteVideoCanvas(long uid, NERtcVideoCanvas canvas) {
        Peer peer = peerOrNull(uid);
        if (peer == null) {
            return peerError();
        }
        peer.canvas = attachCanvas(peer.canvas, canvas);
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int setupRemoteSubStreamVideoCanvas(long uid, NERtcVideoCanvas canvas) {
        Peer peer = peerOrNull(uid);
        if (peer == null) {
            return peerError();
        }
        peer.subStreamCanvas = attachCanvas(peer.subStreamCanvas, canvas);
        return NERtcErrorCode.kNERtcNoError;
    }

    /**
     * The canvas is read through its getters. A NERtcSurfaceViewRender is driven as native code
     * drives it: init with the engine's EGL context, the canvas scaling mode and renderer events;
     * the one it replaces is released.
     */
    private static VideoSink attachCanvas(VideoSink old, NERtcVideoCanvas canvas) {
        VideoSink sink = canvas == null ? null : canvas.getVideoSink();
        if (old instanceof NERtcSurfaceViewRender && old != sink) {
            detachRender(old);
        }
        if (sink instanceof NERtcSurfaceViewRender && old != sink) {
            NERtcSurfaceViewRender render = (NERtcSurfaceViewRender) sink;
            Object eglContext = NERtcStandInMedia.call(helper("com.netease.nertc.util.EglHelper"),
                    "getEglBaseContext", sEglContext);
            render.init((com.netease.lava.webrtc.EglBase.Context) eglContext);
            render.setScalingType(canvas.getScalingMode());
            Object events = NERtcStandInMedia.construct(NERtcRendererEvents.class,
                    new Class<?>[] {long.class}, nextHandle());
            sRendererEvents.put(sink, events);
            render.setRendererEvents((com.netease.lava.webrtc.RendererCommon.RendererEvents) events);
        }
        return sink;
    }

    private static void detachRender(VideoSink sink) {
        ((NERtcSurfaceViewRender) sink).setRendererEvents(null);
        ((NERtcSurfaceViewRender) sink).release();
        Object events = sRendererEvents.remove(sink);
        if (events != null) {
            NERtcStandInMedia.call(events, "release");
        }
    }

    /** A package-private helper class of the engine, as JNI FindClass finds it. */
    private static Class<?> helper(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static int setLocalVideoMirrorMode(int mode) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (mode < 0 || mode > 2) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sMirrorMode = mode;
        applyMirror();
        return NERtcErrorCode.kNERtcNoError;
    }

    /** Auto (0) mirrors the front camera only; 1 always, 2 never. */
    private static void applyMirror() {
        if (sLocalCanvas instanceof NERtcSurfaceViewRender) {
            boolean front = sCameraName != null ? isFront(sCameraName) : sVideoConfig.isFrontCamera();
            ((NERtcSurfaceViewRender) sLocalCanvas).setMirror(
                    sMirrorMode == NERtcVideoMirrorMode.kNERtcVideoMirrorModeEnabled
                    || (sMirrorMode == NERtcVideoMirrorMode.kNERtcVideoMirrorModeAuto && front));
        }
    }

    @Implementation
    protected static int startVideoPreview() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sPreview) {
            return NERtcErrorCode.kNERtcErrDevicePreviewAlreadyStarted;
        }
        sPreview = true;
        return updateCamera();
    }

    @Implementation
    protected static int stopVideoPreview() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sPreview = false;
        return updateCamera();
    }

    @Implementation
    protected static int enableLocalVideo(boolean enable) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sLocalVideoEnabled = enable;
        return updateCamera();
    }

    @Implementation
    protected static int muteLocalVideoStream(boolean mute) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sLocalVideoMuted = mute;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int enableDualStreamMode(boolean enable) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sDualStream = enable;
        return NERtcErrorCode.kNERtcNoError;
    }

    /** The camera runs while previewing or while local video is on, unless the source is external. */
    private static int updateCamera() {
        boolean wanted = (sPreview || sLocalVideoEnabled) && !sExternalVideo;
        if (wanted && sCamera == null) {
            return startCamera();
        }
        if (!wanted && sCamera != null) {
            stopCamera();
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    /**
     * As native code does: lists the cameras with CameraEnumeratorWrapper, picks the one facing
     * as the config asks (kNERtcKeyVideoStartWithBackCamera turns to the back one), and runs a
     * CameraCapturerWrapper with a NERtcCameraEventsHandler; frames come back to the observer.
     */
    private static int startCamera() {
        Context context = ContextUtils.getContext();
        int cameraType = sParameters.has("kNERtcKeyCameraType")
                ? sParameters.optInt("kNERtcKeyCameraType") : sVideoConfig.getCameraType();
        boolean front = sVideoConfig.isFrontCamera()
                && !sParameters.optBoolean("kNERtcKeyVideoStartWithBackCamera", false);
        CameraEnumeratorWrapper enumerator = new CameraEnumeratorWrapper(context, cameraType);
        String[] names = enumerator.getDeviceNames();
        if (names == null || names.length == 0) {
            post(() -> sEventHandler.onError(NERtcErrorCode.kNERtcErrDeviceNotFound, "no camera"));
            return NERtcErrorCode.kNERtcErrDeviceNotFound;
        }
        String name = names[0];
        for (String candidate : names) {
            if (front ? enumerator.isFrontFacing(candidate) : enumerator.isBackFacing(candidate)) {
                name = candidate;
                break;
            }
        }
        sCameraName = name;
        sCameraEvents = NERtcStandInMedia.construct(NERtcCameraEventsHandler.class,
                new Class<?>[] {long.class}, nextHandle());
        sCamera = new CameraCapturerWrapper(context, cameraType, false, name,
                (CameraVideoCapturer.CameraEventsHandler) sCameraEvents);
        sCamera.initialize(null, context, new CameraObserver(sCamera));
        sAreaFocusHandle = nextHandle();
        sAreaFocus = NERtcStandInMedia.construct(NERtcCameraAreaFocusCallback.class,
                new Class<?>[] {long.class}, sAreaFocusHandle);
        sCamera.setFocusAndMeteringCallback((CameraVideoCapturer.AreaFocusCallback) sAreaFocus);
        int[] size = captureSize();
        sCamera.startCapture(size[0], size[1], sVideoConfig.getFrameRate() > 0 ? sVideoConfig.getFrameRate() : 15);
        applyMirror();
        post(() -> sEventHandler.onVideoDeviceStateChanged(sCameraName, NERtcVideoDeviceType.kNERtcVideoDeviceCapture,
                NERtcVideoDeviceState.kNERtcVideoDeviceStarted));
        return NERtcErrorCode.kNERtcNoError;
    }

    private static void stopCamera() {
        if (sCamera == null) {
            return;
        }
        CameraCapturerWrapper camera = sCamera;
        String name = sCameraName;
        sCamera = null;
        sCameraName = null;
        camera.stopCapture();
        camera.dispose();
        NERtcStandInMedia.call(sCameraEvents, "release");
        sCameraEvents = null;
        NERtcStandInMedia.call(sAreaFocus, "release");
        sAreaFocus = null;
        sAreaFocusHandle = 0;
        post(() -> sEventHandler.onVideoDeviceStateChanged(name, NERtcVideoDeviceType.kNERtcVideoDeviceCapture,
                NERtcVideoDeviceState.kNERtcVideoDeviceStoped));
    }

    /** Width and height of the config, else of its profile (lowest 160x90 ... 1080P). */
    private static int[] captureSize() {
        if (sVideoConfig.getWidth() > 0 && sVideoConfig.getHeight() > 0) {
            return new int[] {sVideoConfig.getWidth(), sVideoConfig.getHeight()};
        }
        switch (sVideoConfig.getMaxProfile()) {
            case NERtcVideoProfileType.kNERtcVideoProfileLowest:
                return new int[] {160, 90};
            case NERtcVideoProfileType.kNERtcVideoProfileLow:
                return new int[] {320, 180};
            case NERtcVideoProfileType.kNERtcVideoProfileHD720P:
                return new int[] {1280, 720};
            case NERtcVideoProfileType.kNERtcVideoProfileHD1080P:
                return new int[] {1920, 1080};
            default:
                return new int[] {640, 360};
        }
    }

    private static boolean isFront(String name) {
        CameraEnumeratorWrapper enumerator = new CameraEnumeratorWrapper(ContextUtils.getContext(),
                sVideoConfig.getCameraType());
        return enumerator.isFrontFacing(name);
    }

    /** Receives the camera's frames, as the native capturer observer does. */
    private static class CameraObserver implements CapturerObserver {
        private final CameraCapturerWrapper camera;

        CameraObserver(CameraCapturerWrapper camera) {
            this.camera = camera;
        }

        @Override
        public void onCapturerStarted(boolean success) {
            if (!success && sCamera == camera) {
                post(() -> sEventHandler.onError(NERtcErrorCode.kNERtcRuntimeErrVDMCameraCreate, "camera start failed"));
            }
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (sCamera == camera) {
                localFrame(frame.getBuffer(), frame.getRotation(), System.nanoTime(), true);
            }
        }
    }

    /**
     * A local frame (camera or pushed): the capture observer (setVideoCallback) may see and change
     * it first, then it goes to the local canvas and, in a channel with video on and unmuted, it
     * counts as sent.
     */
    private static synchronized void localFrame(VideoFrame.Buffer buffer, int rotation, long timestampNs,
                                                boolean captured) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        byte[] i420 = NERtcStandInMedia.packI420(buffer);
        if (captured && sParameters.optBoolean("kNERtcKeyVideoCaptureObserverEnabled", false)) {
            i420 = captureObserver(i420, width, height, rotation);
        }
        sLocalFrames++;
        sLocalWidth = width;
        sLocalHeight = height;
        if (sChannelName != null && (sLocalVideoEnabled || !captured) && !sLocalVideoMuted) {
            sTxVideoBytes += i420.length;
        }
        if (sLocalCanvas != null) {
            sLocalRendered++;
            VideoFrame frame = new VideoFrame(NERtcStandInMedia.i420Buffer(i420, width, height), rotation, timestampNs);
            sLocalCanvas.onFrame(frame);
            frame.getBuffer().release();
        }
    }

    /**
     * Hands the frame to onCaptureVideoFrame in the order EngineEventHandlerWrapper reads it:
     * (data, type, width, height, planeCount, planeOffsets, strides, rotation, textureId), I420 is
     * type 0. What the receiver leaves in data is the frame that goes on.
     */
    private static byte[] captureObserver(byte[] i420, int width, int height, int rotation) {
        int chromaWidth = (width + 1) / 2;
        int sizeY = width * height;
        int sizeUV = chromaWidth * ((height + 1) / 2);
        ByteBuffer data = ByteBuffer.allocateDirect(i420.length);
        data.put(i420);
        data.rewind();
        IntegerReference type = NERtcStandInMedia.construct(IntegerReference.class, new Class<?>[] {int.class}, 0);
        IntegerReference textureId = NERtcStandInMedia.construct(IntegerReference.class, new Class<?>[] {int.class}, 0);
        if (sEventHandler == null) {
            return i420;
        }
        sEventHandler.onCaptureVideoFrame(data, type, width, height, 3,
                new int[] {0, sizeY, sizeY + sizeUV}, new int[] {width, chromaWidth, chromaWidth},
                rotation, textureId);
        if ((Integer) NERtcStandInMedia.call(type, "getValue") != 0) {
            return i420;
        }
        byte[] out = new byte[i420.length];
        data.rewind();
        data.get(out);
        return out;
    }

    // ---- camera controls -------------------------------------------------------------------

    @Implementation
    protected static int switchCamera() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sCamera == null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        sCamera.switchCamera(null);
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static boolean isCameraZoomSupported() {
        return sCamera != null && sCamera.isCameraZoomSupported();
    }

    @Implementation
    protected static void setCameraZoomFactor(int zoomFactor) {
        if (sCamera != null) {
            sCamera.setZoom(zoomFactor);
        }
    }

    @Implementation
    protected static int getCameraCurrentZoom() {
        return sCamera == null ? 0 : sCamera.getCurrentZoom();
    }

    @Implementation
    protected static int getCameraMaxZoom() {
        return sCamera == null ? 0 : sCamera.getMaxZoom();
    }

    @Implementation
    protected static boolean isCameraTorchSupported() {
        return sCamera != null && sCamera.isCameraTorchSupported();
    }

    @Implementation
    protected static int setCameraTorchOn(boolean on) {
        return sCamera == null ? NERtcErrorCode.kNERtcErrInvalidState : sCamera.setFlash(on);
    }

    @Implementation
    protected static boolean isCameraExposurePositionSupported() {
        return sCamera != null && sCamera.isCameraExposurePositionSupported();
    }

    @Implementation
    protected static int setCameraExposurePosition(float x, float y) {
        if (sCamera == null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        sCamera.setMeteringAreas(x, y);
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static boolean isCameraFocusSupported() {
        return sCamera != null && sCamera.isCameraFocusSupported();
    }

    @Implementation
    protected static int setCameraFocusPosition(float x, float y) {
        if (sCamera == null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        sCamera.setFocusAreas(x, y);
        return NERtcErrorCode.kNERtcNoError;
    }

    /**
     * Native side of NERtcCameraAreaFocusCallback: a focus (or exposure) area that reached the
     * handle of the running camera goes to the event handler as (left, top, right, bottom).
     */
    public static void cameraAreaChanged(long handle, boolean focus, int left, int top, int right, int bottom) {
        if (handle == 0 || handle != sAreaFocusHandle) {
            return;
        }
        if (focus) {
            post(() -> sEventHandler.onCameraFocusChanged(left, top, right, bottom));
        } else {
            post(() -> sEventHandler.onCameraExposureChanged(left, top, right, bottom));
        }
    }

    // ---- external video and screen share ---------------------------------------------------

    @Implementation
    protected static int setExternalVideoSource(boolean enable) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sExternalVideo = enable;
        return updateCamera();
    }

    /**
     * The frame is read through its getters; I420 (0), NV21 (2) and RGBA (4) buffers must hold a
     * whole picture. It is kept as pushed and goes on as a local frame.
     */
    @Implementation
    protected static int pushExternalVideoFrame(NERtcVideoFrame videoFrame) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (!sExternalVideo) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        if (videoFrame == null) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        int width = videoFrame.getWidth();
        int height = videoFrame.getHeight();
        int format = videoFrame.getFormat();
        byte[] buffer = videoFrame.getBuffer();
        int rotation = videoFrame.getRotation();
        if (width <= 0 || height <= 0 || buffer == null || rotation % 90 != 0) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        byte[] i420;
        if (format == NERtcVideoType.kNERtcVideoTypeI420
                && buffer.length >= NERtcStandInMedia.i420Size(width, height)) {
            i420 = buffer;
        } else if (format == NERtcVideoType.kNERtcVideoTypeNV21
                && buffer.length >= NERtcStandInMedia.i420Size(width, height)) {
            i420 = NERtcStandInMedia.nv21ToI420(buffer, width, height);
        } else if (format == NERtcVideoType.kNERtcVideoTypeRGBA && buffer.length >= width * height * 4) {
            i420 = NERtcStandInMedia.rgbaToI420(buffer, width, height);
        } else {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        sLastPushedVideoFrame = new PushedVideoFrame(format, width, height, rotation,
                videoFrame.getTimestamp(), buffer.clone());
        localFrame(NERtcStandInMedia.i420Buffer(i420, width, height), rotation,
                videoFrame.getTimestamp(), false);
        return NERtcErrorCode.kNERtcNoError;
    }

    /**
     * The parameters are read through their getters and kept; a capture needs the projection's
     * result Intent. While capturing, screen-sized frames go to the local sub-stream canvas at the
     * requested rate.
     */
    @Implementation
    protected static int startScreenCapture(NERtcScreenCaptureParameters parameters, Intent resultData,
                                            MediaProjection.Callback callback) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (parameters == null || resultData == null || parameters.getProfile() < 0 || parameters.getProfile() > 4) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        if (sScreenCapture != null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        NERtcScreenCaptureParameters copy = new NERtcScreenCaptureParameters();
        copy.profile = parameters.getProfile();
        copy.width = parameters.getWidth();
        copy.height = parameters.getHeight();
        copy.frameRate = parameters.getFrameRate();
        copy.bitrate = parameters.getBitrate();
        copy.prefer = parameters.getPrefer();
        sScreenCapture = copy;
        sHandler.post(sScreenTick);
        return NERtcErrorCode.kNERtcNoError;
    }

    /** One frame of the screen (plain grey: the stand-in has no screen to read) to the canvas. */
    private static void screenFrame() {
        if (sScreenCapture == null) {
            return;
        }
        DisplayMetrics metrics = ContextUtils.getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (sLocalSubStreamCanvas != null) {
            byte[] i420 = new byte[NERtcStandInMedia.i420Size(width, height)];
            Arrays.fill(i420, (byte) 128);
            VideoFrame frame = new VideoFrame(NERtcStandInMedia.i420Buffer(i420, width, height), 0, System.nanoTime());
            sLocalSubStreamCanvas.onFrame(frame);
            frame.getBuffer().release();
        }
        int frameRate = sScreenCapture.frameRate > 0 ? sScreenCapture.frameRate : 15;
        sHandler.postDelayed(sScreenTick, 1000 / frameRate);
    }

    @Implementation
    protected static int stopScreenCapture() {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (sScreenCapture == null) {
            return NERtcErrorCode.kNERtcErrInvalidState;
        }
        sScreenCapture = null;
        sHandler.removeCallbacks(sScreenTick);
        return NERtcErrorCode.kNERtcNoError;
    }

    // ---- remote video ----------------------------------------------------------------------

    @Implementation
    protected static int subscribeRemoteVideoStream(long uid, int type, boolean subscribe) {
        Peer peer = peerOrNull(uid);
        if (peer == null) {
            return peerError();
        }
        if (type != 0 && type != 1) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        peer.videoSubscribed = subscribe;
        peer.videoStreamType = type;
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int subscribeRemoteVideoSubStream(long uid, boolean subscribe) {
        Peer peer = peerOrNull(uid);
        if (peer == null) {
            return peerError();
        }
        peer.subStreamSubscribed = subscribe;
        return NERtcErrorCode.kNERtcNoError;
    }

    // ---- live stream tasks -----------------------------------------------------------------

    /**
     * The task is read through its getters. A task without id or push URL (or none at all) is
     * refused at once; otherwise the result comes to the callback and to the event handler, then
     * the pushing state (505) to onLiveStreamState. Outside a channel the result is 1401, a used
     * id 1403, an unknown id 1404.
     */
    @Implementation
    protected static int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, NERtcLiveStreamTaskCallback callback) {
        int ret = checkTask(taskInfo);
        if (ret != 0) {
            return ret;
        }
        String taskId = taskInfo.getTaskId();
        String url = taskInfo.getStreamUrl();
        int code = sChannelName == null ? NERtcErrorCode.kNERtcErrLsTaskRoomExited
                : sLiveTasks.containsKey(taskId) ? NERtcErrorCode.kNERtcErrLsTaskDuplicateId : 0;
        if (code == 0) {
            sLiveTasks.put(taskId, url);
        }
        post(() -> {
            if (callback != null) {
                callback.onNERtcLiveStreamTaskCallback(taskId, url, code);
            }
            sEventHandler.onAddLiveStreamTask(taskId, url, code);
            if (code == 0) {
                sEventHandler.onLiveStreamState(taskId, url, NERtcLiveStreamStateCode.kNERtcLsStatePushing);
            }
        });
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, NERtcLiveStreamTaskCallback callback) {
        int ret = checkTask(taskInfo);
        if (ret != 0) {
            return ret;
        }
        String taskId = taskInfo.getTaskId();
        String url = taskInfo.getStreamUrl();
        int code = sChannelName == null ? NERtcErrorCode.kNERtcErrLsTaskRoomExited
                : !sLiveTasks.containsKey(taskId) ? NERtcErrorCode.kNERtcErrLsTaskNotFound : 0;
        if (code == 0) {
            sLiveTasks.put(taskId, url);
        }
        post(() -> {
            if (callback != null) {
                callback.onNERtcLiveStreamTaskCallback(taskId, url, code);
            }
            sEventHandler.onUpdateLiveStreamTask(taskId, url, code);
        });
        return NERtcErrorCode.kNERtcNoError;
    }

    @Implementation
    protected static int removeLiveStreamTask(String taskId, NERtcLiveStreamTaskCallback callback) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (taskId == null || taskId.isEmpty()) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        String url = sLiveTasks.remove(taskId);
        int code = sChannelName == null ? NERtcErrorCode.kNERtcErrLsTaskRoomExited
                : url == null ? NERtcErrorCode.kNERtcErrLsTaskNotFound : 0;
        post(() -> {
            if (callback != null) {
                callback.onNERtcLiveStreamTaskCallback(taskId, url, code);
            }
            sEventHandler.onRemoveLiveStreamTask(taskId, code);
            if (code == 0) {
                sEventHandler.onLiveStreamState(taskId, url, NERtcLiveStreamStateCode.kNERtcLsStatePushStopped);
            }
        });
        return NERtcErrorCode.kNERtcNoError;
    }

    private static int checkTask(NERtcLiveStreamTaskInfo taskInfo) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        if (taskInfo == null || taskInfo.getTaskId() == null || taskInfo.getTaskId().isEmpty()
                || taskInfo.getStreamUrl() == null || taskInfo.getStreamUrl().isEmpty()
                || taskInfo.getLsMode() < 0 || taskInfo.getLsMode() > 1) {
            return NERtcErrorCode.kNERtcErrInvalidParam;
        }
        return NERtcErrorCode.kNERtcNoError;
    }

    // ---- stats and volume ------------------------------------------------------------------

    @Implementation
    protected static int setStatsObserver(NERtcMediaStatsObserver observer) {
        if (!sInitialized) {
            return NERtcErrorCode.kNERtcErrUninitialized;
        }
        sStatsObserver = observer;
        return NERtcErrorCode.kNERtcNoError;
    }

    /**
     * Every STATS_INTERVAL_MS in a channel: traffic and rates from what was sent and received in
     * the session (raw frame and PCM bytes; no network, so no loss, jitter or rtt), memory from
     * the Java runtime, quality excellent for a peer that sent in the interval (else unknown).
     * The objects are filled through their setters, as native code does.
     */
    private static synchronized void reportStats() {
        if (sChannelName == null) {
            return;
        }
        sHandler.postDelayed(sStatsTick, STATS_INTERVAL_MS);
        if (sStatsObserver == null) {
            return;
        }
        long seconds = STATS_INTERVAL_MS / 1000;
        long rxAudio = 0;
        long rxVideo = 0;
        for (Peer peer : sPeers.values()) {
            rxAudio += peer.rxAudioBytes;
            rxVideo += peer.rxVideoBytes;
        }
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        NERtcStats stats = new NERtcStats();
        stats.txAudioBytes = sTxAudioBytes;
        stats.txVideoBytes = sTxVideoBytes;
        stats.rxAudioBytes = rxAudio;
        stats.rxVideoBytes = rxVideo;
        stats.txBytes = sTxAudioBytes + sTxVideoBytes;
        stats.rxBytes = rxAudio + rxVideo;
        stats.txAudioKbitrate = kbps(sTxAudioBytes - sLastTxAudioBytes);
        stats.txVideoKbitrate = kbps(sTxVideoBytes - sLastTxVideoBytes);
        stats.rxAudioKbitrate = kbps(rxAudio - sLastRxAudioBytes);
        stats.rxVideoKbitrate = kbps(rxVideo - sLastRxVideoBytes);
        stats.totalDuration = (SystemClock.elapsedRealtime() - sJoinedAt) / 1000;
        stats.memoryAppKbytes = used / 1024;
        stats.memoryAppUsage = (int) (used * 100 / runtime.maxMemory());
        sStatsObserver.onRtcStats(stats);

        NERtcAudioSendStats audioSend = new NERtcAudioSendStats();
        NERtcStandInMedia.call(audioSend, "setSentBitrate", stats.txAudioKbitrate);
        NERtcStandInMedia.call(audioSend, "setSentSampleRate", sExternalAudio ? sExternalSampleRate : sLastRecordRate);
        NERtcStandInMedia.call(audioSend, "setNumChannels", sExternalAudio ? sExternalChannels : sLastRecordChannels);
        NERtcStandInMedia.call(audioSend, "setRtt", 0L);
        NERtcStandInMedia.call(audioSend, "setAudioLossRate", 0);
        NERtcStandInMedia.call(audioSend, "setVolume", sLocalVolume);
        sStatsObserver.onLocalAudioStats(audioSend);

        List<NERtcAudioRecvStats> audioRecv = new ArrayList<>();
        List<NERtcVideoRecvStats> videoRecv = new ArrayList<>();
        List<NERtcNetworkQualityInfo> quality = new ArrayList<>();
        for (Peer peer : sPeers.values()) {
            long peerAudio = peer.rxAudioBytes;
            long peerVideo = peer.rxVideoBytes;
            if (peer.audio) {
                NERtcAudioRecvStats recv = new NERtcAudioRecvStats();
                NERtcStandInMedia.call(recv, "setUid", peer.uid);
                NERtcStandInMedia.call(recv, "setReceivedBitrate", kbps(peerAudio - lastOf(peer, 0)));
                NERtcStandInMedia.call(recv, "setVolume", peer.volume);
                audioRecv.add(recv);
            }
            if (peer.video) {
                NERtcVideoLayerRecvStats layer = new NERtcVideoLayerRecvStats();
                layer.setLayerType(
                        peer.videoStreamType == NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow ? 2 : 1);
                layer.setWidth(peer.width);
                layer.setHeight(peer.height);
                layer.setReceivedBitrate(kbps(peerVideo - lastOf(peer, 1)));
                // The received rate and the decoder rate get the same number, because frames
                // handed to remoteVideoFrame are counted but never decoded.
                layer.setReceivedFrameRate((int) ((peer.videoFrames - lastOf(peer, 2)) / seconds));
                layer.setDecoderFrameRate((int) ((peer.videoFrames - lastOf(peer, 2)) / seconds));
                layer.setRendeFrameRate((int) ((peer.renderedFrames - lastOf(peer, 3)) / seconds));
                NERtcVideoRecvStats recv = new NERtcVideoRecvStats();
                recv.setUid(peer.uid);
                recv.setVideoLayers(new NERtcVideoLayerRecvStats[] {layer});
                videoRecv.add(recv);
            }
            NERtcNetworkQualityInfo info = new NERtcNetworkQualityInfo();
            boolean sent = peerAudio > lastOf(peer, 0) || peerVideo > lastOf(peer, 1);
            NERtcStandInMedia.call(info, "setUid", peer.uid);
            NERtcStandInMedia.call(info, "setTxQuality", sent ? 1 : 0);
            NERtcStandInMedia.call(info, "setRxQuality", sent ? 1 : 0);
            quality.add(info);
            sLastPeer.put(peer.uid, new long[] {peerAudio, peerVideo, peer.videoFrames, peer.renderedFrames});
        }
        sStatsObserver.onRemoteAudioStats(audioRecv.toArray(new NERtcAudioRecvStats[0]));
        sStatsObserver.onNetworkQuality(quality.toArray(new NERtcNetworkQualityInfo[0]));

        NERtcVideoSendStats videoSend = new NERtcVideoSendStats();
        List<NERtcVideoLayerSendStats> layers = new ArrayList<>();
        if (sLocalFrames > 0) {
            int frameRate = (int) ((sLocalFrames - sLastLocalFrames) / seconds);
            int bitrate = stats.txVideoKbitrate;
            for (int layerType = 1; layerType <= (sDualStream ? 2 : 1); layerType++) {
                NERtcVideoLayerSendStats layer = new NERtcVideoLayerSendStats();
                layer.setLayerType(layerType);
                layer.setWidth(layerType == 1 ? sLocalWidth : sLocalWidth / 2);
                layer.setHeight(layerType == 1 ? sLocalHeight : sLocalHeight / 2);
                layer.setCaptureFrameRate(frameRate);
                layer.setRenderFrameRate((int) ((sLocalRendered - sLastLocalRendered) / seconds));
                layer.setEncoderFrameRate(frameRate);
                layer.setSentFrameRate(sChannelName != null && !sLocalVideoMuted ? frameRate : 0);
                layer.setSentBitrate(bitrate);
                layer.setTargetBitrate(sVideoConfig.getBitrate());
                layer.setEncoderBitrate(bitrate);
                layers.add(layer);
            }
        }
        videoSend.setVideoLayers(layers.toArray(new NERtcVideoLayerSendStats[0]));
        sStatsObserver.onLocalVideoStats(videoSend);
        sStatsObserver.onRemoteVideoStats(videoRecv.toArray(new NERtcVideoRecvStats[0]));

        sLastTxAudioBytes = sTxAudioBytes;
        sLastTxVideoBytes = sTxVideoBytes;
        sLastRxAudioBytes = rxAudio;
        sLastRxVideoBytes = rxVideo;
        sLastLocalFrames = sLocalFrames;
        sLastLocalRendered = sLocalRendered;
    }

    private static long lastOf(Peer peer, int index) {
        long[] last = sLastPeer.get(peer.uid);
        return last == null ? 0 : last[index];
    }

    private static int kbps(long bytes) {
        return (int) (bytes * 8 / STATS_INTERVAL_MS);
    }

    /**
     * onLocalAudioVolumeIndication, then onRemoteAudioVolumeIndication in the order the wrapper
     * reads it: (infos, number of infos, volume of the mixed remote audio). Peers whose audio is
     * subscribed count; volumes are the peak of the last frame on a 0 to 255 scale.
     */
    private static void reportVolumes() {
        if (sChannelName == null || !sVolumeIndication) {
            return;
        }
        sHandler.postDelayed(sVolumeTick, sVolumeInterval);
        if (sEventHandler == null) {
            return;
        }
        sEventHandler.onLocalAudioVolumeIndication(sLocalAudioEnabled && !sLocalAudioMuted ? sLocalVolume : 0);
        List<NERtcAudioVolumeInfo> infos = new ArrayList<>();
        int mixed = 0;
        for (Peer peer : sPeers.values()) {
            if (peer.audio && peer.audioSubscribed) {
                NERtcAudioVolumeInfo info = new NERtcAudioVolumeInfo();
                NERtcStandInMedia.call(info, "setUid", peer.uid);
                NERtcStandInMedia.call(info, "setVolume", peer.volume);
                infos.add(info);
                mixed = Math.max(mixed, peer.volume);
            }
        }
        sEventHandler.onRemoteAudioVolumeIndication(infos.toArray(new NERtcAudioVolumeInfo[0]), infos.size(), mixed);
    }

    // ---- the network, played by the run ----------------------------------------------------

    private static long sLostAt;

    /** The connection drops in a channel: reconnecting (4, reason 8) and onReconnectingStart. */
    public static void connectionLost() {
        if (sChannelName != null && sConnectionState == NERtcConnectionStateType.kNERtcConnectionStateConnected) {
            sLostAt = SystemClock.elapsedRealtime();
            setConnectionState(NERtcConnectionStateType.kNERtcConnectionStateReconnecting,
                    NERtcReasonConnectionChangedType.kNERtcReasonConnectionChangedMediaConnectionDisconnected);
            post(() -> sEventHandler.onReconnectingStart(sChannelId, sLocalUid));
        }
    }

    /** The connection is back: onRejoinChannel(channelId, uid, 0, elapsed), connected (3, reason 7). */
    public static void connectionRestored() {
        if (sChannelName != null && sConnectionState == NERtcConnectionStateType.kNERtcConnectionStateReconnecting) {
            long elapsed = SystemClock.elapsedRealtime() - sLostAt;
            sConnectionState = NERtcConnectionStateType.kNERtcConnectionStateConnected;
            post(() -> sEventHandler.onRejoinChannel(sChannelId, sLocalUid, NERtcErrorCode.kNERtcNoError, elapsed));
            setConnectionState(NERtcConnectionStateType.kNERtcConnectionStateConnected,
                    NERtcReasonConnectionChangedType.kNERtcReasonConnectionChangedReJoinSucceed);
        }
    }

    /** The server puts the local user out: onDisconnect(reason), disconnected (1, reason 3). */
    public static void kickedOut(int reason) {
        if (sChannelName != null) {
            leaveChannelState();
            post(() -> sEventHandler.onDisconnect(reason));
            setConnectionState(NERtcConnectionStateType.kNERtcConnectionStateDisconnected,
                    NERtcReasonConnectionChangedType.kNERtcReasonConnectionChangedBeKicked);
        }
    }

    /** An engine error or warning reaches onError/onWarning. */
    public static void engineError(int code, String message) {
        post(() -> sEventHandler.onError(code, message));
    }

    public static void engineWarning(int code, String message) {
        post(() -> sEventHandler.onWarning(code, message));
    }

    /** Howling in the local audio starts (true) or stops (false): onAudioHowling(howling). */
    public static void audioHowling(boolean howling) {
        post(() -> sEventHandler.onAudioHowling(howling));
    }

    // ---- remote peers, played by the run ---------------------------------------------------

    /** A remote user joins the channel (known to the engine even before the local join). */
    public static void remoteUserJoined(long uid, String name) {
        Peer peer = new Peer(uid, name);
        peer.audioSubscribed = sAllAudioSubscribed;
        sPeers.put(uid, peer);
        if (sChannelName != null && sJoinedAt > 0) {
            post(() -> sEventHandler.onUserJoined(uid, name));
        }
    }

    public static void remoteUserLeft(long uid, int reason) {
        Peer peer = sPeers.remove(uid);
        sLastPeer.remove(uid);
        if (peer != null && sChannelName != null) {
            if (peer.canvas instanceof NERtcSurfaceViewRender) {
                detachRender(peer.canvas);
            }
            post(() -> sEventHandler.onUserLeft(uid, reason));
        }
    }

    public static void remoteAudioStarted(long uid) {
        Peer peer = sPeers.get(uid);
        if (peer != null && !peer.audio) {
            peer.audio = true;
            post(() -> sEventHandler.onUserAudioStart(uid));
        }
    }

    public static void remoteAudioStopped(long uid) {
        Peer peer = sPeers.get(uid);
        if (peer != null && peer.audio) {
            peer.audio = false;
            post(() -> sEventHandler.onUserAudioStop(uid));
        }
    }

    public static void remoteVideoStarted(long uid, int maxProfile) {
        Peer peer = sPeers.get(uid);
        if (peer != null && !peer.video) {
            peer.video = true;
            peer.maxProfile = maxProfile;
            post(() -> sEventHandler.onUserVideoStart(uid, maxProfile));
        }
    }

    public static void remoteVideoStopped(long uid) {
        Peer peer = sPeers.get(uid);
        if (peer != null && peer.video) {
            peer.video = false;
            post(() -> sEventHandler.onUserVideoStop(uid));
        }
    }

    public static void remoteSubStreamStarted(long uid, int maxProfile) {
        Peer peer = sPeers.get(uid);
        if (peer != null && !peer.subStream) {
            peer.subStream = true;
            post(() -> sEventHandler.onUserSubStreamVideoStart(uid, maxProfile));
        }
    }

    public static void remoteSubStreamStopped(long uid) {
        Peer peer = sPeers.get(uid);
        if (peer != null && peer.subStream) {
            peer.subStream = false;
            post(() -> sEventHandler.onUserSubStreamVideoStop(uid));
        }
    }

    /**
     * The peer sends a video frame: with its video started and subscribed it is received (low
     * stream: half size), and goes to the peer's canvas. The first one also fires
     * onFirstVideoDataReceived and onFirstVideoFrameDecoded.
     */
    public static void remoteVideoFrame(long uid, VideoFrame frame) {
        Peer peer = sPeers.get(uid);
        if (peer == null || sChannelName == null || !peer.video || !peer.videoSubscribed) {
            return;
        }
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        byte[] i420 = NERtcStandInMedia.packI420(frame.getBuffer());
        if (peer.videoStreamType == NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow) {
            i420 = NERtcStandInMedia.halfI420(i420, width, height);
            width = Math.max(1, width / 2);
            height = Math.max(1, height / 2);
        }
        peer.rxVideoBytes += i420.length;
        peer.videoFrames++;
        peer.width = width;
        peer.height = height;
        if (peer.firstVideo) {
            peer.firstVideo = false;
            int w = width;
            int h = height;
            post(() -> {
                sEventHandler.onFirstVideoDataReceived(uid);
                sEventHandler.onFirstVideoFrameDecoded(uid, w, h);
            });
        }
        if (peer.canvas != null) {
            peer.renderedFrames++;
            VideoFrame out = new VideoFrame(NERtcStandInMedia.i420Buffer(i420, width, height),
                    frame.getRotation(), System.nanoTime());
            peer.canvas.onFrame(out);
            out.getBuffer().release();
        }
    }

    /** The peer's screen-share frame: to its sub-stream canvas once subscribed. */
    public static void remoteSubStreamFrame(long uid, VideoFrame frame) {
        Peer peer = sPeers.get(uid);
        if (peer != null && sChannelName != null && peer.subStream && peer.subStreamSubscribed
                && peer.subStreamCanvas != null) {
            peer.subStreamCanvas.onFrame(frame);
        }
    }

    /**
     * The peer sends 16-bit PCM: with its audio started and subscribed it is received, scaled by
     * the playback volume (silent while the playout device is muted), and handed to the audio
     * frame observer: before mixing (as sent), for playback and mixed with the last recorded
     * frame, each in its requested format.
     */
    public static void remoteAudioFrame(long uid, byte[] pcm, int sampleRate, int channels) {
        Peer peer = sPeers.get(uid);
        if (peer == null || sChannelName == null || !peer.audio || !peer.audioSubscribed) {
            return;
        }
        peer.rxAudioBytes += pcm.length;
        peer.volume = NERtcStandInMedia.volume(pcm);
        if (peer.firstAudio) {
            peer.firstAudio = false;
            post(() -> {
                sEventHandler.onFirstAudioDataReceived(uid);
                sEventHandler.onFirstAudioFrameDecoded(uid);
            });
        }
        if (sAudioObserver == null) {
            return;
        }
        sAudioObserver.onPlaybackAudioFrameBeforeMixing(uid, audioFrame(pcm, sampleRate, channels, null));
        byte[] playback = NERtcStandInMedia.scalePcm(pcm, sPlayoutMuted ? 0 : sPlaybackVolume);
        sAudioObserver.onAudioFrameWillPlayback(audioFrame(playback, sampleRate, channels, sPlaybackFormat));
        byte[] mixed = playback;
        if (sLastRecord != null) {
            mixed = NERtcStandInMedia.mixPcm(playback, NERtcStandInMedia.convertPcm(sLastRecord,
                    sLastRecordRate, sLastRecordChannels, sampleRate, channels));
        }
        sAudioObserver.onMixedAudioFrame(audioFrame(mixed, sampleRate, channels, sMixedFormat));
    }

    // ---- what the engine holds, for a run to look at ---------------------------------------

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static String appKey() {
        return sAppKey;
    }

    public static String logDir() {
        return sLogDir;
    }

    public static int logLevel() {
        return sLogLevel;
    }

    public static long localUid() {
        return sLocalUid;
    }

    public static String channelName() {
        return sChannelName;
    }

    public static int channelProfile() {
        return sChannelProfile;
    }

    public static int clientRole() {
        return sClientRole;
    }

    public static int audioProfile() {
        return sAudioProfile;
    }

    public static int audioScenario() {
        return sAudioScenario;
    }

    /** {recording signal volume, playback signal volume, earback volume}. */
    public static int[] audioVolumes() {
        return new int[] {sRecordingVolume, sPlaybackVolume, sEarbackVolume};
    }

    public static boolean isEarbackEnabled() {
        return sEarback;
    }

    public static boolean isLocalAudioEnabled() {
        return sLocalAudioEnabled;
    }

    public static boolean isLocalAudioMuted() {
        return sLocalAudioMuted;
    }

    public static boolean isLocalVideoEnabled() {
        return sLocalVideoEnabled;
    }

    public static boolean isLocalVideoMuted() {
        return sLocalVideoMuted;
    }

    public static boolean isDualStreamEnabled() {
        return sDualStream;
    }

    public static int mirrorMode() {
        return sMirrorMode;
    }

    public static Peer peer(long uid) {
        return sPeers.get(uid);
    }

    /** The config as the engine read it. */
    public static NERtcVideoConfig videoConfig() {
        return sVideoConfig;
    }

    public static CameraCapturerWrapper camera() {
        return sCamera;
    }

    /** The screen capture parameters as the engine read them, or null when not capturing. */
    public static NERtcScreenCaptureParameters screenCapture() {
        return sScreenCapture;
    }

    public static PushedVideoFrame lastPushedVideoFrame() {
        return sLastPushedVideoFrame;
    }

    public static long pushedAudioBytes() {
        return sPushedAudioBytes;
    }

    /** Each JSON string setParameters received, in order. */
    public static List<String> parameterCalls() {
        return Collections.unmodifiableList(sParameterCalls);
    }

    public static File audioDumpFile() {
        return sDumpFile;
    }

    public static boolean isAudioDumping() {
        return sDump != null;
    }

    public static Map<String, String> liveTasks() {
        return Collections.unmodifiableMap(sLiveTasks);
    }

    private static synchronized long nextHandle() {
        return ++sLastHandle;
    }

    /** Runs an event now, if there is a handler to take it. */
    private static void fire(Runnable event) {
        if (sEventHandler != null) {
            event.run();
        }
    }

    /** Posts an event to the main looper for the handler of the moment. */
    private static void post(Runnable event) {
        if (sHandler != null && sEventHandler != null) {
            NERtcEngineEventHandler handler = sEventHandler;
            sHandler.post(() -> {
                if (sEventHandler == handler) {
                    event.run();
                }
            });
        }
    }
}
