/*
 * Engine stand-in (host side, not the product): one plain in-process "native engine" of the library
 * nertc_sdk per handle, driven by the Robolectric shadows of LavaRtcEngineImpl,
 * LavaExternalVideoCapturer and LavaNativeCapturerObserver. It keeps what the API sets, refuses
 * wrong calls with the RTCResult codes, sends the sink, stats and frame-observer events on the main
 * looper (the "engine thread"), moves frames to the VideoSinks that Java hands in, and opens the
 * camera through the Java camera helpers as native code does. A remote peer is played by the run
 * through the public static peer* methods. No media is encoded, sent or decoded.
 */
package com.netease.lava.impl;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.ILavaAudioProcessObserver;
import com.netease.lava.api.ILavaRTCAudioFrameObserver;
import com.netease.lava.api.ILavaRTCEngineSink;
import com.netease.lava.api.ILavaRTCStatsObserver;
import com.netease.lava.api.ILavaRTCStatsReportCallback;
import com.netease.lava.api.model.RTCAsyncCallType;
import com.netease.lava.api.model.RTCAudioFormat;
import com.netease.lava.api.model.RTCAudioFrame;
import com.netease.lava.api.model.RTCAudioFrameRequestFormat;
import com.netease.lava.api.model.RTCAudioLevelInfo;
import com.netease.lava.api.model.RTCAudioMixTaskState;
import com.netease.lava.api.model.RTCAudioProcessingParam;
import com.netease.lava.api.model.RTCAudioProfileParam;
import com.netease.lava.api.model.RTCCompatParam;
import com.netease.lava.api.model.RTCEngineConfig;
import com.netease.lava.api.model.RTCIceServerParam;
import com.netease.lava.api.model.RTCNetworkStatusType;
import com.netease.lava.api.model.RTCQosCompatParam;
import com.netease.lava.api.model.RTCRecordParam;
import com.netease.lava.api.model.RTCRenderFpsInfo;
import com.netease.lava.api.model.RTCResult;
import com.netease.lava.api.model.RTCRole;
import com.netease.lava.api.model.RTCServerParam;
import com.netease.lava.api.model.RTCSocksProxyOptions;
import com.netease.lava.api.model.RTCStatsReportCommonInfo;
import com.netease.lava.api.model.RTCVideoCompatParam;
import com.netease.lava.api.model.RTCVideoEncoderConfigure;
import com.netease.lava.api.model.RTCVideoProfile;
import com.netease.lava.api.model.stats.RTCEngineAudioDeviceStats;
import com.netease.lava.api.model.stats.RTCEngineAudioRecvStats;
import com.netease.lava.api.model.stats.RTCEngineAudioSendStats;
import com.netease.lava.api.model.stats.RTCEngineChannelStats;
import com.netease.lava.api.model.stats.RTCEngineSendBweStats;
import com.netease.lava.api.model.stats.RTCEngineSystemStats;
import com.netease.lava.api.model.stats.RTCEngineVideoRecvStats;
import com.netease.lava.api.model.stats.RTCEngineVideoSendStats;
import com.netease.lava.api.model.stats.RTCNetworkStatus;
import com.netease.lava.audio.AudioDeviceCompatibility;
import com.netease.lava.webrtc.JavaI420Buffer;
import com.netease.lava.webrtc.VideoFrame;
import com.netease.lava.webrtc.VideoSink;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioRecord;
import com.netease.lava.webrtc.voiceengine.WebRtcAudioTrack;
import com.netease.nertc.NERtcStandInMedia;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class LavaEngineStandIn {
    /** Engine clock step: audio moves in 10 ms frames. */
    static final int TICK_MS = 10;
    static final String SOURCE_VIDEO = "video-default";
    static final String SOURCE_SCREEN = "screen-share-default";
    static final String SOURCE_AUDIO = "audio-default";

    private static final Map<Long, LavaEngineStandIn> ENGINES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x10000);
    /** Peers in the room as the server sees them; they stay across local joins until the last dispose. */
    private static final Map<Long, Peer> ROOM = new LinkedHashMap<>();
    private static volatile LavaEngineStandIn current;

    /** A remote user, played by the run. */
    public static final class Peer {
        public final long uid;
        public final String name;
        public boolean audioStarted;
        public boolean audioMuted;
        /** Published video sources and their profiles. */
        public final Map<String, Integer> videoSources = new LinkedHashMap<>();
        public final List<String> mutedVideo = new ArrayList<>();
        final ArrayDeque<short[]> audio = new ArrayDeque<>();
        int audioRate;
        int audioChannels;
        int level;
        long audioBytes;
        boolean audioReceived;

        Peer(long uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }

    /** Local view of a peer's video source: subscription, sink and received frames. */
    public static final class RemoteVideo {
        public VideoSink sink;
        public int profile;
        public boolean mutedLocally;
        public int frames;
        public int width;
        public int height;
        public long bytes;
        int framesInInterval;
        boolean received;
    }

    /** An audio mix task. */
    public static final class MixTask {
        public final long id;
        public final int mode;
        public final String file;
        public final boolean needSend;
        public final boolean needLoopback;
        public int sendVolume;
        public int playVolume;
        public long durationMs;
        public long positionMs;
        public boolean running;
        public boolean paused;
        long lastUpdateMs;

        MixTask(long id, int mode, String file, boolean needSend, int sendVolume, boolean needLoopback, int playVolume) {
            this.id = id;
            this.mode = mode;
            this.file = file;
            this.needSend = needSend;
            this.sendVolume = sendVolume;
            this.needLoopback = needLoopback;
            this.playVolume = playVolume;
        }
    }

    public final long handle;
    public final Context context;
    public final RTCEngineConfig config;
    public final ILavaRTCEngineSink sink;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private volatile boolean disposed;
    private long clockMs;
    private long nextLevelMs;
    private long nextStatsMs;
    private long lastStatsMs;

    // Room.
    public boolean joined;
    public long roomId;
    public String roomName;
    public long uid;
    public String userName;
    public boolean p2pMode;
    public int role = RTCRole.BROADCASTER;
    private long joinClockMs;

    // Servers and session settings, as the API hands them in.
    public String serverURI;
    public String stunServerURI;
    public String stunServerUsername;
    public String stunServerPassword;
    public String token;
    public String turnServerURI;
    public String turnServerUsername;
    public String turnServerPassword;
    public String socksServerURI;
    public int socksVersion;
    public String socksAddr;
    public String socksUsername;
    public String socksPassword;
    public boolean encrypt;
    public boolean liveStreamEnable;
    public int channelProfile;
    public RTCRecordParam recordParam;
    public final RTCVideoCompatParam videoCompat = new RTCVideoCompatParam();
    public final RTCQosCompatParam qosCompat = new RTCQosCompatParam();

    // Local audio.
    public boolean audioStarted;
    public boolean audioMuted;
    public boolean recordDeviceMute;
    public boolean playoutDeviceMute;
    public int recordSignalVolume = 100;
    public int playoutSignalVolume = 100;
    public boolean aslSubscribed;
    public boolean aslModeOn = true;
    public final RTCAudioProcessingParam processing = new RTCAudioProcessingParam();
    public final RTCAudioProfileParam audioProfile = new RTCAudioProfileParam();
    public boolean externalAudio;
    public int externalAudioRate;
    public int externalAudioChannels;
    public long pushedAudioFrames;
    public long pushedAudioBytes;
    private final ArrayDeque<short[]> pushedAudio = new ArrayDeque<>();
    private int recordLevel;
    public long audioBytesSent;
    public long audioFramesRecorded;
    private boolean firstAudioSent;

    // Local video.
    public boolean previewing;
    public boolean videoStarted;
    public boolean videoMuted;
    public boolean frontCamera = true;
    public final RTCVideoEncoderConfigure encoderConfig = new RTCVideoEncoderConfigure();
    private VideoSink localSink;
    final LavaCameraSource camera;
    public boolean loopback;
    private VideoSink loopbackSink;
    public int cropMode;
    public int colorFormat;
    public int videoPubMode;
    public long videoFramesSent;
    public long videoBytesSent;
    public int sentWidth;
    public int sentHeight;
    private int sentInInterval;
    private boolean firstVideoSent;

    // External video capturer.
    public boolean externalCapturer;
    public int externalWidth;
    public int externalHeight;
    public int externalFrameRate;
    public long externalFrames;
    public int lastPutLength;
    public int lastPutRotation;

    // Screen cast.
    public boolean screenCasting;
    public final RTCVideoEncoderConfigure screenConfig = new RTCVideoEncoderConfigure();
    public Intent screenIntent;
    private MediaProjection.Callback screenCallback;
    private VideoSink screenSink;
    public long screenFrames;
    private long nextScreenFrameMs;

    // Remote media.
    public final Map<Long, Boolean> subscribedAudio = new LinkedHashMap<>();
    public final Map<Long, Boolean> mutedRemoteAudio = new LinkedHashMap<>();
    public final Map<String, RemoteVideo> remoteVideo = new LinkedHashMap<>();

    // Observers and intervals.
    public ILavaRTCStatsObserver statsObserver;
    public ILavaRTCStatsReportCallback reportCallback;
    public ILavaRTCAudioFrameObserver audioFrameObserver;
    public ILavaAudioProcessObserver audioProcessObserver;
    public RTCAudioFrameRequestFormat recordingFormat;
    public RTCAudioFrameRequestFormat playbackFormat;
    public RTCAudioFrameRequestFormat mixedFormat;
    public int statsIntervalMs = 2000;
    public int logStatsFrequency;
    public int levelIntervalMs = 1000;
    public int statsReports;

    // Mix tasks and dump.
    public final Map<Long, MixTask> mixTasks = new LinkedHashMap<>();
    private long nextMixTaskId = 1;
    public File dumpFile;
    public long dumpMaxSize;
    private FileOutputStream dump;
    private long dumpBytes;

    private LavaEngineStandIn(long handle, Context context, RTCEngineConfig config, ILavaRTCEngineSink sink) {
        this.handle = handle;
        this.context = context;
        this.config = config;
        this.sink = sink;
        this.camera = new LavaCameraSource(this);
        // Read the config through its getters, as the native engine does.
        serverURI = config.getServerURI();
        stunServerURI = config.getStunServerURI();
        stunServerUsername = config.getStunServerUsername();
        stunServerPassword = config.getStunServerPassword();
        token = config.getToken();
        encrypt = config.isEncryptEnabled();
        processing.setAecType(config.getAudioAecType());
        processing.setAgcType(config.getAudioAgcType());
        processing.setNsType(config.getAudioNsType());
        processing.setNsLevel(config.getAudioNsLevel());
        processing.setNoiseinType(config.getNoiseinType());
        processing.setAudio3ASubmodules(config.isAudio3ASubmodules());
        processing.setNoiseGateThresholdNear(config.getNoiseGateThresholdNear());
        processing.setNoiseGateThresholdFar(config.getNoiseGateThresholdFar());
        processing.setPreProcessGainNear(config.getPreProcessGainNear());
        // The routing in force: the Java layer has applied the config's values, where given, to
        // AudioDeviceCompatibility before create.
        processing.setAudioSource(AudioDeviceCompatibility.audioSource);
        processing.setAudioStreamType(AudioDeviceCompatibility.streamType);
        processing.setAudioMode(AudioDeviceCompatibility.audioMode);
        processing.setAudioApmAecNlpValue(config.getAudioApmAecNlpValue());
        processing.setAudioFarFixedGain(config.getAudioFarFixedGain());
        processing.setAudioApmSagcType(config.getAudioApmSagcType());
        processing.setAudioApmCngLevel(config.getAudioApmCngLevel());
        processing.setHowlingEnable(config.isHowlingEnable());
        audioProfile.setAudioSamplerate(config.getAudioEncodeSamplerate());
        audioProfile.setAudioEncodeMaxbitrate(config.getAudioEncodeMaxbitrate());
        audioProfile.setAudioUseStereoSender(config.isAudioUseStereoSender());
        audioProfile.setAudioUseStereoReceiver(config.isAudioUseStereoReceiver());
        audioProfile.setAudioEncodeMode(config.getAudioEncodeMode());
    }

    // ---------------------------------------------------------------- registry

    /** Returns 0 (no engine) for a missing context, config or sink. */
    static long create(Context context, RTCEngineConfig config, ILavaRTCEngineSink sink) {
        if (context == null || config == null || sink == null) {
            return 0;
        }
        LavaEngineStandIn engine = new LavaEngineStandIn(NEXT_HANDLE.getAndIncrement(), context, config, sink);
        ENGINES.put(engine.handle, engine);
        current = engine;
        engine.handler.postDelayed(engine.tick, TICK_MS);
        return engine.handle;
    }

    /** The engine of a handle; a stale or zero handle is a crash in native code. */
    static LavaEngineStandIn of(long handle) {
        LavaEngineStandIn engine = ENGINES.get(handle);
        if (engine == null) {
            throw new IllegalStateException("nertc_sdk stand-in: no engine for handle " + handle);
        }
        return engine;
    }

    /** The engine of a handle, or null once it is disposed. */
    static LavaEngineStandIn find(long handle) {
        return ENGINES.get(handle);
    }

    /** The engine created last, or null after its dispose. */
    public static LavaEngineStandIn current() {
        return current;
    }

    static synchronized void reset() {
        for (LavaEngineStandIn engine : new ArrayList<>(ENGINES.values())) {
            engine.dispose();
        }
        ROOM.clear();
    }

    int dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(null);
        camera.close();
        stopAudioDump();
        if (screenCasting) {
            stopScreenCast();
        }
        ENGINES.remove(handle);
        if (current == this) {
            current = null;
        }
        // The room of the run ends with its last engine.
        synchronized (LavaEngineStandIn.class) {
            if (ENGINES.isEmpty()) {
                ROOM.clear();
            }
        }
        return 0;
    }

    private void post(Runnable event) {
        handler.post(() -> {
            if (!disposed) {
                event.run();
            }
        });
    }

    private long now() {
        return clockMs;
    }

    // ---------------------------------------------------------------- room

    int joinRoom(long roomId, String roomName, long uid, String userName, boolean p2pMode, int role) {
        if (joined) {
            return RTCResult.kErrorRoomAlreadyJoined;
        }
        if (roomName == null || roomName.isEmpty()) {
            return RTCResult.kErrorInvalidParam;
        }
        this.roomId = roomId;
        this.roomName = roomName;
        this.uid = uid;
        this.userName = userName;
        this.p2pMode = p2pMode;
        this.role = role;
        joined = true;
        joinClockMs = now();
        lastStatsMs = joinClockMs;
        nextStatsMs = joinClockMs + statsIntervalMs;
        nextLevelMs = joinClockMs + levelIntervalMs;
        post(() -> sink.onConnectUpdate(0));
        audioDevice(WebRtcAudioTrack.class, true);
        post(() -> sink.onJoinRoom(uid, RTCResult.kNoError, (int) (now() - joinClockMs)));
        synchronized (LavaEngineStandIn.class) {
            for (Peer peer : ROOM.values()) {
                announce(peer);
            }
        }
        return RTCResult.kNoError;
    }

    private void announce(Peer peer) {
        post(() -> sink.onUserJoin(peer.uid, peer.name));
        if (peer.audioStarted) {
            post(() -> sink.onUserAudioStart(peer.uid));
        }
        for (Map.Entry<String, Integer> source : peer.videoSources.entrySet()) {
            post(() -> sink.onUserVideoStart(peer.uid, source.getKey(), source.getValue()));
        }
    }

    int leaveRoom(int reason) {
        if (!joined) {
            return RTCResult.kErrorRoomRepleatedlyLeave;
        }
        joined = false;
        subscribedAudio.clear();
        mutedRemoteAudio.clear();
        remoteVideo.clear();
        aslSubscribed = false;
        firstAudioSent = false;
        firstVideoSent = false;
        audioDevice(WebRtcAudioTrack.class, false);
        post(() -> sink.onLeaveRoom(reason));
        return RTCResult.kNoError;
    }

    int changeUserRole(int role) {
        if (role != RTCRole.BROADCASTER && role != RTCRole.AUDIENCE) {
            return RTCResult.kErrorInvalidParam;
        }
        boolean changed = this.role != role;
        this.role = role;
        if (changed && joined) {
            post(() -> sink.onUserRoleChanged(role));
        }
        return RTCResult.kNoError;
    }

    /** The interface documents -1 for a failed reconnect, here: not in a room. */
    int reconnect() {
        if (!joined) {
            return RTCResult.kErrorFatal;
        }
        post(() -> sink.onConnectUpdate(1));
        post(() -> sink.onAsyncCallFinish(RTCResult.kNoError, RTCAsyncCallType.kRtcAsyncCallReconnect, uid, null));
        return RTCResult.kNoError;
    }

    private boolean publishing() {
        return joined && role == RTCRole.BROADCASTER;
    }

    // ---------------------------------------------------------------- remote peers (played by the run)

    private static Peer peer(long uid) {
        synchronized (LavaEngineStandIn.class) {
            Peer peer = ROOM.get(uid);
            if (peer == null) {
                throw new IllegalArgumentException("no peer " + uid + " in the room");
            }
            return peer;
        }
    }

    private static void toJoined(java.util.function.Consumer<LavaEngineStandIn> event) {
        LavaEngineStandIn engine = current;
        if (engine != null && engine.joined) {
            event.accept(engine);
        }
    }

    /** A remote user joins the room. */
    public static void peerJoin(long uid, String name) {
        Peer peer = new Peer(uid, name);
        synchronized (LavaEngineStandIn.class) {
            ROOM.put(uid, peer);
        }
        toJoined(engine -> engine.post(() -> engine.sink.onUserJoin(uid, name)));
    }

    /** A remote user leaves the room; reason as ILavaRTCEngineSink.onUserLeave documents it. */
    public static void peerLeave(long uid, int reason) {
        synchronized (LavaEngineStandIn.class) {
            ROOM.remove(uid);
        }
        toJoined(engine -> {
            engine.subscribedAudio.remove(uid);
            engine.mutedRemoteAudio.remove(uid);
            engine.remoteVideo.keySet().removeIf(key -> key.startsWith(uid + "/"));
            engine.post(() -> engine.sink.onUserLeave(uid, reason));
        });
    }

    public static void peerStartAudio(long uid) {
        Peer peer = peer(uid);
        peer.audioStarted = true;
        toJoined(engine -> engine.post(() -> engine.sink.onUserAudioStart(uid)));
    }

    public static void peerStopAudio(long uid) {
        Peer peer = peer(uid);
        peer.audioStarted = false;
        toJoined(engine -> engine.post(() -> engine.sink.onUserAudioStop(uid)));
    }

    public static void peerMuteAudio(long uid, boolean mute) {
        Peer peer = peer(uid);
        peer.audioMuted = mute;
        toJoined(engine -> engine.post(() -> {
            if (mute) {
                engine.sink.onUserAudioMute(uid);
            } else {
                engine.sink.onUserAudioUnMute(uid);
            }
        }));
    }

    /** 16-bit PCM the peer sends; it is played out 10 ms per engine tick while subscribed. */
    public static void peerAudioFrame(long uid, short[] pcm, int sampleRate, int channels) {
        Peer peer = peer(uid);
        synchronized (peer) {
            peer.audio.add(pcm);
            peer.audioRate = sampleRate;
            peer.audioChannels = channels;
        }
    }

    public static void peerStartVideo(long uid, String sourceId, int profile) {
        Peer peer = peer(uid);
        peer.videoSources.put(sourceId, profile);
        toJoined(engine -> engine.post(() -> engine.sink.onUserVideoStart(uid, sourceId, profile)));
    }

    public static void peerStopVideo(long uid, String sourceId) {
        Peer peer = peer(uid);
        peer.videoSources.remove(sourceId);
        toJoined(engine -> engine.post(() -> engine.sink.onUserVideoStop(uid, sourceId)));
    }

    public static void peerMuteVideo(long uid, String sourceId, boolean mute) {
        Peer peer = peer(uid);
        if (mute) {
            peer.mutedVideo.add(sourceId);
        } else {
            peer.mutedVideo.remove(sourceId);
        }
        toJoined(engine -> engine.post(() -> {
            if (mute) {
                engine.sink.onUserVideoMute(uid, sourceId);
            } else {
                engine.sink.onUserVideoUnMute(uid, sourceId);
            }
        }));
    }

    /**
     * The peer sends one I420 frame of a solid colour; it reaches the subscribed sink. Returns
     * whether it was rendered.
     */
    public static boolean peerSendFrame(long uid, String sourceId, int width, int height, int y, int u, int v) {
        JavaI420Buffer buffer = JavaI420Buffer.allocate(width, height);
        fill(buffer, y, u, v);
        VideoFrame frame = new VideoFrame(buffer, 0, System.nanoTime());
        try {
            return peerVideoFrame(uid, sourceId, frame);
        } finally {
            buffer.release();
        }
    }

    /** The peer sends a frame; it reaches the sink handed to subscribeVideo. */
    public static boolean peerVideoFrame(long uid, String sourceId, VideoFrame frame) {
        Peer peer = peer(uid);
        LavaEngineStandIn engine = current;
        if (engine == null || !engine.joined || !peer.videoSources.containsKey(sourceId)
                || peer.mutedVideo.contains(sourceId)) {
            return false;
        }
        RemoteVideo video = engine.remoteVideo.get(uid + "/" + sourceId);
        if (video == null || video.mutedLocally || video.sink == null) {
            return false;
        }
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        if (!video.received) {
            video.received = true;
            long jniEnd = System.currentTimeMillis();
            engine.post(() -> engine.sink.onFirstVideoDataReceived(uid, sourceId));
            engine.post(() -> engine.sink.onFirstVideoCompleteFrameReceived(uid, sourceId, jniEnd));
            engine.post(() -> engine.sink.onFirstVideoFrameDecoded(uid, sourceId, engine.now(), width, height, jniEnd));
            engine.post(() -> engine.sink.onFirstVideoFrameToRender(uid, sourceId, width, height));
        }
        video.frames++;
        video.framesInInterval++;
        video.width = width;
        video.height = height;
        video.bytes += width * height * 3L / 2;
        video.sink.onFrame(frame);
        return true;
    }

    /** The server ends the signalling connection (ILavaRTCEngineSink.onDisconnect codes). */
    public static void serverDisconnect(int errorCode) {
        toJoined(engine -> engine.post(() -> engine.sink.onDisconnect(errorCode)));
    }

    /** The howling detector fires, when howling detection is on. */
    public static void howling(boolean howling) {
        LavaEngineStandIn engine = current;
        if (engine != null && engine.processing.isHowlingEnable() && engine.audioProcessObserver != null) {
            ILavaAudioProcessObserver observer = engine.audioProcessObserver;
            engine.post(() -> observer.onAudioHasHowling(howling));
        }
    }

    /** Lower-case hex SHA-1 of the UTF-8 bytes. */
    static String sha1(String src) {
        if (src == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1")
                    .digest(src.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void fill(JavaI420Buffer buffer, int y, int u, int v) {
        fillPlane(buffer.getDataY(), (byte) y);
        fillPlane(buffer.getDataU(), (byte) u);
        fillPlane(buffer.getDataV(), (byte) v);
    }

    private static void fillPlane(ByteBuffer plane, byte value) {
        while (plane.hasRemaining()) {
            plane.put(value);
        }
    }

    // ---------------------------------------------------------------- local audio

    int startAudio() {
        if (!audioStarted) {
            audioStarted = true;
            audioDevice(WebRtcAudioRecord.class, true);
        }
        return RTCResult.kNoError;
    }

    int stopAudio() {
        if (audioStarted) {
            audioStarted = false;
            audioDevice(WebRtcAudioRecord.class, false);
        }
        return RTCResult.kNoError;
    }

    /**
     * The Java audio devices report their state through their static callback slot: the record
     * device opens with startAudio, the playout device with the room.
     */
    private void audioDevice(Class<?> device, boolean open) {
        post(() -> {
            try {
                Field slot = device.getDeclaredField("sStateCallback");
                slot.setAccessible(true);
                Object callback = slot.get(null);
                if (device == WebRtcAudioRecord.class && callback != null) {
                    WebRtcAudioRecord.WebRtcAudioRecordStateCallback record = (WebRtcAudioRecord.WebRtcAudioRecordStateCallback) callback;
                    if (open) {
                        record.onWebRtcAudioRecordOpened();
                    } else {
                        record.onWebRtcAudioRecordClosed();
                    }
                } else if (callback != null) {
                    WebRtcAudioTrack.WebRtcAudioTrackStateCallback track = (WebRtcAudioTrack.WebRtcAudioTrackStateCallback) callback;
                    if (open) {
                        track.onWebRtcAudioTrackOpened();
                    } else {
                        track.onWebRtcAudioTrackClosed();
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    int muteAudio(boolean mute) {
        audioMuted = mute;
        return RTCResult.kNoError;
    }

    int setRecordDeviceMute(boolean mute) {
        recordDeviceMute = mute;
        return RTCResult.kNoError;
    }

    int setPlayoutDeviceMute(boolean mute) {
        playoutDeviceMute = mute;
        return RTCResult.kNoError;
    }

    /** Signal volumes run from 0 (silent) through 100 (unchanged) to 400 (four times). */
    int setRecordSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return RTCResult.kErrorInvalidParam;
        }
        recordSignalVolume = volume;
        return RTCResult.kNoError;
    }

    int setPlayoutSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return RTCResult.kErrorInvalidParam;
        }
        playoutSignalVolume = volume;
        return RTCResult.kNoError;
    }

    int setAslModeOn(boolean on) {
        aslModeOn = on;
        return RTCResult.kNoError;
    }

    int setAecType(int aecType, int audioSource, int audioStreamType) {
        processing.setAecType(aecType);
        processing.setAudioSource(audioSource);
        processing.setAudioStreamType(audioStreamType);
        return RTCResult.kNoError;
    }

    /** One of the single audio processing setters. */
    int processing(java.util.function.Consumer<RTCAudioProcessingParam> change) {
        change.accept(processing);
        return RTCResult.kNoError;
    }

    int getAudioProcessingParam(RTCAudioProcessingParam param) {
        if (param == null) {
            return RTCResult.kErrorInvalidParam;
        }
        copyFields(processing, param);
        return RTCResult.kNoError;
    }

    int setAudioProcessingParam(RTCAudioProcessingParam param) {
        if (param == null) {
            return RTCResult.kErrorInvalidParam;
        }
        copyFields(param, processing);
        return RTCResult.kNoError;
    }

    int updateAudioProfile(RTCAudioProfileParam param) {
        if (param == null) {
            return RTCResult.kErrorInvalidParam;
        }
        copyFields(param, audioProfile);
        return RTCResult.kNoError;
    }

    /** Engine sample rate: the profile's code 2 is 48 kHz, any other 16 kHz. */
    int engineSampleRate() {
        return audioProfile.getAudioSamplerate() == 2 ? 48000 : 16000;
    }

    int setExternalAudioSource(boolean enable, int sampleRate, int channels) {
        if (enable && (sampleRate <= 0 || (channels != 1 && channels != 2))) {
            return RTCResult.kErrorInvalidParam;
        }
        externalAudio = enable;
        externalAudioRate = enable ? sampleRate : 0;
        externalAudioChannels = enable ? channels : 0;
        synchronized (pushedAudio) {
            pushedAudio.clear();
        }
        return RTCResult.kNoError;
    }

    /** Takes 16-bit PCM of samplesPerChannel * channels samples; it is sent 10 ms per tick. */
    boolean pushExternalAudioFrame(byte[] data, int samplesPerChannel, int sampleRate, int channels) {
        if (!externalAudio || data == null || samplesPerChannel <= 0 || sampleRate != externalAudioRate
                || channels != externalAudioChannels || data.length < samplesPerChannel * channels * 2) {
            return false;
        }
        short[] pcm = new short[samplesPerChannel * channels];
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        synchronized (pushedAudio) {
            pushedAudio.add(pcm);
        }
        pushedAudioFrames++;
        pushedAudioBytes += pcm.length * 2L;
        return true;
    }

    int subscribeAudio(long uid, boolean subscribe) {
        int check = checkPeer(uid);
        if (check != RTCResult.kNoError) {
            return check;
        }
        subscribedAudio.put(uid, subscribe);
        return RTCResult.kNoError;
    }

    int subscribeAslAudio(boolean subscribe) {
        if (!joined) {
            return RTCResult.kErrorRoomNotJoined;
        }
        aslSubscribed = subscribe;
        return RTCResult.kNoError;
    }

    int muteRemoteAudio(long uid, boolean mute) {
        int check = checkPeer(uid);
        if (check != RTCResult.kNoError) {
            return check;
        }
        mutedRemoteAudio.put(uid, mute);
        return RTCResult.kNoError;
    }

    private int checkPeer(long uid) {
        if (!joined) {
            return RTCResult.kErrorRoomNotJoined;
        }
        synchronized (LavaEngineStandIn.class) {
            return ROOM.containsKey(uid) ? RTCResult.kNoError : RTCResult.kErrorUserNotFound;
        }
    }

    /** Whether the local user hears this peer now. */
    private boolean hears(Peer peer) {
        return peer.audioStarted && !peer.audioMuted && !Boolean.TRUE.equals(mutedRemoteAudio.get(peer.uid))
                && (aslSubscribed || Boolean.TRUE.equals(subscribedAudio.get(peer.uid)));
    }

    // ---------------------------------------------------------------- local video

    /** Capture size of a profile, the same table the Java side falls back to. */
    static int[] profileSize(int profile) {
        switch (profile) {
            case RTCVideoProfile.kVideoProfileLow:
                return new int[]{320, 180};
            case RTCVideoProfile.kVideoProfileStandard:
                return new int[]{640, 360};
            case RTCVideoProfile.kVideoProfileHD1080p:
                return new int[]{1920, 1080};
            default:
                return new int[]{1280, 720};
        }
    }

    int startPreview(VideoSink sink, boolean front, int maxProfile) {
        if (sink == null) {
            return RTCResult.kErrorInvalidRender;
        }
        if (previewing) {
            return RTCResult.kErrorDevicePreviewAlreadyStarted;
        }
        // A camera already capturing for the sent video keeps its format.
        if (!camera.isOpen() || frontCamera != front) {
            int[] size = profileSize(maxProfile);
            int result = camera.open(front, size[0], size[1], 30);
            if (result != RTCResult.kNoError) {
                return result;
            }
            frontCamera = front;
        }
        localSink = sink;
        previewing = true;
        return RTCResult.kNoError;
    }

    int stopPreview() {
        previewing = false;
        if (!videoStarted || externalCapturer) {
            camera.close();
        }
        if (!videoStarted) {
            localSink = null;
        }
        return RTCResult.kNoError;
    }

    int startVideo(VideoSink sink, RTCVideoEncoderConfigure configure, boolean front) {
        if (sink == null) {
            return RTCResult.kErrorInvalidRender;
        }
        if (configure == null || isValidByEncodeConfig(configure) != RTCResult.kNoError) {
            return RTCResult.kErrorInvalidParam;
        }
        copyFields(configure, encoderConfig);
        if (!externalCapturer) {
            int result = camera.open(front, configure.getWidth(), configure.getHeight(), configure.getFramerate());
            if (result != RTCResult.kNoError) {
                return result;
            }
            frontCamera = front;
        }
        localSink = sink;
        videoStarted = true;
        return RTCResult.kNoError;
    }

    int stopVideo() {
        videoStarted = false;
        firstVideoSent = false;
        if (!previewing) {
            camera.close();
            localSink = null;
        }
        return RTCResult.kNoError;
    }

    int muteVideo(boolean mute) {
        videoMuted = mute;
        return RTCResult.kNoError;
    }

    int switchCamera() {
        if (!camera.isOpen()) {
            return RTCResult.kErrorInvalidState;
        }
        camera.switchCamera();
        frontCamera = !frontCamera;
        return RTCResult.kNoError;
    }

    Object getCamera() {
        return camera.capturer();
    }

    /**
     * 0 when the encoder can take the config as it is. Checks a config against the profile limits;
     * this needs no engine, so any handle is answered.
     */
    static int isValidByEncodeConfig(RTCVideoEncoderConfigure configure) {
        if (configure == null) {
            return RTCResult.kErrorInvalidParam;
        }
        boolean valid = configure.getWidth() > 0 && configure.getHeight() > 0
                && configure.getWidth() * configure.getHeight() <= 1920 * 1080
                && configure.getFramerate() > 0 && configure.getFramerate() <= 60;
        return valid ? RTCResult.kNoError : RTCResult.kErrorInvalidParam;
    }

    int enableLoopback(boolean enable, VideoSink sink) {
        if (enable && sink == null) {
            return RTCResult.kErrorInvalidRender;
        }
        loopback = enable;
        loopbackSink = enable ? sink : null;
        return RTCResult.kNoError;
    }

    /**
     * A captured or pushed local frame: it goes to the local render while previewing or sending,
     * is counted as sent while published, and comes back through the loopback render.
     */
    void onLocalFrame(VideoFrame frame) {
        if (disposed) {
            return;
        }
        VideoSink local = localSink;
        if (local != null && (previewing || videoStarted)) {
            local.onFrame(frame);
        }
        if (!videoStarted || videoMuted) {
            return;
        }
        if (publishing()) {
            int width = frame.getBuffer().getWidth();
            int height = frame.getBuffer().getHeight();
            videoFramesSent++;
            sentInInterval++;
            videoBytesSent += width * height * 3L / 2;
            sentWidth = width;
            sentHeight = height;
            if (!firstVideoSent) {
                firstVideoSent = true;
                post(() -> sink.onFirstVideoDataSent(uid, SOURCE_VIDEO));
            }
        }
        VideoSink back = loopbackSink;
        if (loopback && back != null) {
            back.onFrame(frame);
        }
    }

    int setVideoCropMode(int mode) {
        cropMode = mode;
        return RTCResult.kNoError;
    }

    int setVideoColorFormat(int format) {
        colorFormat = format;
        return RTCResult.kNoError;
    }

    int setVideoPubMode(int mode) {
        videoPubMode = mode;
        return RTCResult.kNoError;
    }

    int subscribeVideo(VideoSink sink, long uid, int profile, String sourceId) {
        int check = checkPeer(uid);
        if (check != RTCResult.kNoError) {
            return check;
        }
        if (sink == null) {
            return RTCResult.kErrorInvalidRender;
        }
        if (profile < 0 || profile > 4) {
            return RTCResult.kErrorInvalidVideoProfile;
        }
        if (!peer(uid).videoSources.containsKey(sourceId)) {
            return RTCResult.kErrorSourceNotFound;
        }
        RemoteVideo video = remoteVideo.get(uid + "/" + sourceId);
        if (video == null) {
            video = new RemoteVideo();
            remoteVideo.put(uid + "/" + sourceId, video);
        }
        video.sink = sink;
        video.profile = profile;
        return RTCResult.kNoError;
    }

    int unsubscribeVideo(long uid, String sourceId) {
        int check = checkPeer(uid);
        if (check != RTCResult.kNoError) {
            return check;
        }
        return remoteVideo.remove(uid + "/" + sourceId) != null ? RTCResult.kNoError : RTCResult.kErrorSourceNotFound;
    }

    int muteRemoteVideo(long uid, String sourceId, boolean mute) {
        int check = checkPeer(uid);
        if (check != RTCResult.kNoError) {
            return check;
        }
        RemoteVideo video = remoteVideo.get(uid + "/" + sourceId);
        if (video == null) {
            return RTCResult.kErrorSourceNotFound;
        }
        video.mutedLocally = mute;
        return RTCResult.kNoError;
    }

    // ---------------------------------------------------------------- external video capturer

    void createExternalCapturer() {
        externalCapturer = true;
        // The camera no longer feeds the sent stream.
        if (videoStarted && !previewing) {
            camera.close();
        }
    }

    void setExternalFormat(int width, int height, int frameRate) {
        externalWidth = width;
        externalHeight = height;
        externalFrameRate = frameRate;
    }

    /** An NV21 frame of width x height; -3 when the data is shorter than that. */
    int putExternalData(byte[] data, int width, int height, int rotation) {
        if (!externalCapturer) {
            return RTCResult.kErrorInvalidState;
        }
        if (data == null || width <= 0 || height <= 0 || rotation % 90 != 0
                || data.length < width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)) {
            return RTCResult.kErrorInvalidParam;
        }
        externalFrames++;
        lastPutLength = data.length;
        lastPutRotation = rotation;
        com.netease.lava.webrtc.NV21Buffer buffer = new com.netease.lava.webrtc.NV21Buffer(data, width, height, null);
        onLocalFrame(new VideoFrame(buffer, rotation, System.nanoTime()));
        return RTCResult.kNoError;
    }

    void destroyExternalCapturer() {
        externalCapturer = false;
    }

    // ---------------------------------------------------------------- screen cast

    int startScreenCast(VideoSink sink, RTCVideoEncoderConfigure configure, Intent intent, MediaProjection.Callback callback) {
        if (intent == null || configure == null || isValidByEncodeConfig(configure) != RTCResult.kNoError) {
            return RTCResult.kErrorInvalidParam;
        }
        if (screenCasting) {
            return RTCResult.kErrorInvalidState;
        }
        copyFields(configure, screenConfig);
        screenIntent = intent;
        screenCallback = callback;
        screenSink = sink;
        screenCasting = true;
        nextScreenFrameMs = now();
        return RTCResult.kNoError;
    }

    int stopScreenCast() {
        if (!screenCasting) {
            return RTCResult.kErrorInvalidState;
        }
        screenCasting = false;
        screenSink = null;
        MediaProjection.Callback callback = screenCallback;
        screenCallback = null;
        if (callback != null) {
            // The projection stops, and tells its callback.
            post(callback::onStop);
        }
        return RTCResult.kNoError;
    }

    // ---------------------------------------------------------------- observers and settings

    /** Zeroes the session counters behind the stats. */
    int clearStats() {
        audioBytesSent = 0;
        audioFramesRecorded = 0;
        videoBytesSent = 0;
        videoFramesSent = 0;
        for (RemoteVideo video : remoteVideo.values()) {
            video.bytes = 0;
            video.frames = 0;
        }
        synchronized (LavaEngineStandIn.class) {
            for (Peer peer : ROOM.values()) {
                peer.audioBytes = 0;
            }
        }
        return RTCResult.kNoError;
    }

    int setStatsObserver(ILavaRTCStatsObserver observer) {
        statsObserver = observer;
        return RTCResult.kNoError;
    }

    int setStatsReportCallback(ILavaRTCStatsReportCallback callback) {
        reportCallback = callback;
        return RTCResult.kNoError;
    }

    int setStatsInterval(int intervalMs) {
        if (intervalMs <= 0) {
            return RTCResult.kErrorInvalidParam;
        }
        statsIntervalMs = intervalMs;
        nextStatsMs = clockMs + intervalMs;
        return RTCResult.kNoError;
    }

    int setLogStatsFrequency(int frequency) {
        logStatsFrequency = frequency;
        return RTCResult.kNoError;
    }

    /** 0 or less turns the level callbacks off. */
    int setAudioLevelCallbackInterval(int intervalMs) {
        levelIntervalMs = intervalMs;
        nextLevelMs = clockMs + intervalMs;
        return RTCResult.kNoError;
    }

    int setAudioFrameObserver(ILavaRTCAudioFrameObserver observer) {
        audioFrameObserver = observer;
        return RTCResult.kNoError;
    }

    int setAudioProcessObserver(ILavaAudioProcessObserver observer) {
        audioProcessObserver = observer;
        return RTCResult.kNoError;
    }

    /** Which: 0 recording, 1 playback, 2 mixed. A null format stops that kind of frame. */
    int setAudioFrameParameters(int which, RTCAudioFrameRequestFormat format) {
        RTCAudioFrameRequestFormat copy = null;
        if (format != null) {
            int rate = format.getSampleRate();
            if ((rate != 8000 && rate != 16000 && rate != 32000 && rate != 44100 && rate != 48000)
                    || (format.getChannels() != 1 && format.getChannels() != 2)) {
                return RTCResult.kErrorInvalidParam;
            }
            copy = new RTCAudioFrameRequestFormat();
            copyFields(format, copy);
        }
        if (which == 0) {
            recordingFormat = copy;
        } else if (which == 1) {
            playbackFormat = copy;
        } else {
            mixedFormat = copy;
        }
        return RTCResult.kNoError;
    }

    int updateServerURL(RTCServerParam param) {
        if (param == null || param.getServerURI() == null || param.getServerURI().isEmpty()) {
            return RTCResult.kErrorInvalidParam;
        }
        serverURI = param.getServerURI();
        stunServerURI = param.getStunServerURI();
        stunServerUsername = param.getStunServerUsername();
        stunServerPassword = param.getStunServerPassword();
        token = param.getToken();
        return RTCResult.kNoError;
    }

    int updateIceServerURLs(RTCIceServerParam param) {
        if (param == null || (param.getTurnServerURI() == null && param.getSocksServerURI() == null)) {
            return RTCResult.kErrorInvalidParam;
        }
        turnServerURI = param.getTurnServerURI();
        turnServerUsername = param.getTurnServerUsername();
        turnServerPassword = param.getTurnServerPassword();
        socksServerURI = param.getSocksServerURI();
        return RTCResult.kNoError;
    }

    /** SOCKS 4 or 5, address as host:port. */
    int updateSocksProxy(RTCSocksProxyOptions options) {
        if (options == null || (options.getSocksVersion() != 4 && options.getSocksVersion() != 5)
                || options.getSocksAddr() == null || !options.getSocksAddr().matches("[^:]+:\\d{1,5}")) {
            return RTCResult.kErrorInvalidParam;
        }
        socksVersion = options.getSocksVersion();
        socksAddr = options.getSocksAddr();
        socksUsername = options.getSocksUsername();
        socksPassword = options.getSocksPassword();
        return RTCResult.kNoError;
    }

    int setRecordParam(RTCRecordParam param) {
        if (param == null) {
            return RTCResult.kErrorInvalidParam;
        }
        recordParam = new RTCRecordParam();
        copyFields(param, recordParam);
        return RTCResult.kNoError;
    }

    int setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return RTCResult.kNoError;
    }

    int setLiveStreamEnable(boolean enable) {
        liveStreamEnable = enable;
        return RTCResult.kNoError;
    }

    int setChannelProfile(int profile) {
        if (profile != 0 && profile != 1) {
            return RTCResult.kErrorInvalidParam;
        }
        channelProfile = profile;
        return RTCResult.kNoError;
    }

    int setVideoCompatParam(RTCVideoCompatParam param) {
        if (param == null) {
            return RTCResult.kErrorInvalidParam;
        }
        copyFields(param, videoCompat);
        return RTCResult.kNoError;
    }

    int setQosCompatParam(RTCQosCompatParam param) {
        if (param == null) {
            return RTCResult.kErrorInvalidParam;
        }
        copyFields(param, qosCompat);
        return RTCResult.kNoError;
    }

    /**
     * Fills the three parts of the param from a JSON object {"audio":{..},"video":{..},"qos":{..}}
     * whose members are named as the fields of RTCAudioProcessingParam, RTCVideoCompatParam and
     * RTCQosCompatParam. A member of another name or type is refused.
     */
    int convertCompatParam(RTCCompatParam param, String json) {
        if (param == null || json == null) {
            return RTCResult.kErrorInvalidParam;
        }
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object target = "audio".equals(key) ? param.getAudioCompat()
                        : "video".equals(key) ? param.getVideoCompat()
                        : "qos".equals(key) ? param.getQosCompat() : null;
                if (target == null || !setFields(target, root.getJSONObject(key))) {
                    return RTCResult.kErrorInvalidParam;
                }
            }
            return RTCResult.kNoError;
        } catch (JSONException e) {
            return RTCResult.kErrorInvalidParam;
        }
    }

    // ---------------------------------------------------------------- mix tasks

    long createAudioMixTask(int mode, String file, boolean needSend, int sendVolume, boolean needLoopback, int playVolume) {
        if (mode < 0 || mode > 2 || (mode != 2 && (file == null || file.isEmpty()))
                || sendVolume < 0 || sendVolume > 100 || playVolume < 0 || playVolume > 100) {
            return RTCResult.kErrorInvalidParam;
        }
        MixTask task = new MixTask(nextMixTaskId++, mode, file, needSend, sendVolume, needLoopback, playVolume);
        task.durationMs = mode == 0 ? Math.max(0, NERtcStandInMedia.wavDurationMs(file)) : 0;
        mixTasks.put(task.id, task);
        return task.id;
    }

    private MixTask task(long id) {
        return mixTasks.get(id);
    }

    /** State codes as ILavaRTCEngineSink.onAudioMixTaskStateChanged documents them. */
    int addMixTask(long id) {
        MixTask task = task(id);
        if (task == null) {
            return RTCResult.kErrorInvalidParam;
        }
        post(() -> sink.onAudioMixTaskStateChanged(id, 1));
        if (task.mode == 0 && !new File(task.file).isFile()) {
            post(() -> sink.onAudioMixTaskStateChanged(id, 4));
            return RTCResult.kNoError;
        }
        task.running = true;
        task.paused = false;
        post(() -> sink.onAudioMixTaskStateChanged(id, 2));
        return RTCResult.kNoError;
    }

    int removeMixTask(long id) {
        MixTask task = mixTasks.remove(id);
        if (task == null) {
            return RTCResult.kErrorInvalidParam;
        }
        post(() -> sink.onAudioMixTaskStateChanged(id, RTCAudioMixTaskState.kTaskFinished));
        return RTCResult.kNoError;
    }

    int removeMixTaskAll() {
        for (Long id : new ArrayList<>(mixTasks.keySet())) {
            removeMixTask(id);
        }
        return RTCResult.kNoError;
    }

    int pauseMixTask(long id, boolean pause) {
        MixTask task = task(id);
        if (task == null) {
            return RTCResult.kErrorInvalidParam;
        }
        if (!task.running) {
            return RTCResult.kErrorInvalidState;
        }
        task.paused = pause;
        return RTCResult.kNoError;
    }

    int seekMixTask(long id, long timestampMs) {
        MixTask task = task(id);
        if (task == null || timestampMs < 0 || (task.durationMs > 0 && timestampMs > task.durationMs)) {
            return RTCResult.kErrorInvalidParam;
        }
        task.positionMs = timestampMs;
        return RTCResult.kNoError;
    }

    int getMixVolume(long id, boolean send) {
        MixTask task = task(id);
        if (task == null) {
            return RTCResult.kErrorInvalidParam;
        }
        return send ? task.sendVolume : task.playVolume;
    }

    int setMixVolume(long id, boolean send, int volume) {
        MixTask task = task(id);
        if (task == null || volume < 0 || volume > 100) {
            return RTCResult.kErrorInvalidParam;
        }
        if (send) {
            task.sendVolume = volume;
        } else {
            task.playVolume = volume;
        }
        return RTCResult.kNoError;
    }

    long getMixDuration(long id) {
        MixTask task = task(id);
        return task == null ? RTCResult.kErrorInvalidParam : task.durationMs;
    }

    long getMixCurrentTimestamp(long id) {
        MixTask task = task(id);
        return task == null ? RTCResult.kErrorInvalidParam : task.positionMs;
    }

    // ---------------------------------------------------------------- audio dump

    /** Writes the sent 16-bit PCM to record.pcm in the folder, up to maxSize bytes. */
    int startAudioDump(String folder, long maxSize) {
        if (dump != null) {
            return RTCResult.kErrorStartDumpFail;
        }
        if (folder == null || maxSize <= 0) {
            return RTCResult.kErrorInvalidParam;
        }
        File dir = new File(folder);
        dir.mkdirs();
        try {
            dumpFile = new File(dir, "record.pcm");
            dump = new FileOutputStream(dumpFile);
        } catch (IOException e) {
            dumpFile = null;
            return RTCResult.kErrorCreateDumpFileFail;
        }
        dumpMaxSize = maxSize;
        dumpBytes = 0;
        return RTCResult.kNoError;
    }

    int stopAudioDump() {
        if (dump == null) {
            return RTCResult.kErrorInvalidState;
        }
        try {
            dump.close();
        } catch (IOException ignored) {
            // The file keeps what was written.
        }
        dump = null;
        return RTCResult.kNoError;
    }

    private void writeDump(short[] pcm) {
        if (dump == null || dumpBytes >= dumpMaxSize) {
            return;
        }
        ByteBuffer bytes = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(pcm);
        int length = (int) Math.min(bytes.capacity(), dumpMaxSize - dumpBytes);
        try {
            dump.write(bytes.array(), 0, length);
            dumpBytes += length;
        } catch (IOException e) {
            stopAudioDump();
        }
    }

    // ---------------------------------------------------------------- engine clock

    private void tick() {
        if (disposed) {
            return;
        }
        clockMs += TICK_MS;
        if (joined) {
            audioTick();
            if (levelIntervalMs > 0 && clockMs >= nextLevelMs) {
                nextLevelMs = clockMs + levelIntervalMs;
                levelCallbacks();
            }
            if (clockMs >= nextStatsMs) {
                statsCallbacks(clockMs - lastStatsMs);
                lastStatsMs = clockMs;
                nextStatsMs = clockMs + statsIntervalMs;
            }
        }
        mixTick();
        screenTick();
        handler.postDelayed(tick, TICK_MS);
    }

    /** 10 ms of recorded, played and mixed audio, in the requested formats. */
    private void audioTick() {
        int rate = engineSampleRate();
        short[] record = null;
        if (audioStarted) {
            short[] source;
            int sourceRate = rate;
            int sourceChannels = 1;
            if (externalAudio) {
                synchronized (pushedAudio) {
                    source = pushedAudio.poll();
                }
                sourceRate = externalAudioRate;
                sourceChannels = externalAudioChannels;
            } else {
                // The microphone stand-in hears silence.
                source = null;
            }
            record = resample(source, sourceRate, sourceChannels, rate, 1);
            if (audioMuted || recordDeviceMute) {
                record = new short[record.length];
            }
            scale(record, recordSignalVolume);
            recordLevel = level(record);
            ILavaRTCAudioFrameObserver observer = audioFrameObserver;
            if (observer != null && recordingFormat != null) {
                short[] asked = resample(record, rate, 1, recordingFormat.getSampleRate(), recordingFormat.getChannels());
                short[] back = deliver(asked, recordingFormat, frame -> observer.onAudioFrameDidRecord(frame));
                if (back != null) {
                    record = resample(back, recordingFormat.getSampleRate(), recordingFormat.getChannels(), rate, 1);
                }
            }
            audioFramesRecorded++;
            writeDump(record);
            if (publishing() && !audioMuted) {
                audioBytesSent += record.length * 2L;
                if (!firstAudioSent) {
                    firstAudioSent = true;
                    post(() -> sink.onFirstAudioDataSent(uid));
                }
            }
        }
        short[] playback = new short[rate / 100];
        List<Peer> peers;
        synchronized (LavaEngineStandIn.class) {
            peers = new ArrayList<>(ROOM.values());
        }
        ILavaRTCAudioFrameObserver observer = audioFrameObserver;
        for (Peer peer : peers) {
            if (!hears(peer)) {
                continue;
            }
            short[] pcm;
            synchronized (peer) {
                short[] sent = peer.audio.poll();
                pcm = resample(sent, peer.audioRate, Math.max(1, peer.audioChannels), rate, 1);
                if (sent != null && !peer.audioReceived) {
                    peer.audioReceived = true;
                    post(() -> sink.onFirstAudioDataReceived(peer.uid));
                    post(() -> sink.onFirstAudioFrameDecoded(peer.uid, 0, 0));
                }
                peer.audioBytes += sent == null ? 0 : sent.length * 2L;
            }
            peer.level = level(pcm);
            if (observer != null && playbackFormat != null) {
                short[] asked = resample(pcm, rate, 1, playbackFormat.getSampleRate(), playbackFormat.getChannels());
                deliver(asked, playbackFormat, frame -> observer.onPlaybackAudioFrameBeforeMixing(peer.uid, frame));
            }
            for (int i = 0; i < playback.length; i++) {
                playback[i] = clip(playback[i] + pcm[i]);
            }
        }
        if (playoutDeviceMute) {
            playback = new short[playback.length];
        }
        scale(playback, playoutSignalVolume);
        if (observer != null && playbackFormat != null) {
            short[] asked = resample(playback, rate, 1, playbackFormat.getSampleRate(), playbackFormat.getChannels());
            deliver(asked, playbackFormat, observer::onAudioFrameWillPlayback);
        }
        if (observer != null && mixedFormat != null) {
            short[] mixed = new short[playback.length];
            for (int i = 0; i < mixed.length; i++) {
                mixed[i] = clip(playback[i] + (record == null ? 0 : record[i]));
            }
            short[] asked = resample(mixed, rate, 1, mixedFormat.getSampleRate(), mixedFormat.getChannels());
            deliver(asked, mixedFormat, observer::onMixedAudioFrame);
        }
    }

    private interface FrameCall {
        void call(RTCAudioFrame frame);
    }

    /**
     * Hands a frame to the observer as native code does: pooled frame and format, data in a direct
     * buffer, both released after the call. Returns the data written back (read-write op mode 1),
     * else null.
     */
    private short[] deliver(short[] pcm, RTCAudioFrameRequestFormat format, FrameCall call) {
        RTCAudioFormat audioFormat = RTCAudioFormat.obtain();
        audioFormat.setType(0);
        audioFormat.setChannels(format.getChannels());
        audioFormat.setSampleRate(format.getSampleRate());
        audioFormat.setBytesPerSample(2);
        audioFormat.setSamplesPerChannel(pcm.length / format.getChannels());
        ByteBuffer data = ByteBuffer.allocateDirect(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.asShortBuffer().put(pcm);
        RTCAudioFrame frame = RTCAudioFrame.obtain();
        frame.setFormat(audioFormat);
        frame.setData(data);
        try {
            call.call(frame);
        } finally {
            RTCAudioFrame.release(frame);
            RTCAudioFormat.release(audioFormat);
        }
        if (format.getOpMode() != 1) {
            return null;
        }
        short[] back = new short[pcm.length];
        ByteBuffer read = data.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        read.clear();
        read.asShortBuffer().get(back);
        return back;
    }

    /** Nearest-sample conversion of interleaved PCM to 10 ms at the target rate and channels. */
    static short[] resample(short[] source, int sourceRate, int sourceChannels, int rate, int channels) {
        int frames = rate / 100;
        short[] out = new short[frames * channels];
        if (source == null || source.length == 0 || sourceRate <= 0) {
            return out;
        }
        int sourceFrames = source.length / sourceChannels;
        for (int i = 0; i < frames; i++) {
            int j = Math.min(sourceFrames - 1, (int) ((long) i * sourceRate / rate));
            for (int c = 0; c < channels; c++) {
                out[i * channels + c] = source[j * sourceChannels + Math.min(c, sourceChannels - 1)];
            }
        }
        return out;
    }

    private static void scale(short[] pcm, int volume) {
        if (volume == 100) {
            return;
        }
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = clip(pcm[i] * volume / 100);
        }
    }

    private static short clip(int value) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
    }

    /** Level 0-100 from the peak sample. */
    static int level(short[] pcm) {
        int peak = 0;
        for (short sample : pcm) {
            peak = Math.max(peak, Math.abs((int) sample));
        }
        return peak * 100 / 32768;
    }

    private void levelCallbacks() {
        if (audioStarted) {
            int level = recordLevel;
            post(() -> sink.onRecordingAudioLevelStats(level));
        }
        List<RTCAudioLevelInfo> infos = new ArrayList<>();
        int total = 0;
        synchronized (LavaEngineStandIn.class) {
            for (Peer peer : ROOM.values()) {
                if (hears(peer)) {
                    RTCAudioLevelInfo info = RTCAudioLevelInfo.obtain();
                    info.setUserId(peer.uid);
                    info.setLevel(peer.level);
                    infos.add(info);
                    total = Math.max(total, peer.level);
                }
            }
        }
        if (infos.isEmpty()) {
            return;
        }
        RTCAudioLevelInfo[] array = infos.toArray(new RTCAudioLevelInfo[0]);
        int totalVolume = total;
        post(() -> {
            sink.onPlayoutAudioLevelStats(array, array.length, totalVolume);
            for (RTCAudioLevelInfo info : array) {
                RTCAudioLevelInfo.release(info);
            }
        });
    }

    /** Stats of the last interval, computed from what went through this engine. */
    private void statsCallbacks(long intervalMs) {
        ILavaRTCStatsObserver observer = statsObserver;
        ILavaRTCStatsReportCallback report = reportCallback;
        long durationMs = clockMs - joinClockMs;
        int sentFps = (int) (sentInInterval * 1000 / intervalMs);
        sentInInterval = 0;
        long rxVideoBytes = 0;
        for (RemoteVideo video : remoteVideo.values()) {
            rxVideoBytes += video.bytes;
        }
        long rxAudioBytes = 0;
        synchronized (LavaEngineStandIn.class) {
            for (Peer peer : ROOM.values()) {
                rxAudioBytes += peer.audioBytes;
            }
        }
        if (observer != null) {
            long rxVideo = rxVideoBytes;
            long rxAudio = rxAudioBytes;
            List<Runnable> calls = new ArrayList<>();
            if (audioStarted) {
                calls.add(() -> {
                    RTCEngineAudioSendStats s = RTCEngineAudioSendStats.obtain();
                    s.setUserID(uid);
                    s.setSourceID(SOURCE_AUDIO);
                    s.setBytesSent(audioBytesSent);
                    s.setPacketsSent((int) (audioFramesRecorded / 2));
                    s.setInputLevel(recordLevel);
                    s.setTotalDuration(durationMs / 1000f);
                    observer.onAudioSendStats(s);
                    s.recycle();
                    RTCEngineAudioDeviceStats d = RTCEngineAudioDeviceStats.obtain();
                    d.setRecord(true);
                    d.setSampleRate(engineSampleRate());
                    d.setChannels(1);
                    d.setCallbacks(audioFramesRecorded);
                    d.setSamples(audioFramesRecorded * engineSampleRate() / 100);
                    d.setLevel(recordLevel);
                    d.setCallbackIntervalTime(TICK_MS);
                    observer.onAudioDeviceStats(d);
                    d.recycle();
                });
            }
            if (videoStarted) {
                calls.add(() -> {
                    RTCEngineVideoSendStats s = RTCEngineVideoSendStats.obtain();
                    s.setUserID(uid);
                    s.setSourceID(SOURCE_VIDEO);
                    s.setBytesSent(videoBytesSent);
                    s.setPacketsSent((int) videoFramesSent);
                    s.setWidth(sentWidth);
                    s.setHeight(sentHeight);
                    s.setCaptureFrameRate(sentFps);
                    s.setBytesSentPerSec((int) (videoBytesSent * 1000 / Math.max(1, durationMs)));
                    observer.onVideoSendStats(s);
                    s.recycle();
                });
            }
            for (Map.Entry<String, RemoteVideo> entry : remoteVideo.entrySet()) {
                RemoteVideo video = entry.getValue();
                int fps = (int) (video.framesInInterval * 1000 / intervalMs);
                video.framesInInterval = 0;
                long peerUid = Long.parseLong(entry.getKey().substring(0, entry.getKey().indexOf('/')));
                String sourceId = entry.getKey().substring(entry.getKey().indexOf('/') + 1);
                calls.add(() -> {
                    RTCEngineVideoRecvStats s = RTCEngineVideoRecvStats.obtain();
                    s.setUserID(peerUid);
                    s.setSourceID(sourceId);
                    s.setBytesReceived(video.bytes);
                    s.setPacketsReceived(video.frames);
                    s.setWidth(video.width);
                    s.setHeight(video.height);
                    s.setFramerate(fps);
                    s.setRecvFrameRate(fps);
                    observer.onVideoRecvStats(s);
                    s.recycle();
                });
            }
            synchronized (LavaEngineStandIn.class) {
                for (Peer peer : ROOM.values()) {
                    if (!hears(peer)) {
                        continue;
                    }
                    long bytes = peer.audioBytes;
                    int peerLevel = peer.level;
                    calls.add(() -> {
                        RTCEngineAudioRecvStats s = RTCEngineAudioRecvStats.obtain();
                        s.setUserID(peer.uid);
                        s.setSourceID(SOURCE_AUDIO);
                        s.setBytesReceived(bytes);
                        s.setOutputLevel(peerLevel);
                        s.setTotalDuration(durationMs / 1000f);
                        observer.onAudioRecvStats(s);
                        s.recycle();
                    });
                }
            }
            calls.add(() -> {
                RTCEngineChannelStats s = RTCEngineChannelStats.obtain();
                s.setTotalDuration(durationMs / 1000);
                s.setTxAudioBytes(audioBytesSent);
                s.setTxVideoBytes(videoBytesSent);
                s.setTxBytes(audioBytesSent + videoBytesSent);
                s.setRxAudioBytes(rxAudio);
                s.setRxBytes(rxAudio + rxVideo);
                observer.onChannelStats(s);
                s.recycle();
                RTCEngineSystemStats system = RTCEngineSystemStats.obtain();
                Runtime runtime = Runtime.getRuntime();
                system.setTotalPhys(runtime.maxMemory());
                system.setAppWorkingSetSize(runtime.totalMemory() - runtime.freeMemory());
                system.setAppMaxPhys(runtime.maxMemory());
                observer.onSystemStats(system);
                system.recycle();
                List<RTCNetworkStatus> statuses = new ArrayList<>();
                statuses.add(networkStatus(uid));
                synchronized (LavaEngineStandIn.class) {
                    for (Peer peer : ROOM.values()) {
                        statuses.add(networkStatus(peer.uid));
                    }
                }
                RTCNetworkStatus[] array = statuses.toArray(new RTCNetworkStatus[0]);
                observer.onUserNetworkStats(array, array.length);
                for (RTCNetworkStatus status : array) {
                    RTCNetworkStatus.release(status);
                }
                RTCEngineSendBweStats bwe = RTCEngineSendBweStats.obtain();
                bwe.setUserID(uid);
                int bitrate = (int) ((audioBytesSent + videoBytesSent) * 8000 / Math.max(1, durationMs));
                bwe.setActualEncBitrate(bitrate);
                bwe.setTransmitBitrate(bitrate);
                // The two bitrates are not bandwidth estimates from the network. Both are the
                // average since join of the bytes this engine counted as sent. For example,
                // 250,000 bytes over 2,000 ms gives 250000 * 8000 / 2000 = 1,000,000. The
                // available send bandwidth is that bitrate, but never less than a fixed 1,000,000.
                bwe.setAvailableSendBandwidth(Math.max(bitrate, 1000000));
                observer.onSendBweStats(bwe);
                bwe.recycle();
            });
            for (Runnable call : calls) {
                post(call);
            }
        }
        if (report != null) {
            long rxAudio = rxAudioBytes;
            long rxVideo = rxVideoBytes;
            post(() -> {
                statsReports++;
                report.onStatsReport(statsReport(report, durationMs, rxAudio + rxVideo));
            });
        }
    }

    private static RTCNetworkStatus networkStatus(long uid) {
        RTCNetworkStatus status = RTCNetworkStatus.obtain();
        status.setUserId(uid);
        status.setUpStatus(RTCNetworkStatusType.kRtcNetworkStatusExcellent);
        status.setDownStatus(RTCNetworkStatusType.kRtcNetworkStatusExcellent);
        return status;
    }

    /** The report JSON: common info and render rates pulled from the callback, plus counters. */
    private String statsReport(ILavaRTCStatsReportCallback report, long durationMs, long rxBytes) {
        try {
            JSONObject json = new JSONObject();
            RTCStatsReportCommonInfo info = report.getCommonInfo();
            if (info != null) {
                json.put("serverUrl", info.getServerUrl());
                json.put("deviceId", info.getDeviceId());
                json.put("sessionId", info.getSessionId());
                json.put("appKey", info.getAppKey());
                json.put("sdkVersion", info.getSdkVersion());
                json.put("platform", info.getPlatform());
            }
            org.json.JSONArray fps = new org.json.JSONArray();
            RTCRenderFpsInfo[] renders = report.getRenderFpsInfo();
            if (renders != null) {
                for (RTCRenderFpsInfo render : renders) {
                    fps.put(new JSONObject().put("uid", render.getUid()).put("videoType", render.getVideoType())
                            .put("toRenderFps", render.getToRenderFps()).put("renderFps", render.getRenderFps()));
                }
            }
            json.put("renderFps", fps);
            json.put("uid", uid);
            json.put("cid", roomId);
            json.put("duration", durationMs);
            json.put("txBytes", audioBytesSent + videoBytesSent);
            json.put("rxBytes", rxBytes);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void mixTick() {
        for (MixTask task : new ArrayList<>(mixTasks.values())) {
            if (!task.running || task.paused) {
                continue;
            }
            task.positionMs += TICK_MS;
            if (task.durationMs > 0 && task.positionMs >= task.durationMs) {
                task.positionMs = task.durationMs;
                task.running = false;
                post(() -> sink.onAudioMixTaskStateChanged(task.id, RTCAudioMixTaskState.kTaskFinished));
            } else if (task.positionMs - task.lastUpdateMs >= 1000) {
                task.lastUpdateMs = task.positionMs;
                long position = task.positionMs;
                post(() -> sink.onTimestampUpdate(task.id, position));
            }
        }
    }

    /** The screen stand-in: a grey frame of the cast size at the cast frame rate. */
    private void screenTick() {
        VideoSink screen = screenSink;
        if (!screenCasting || clockMs < nextScreenFrameMs) {
            return;
        }
        nextScreenFrameMs += 1000 / Math.max(1, screenConfig.getFramerate());
        JavaI420Buffer buffer = JavaI420Buffer.allocate(screenConfig.getWidth(), screenConfig.getHeight());
        fill(buffer, 128, 128, 128);
        screenFrames++;
        if (screen != null) {
            screen.onFrame(new VideoFrame(buffer, 0, clockMs * 1000000L));
        }
        buffer.release();
    }

    // ---------------------------------------------------------------- helpers

    /** Copies every instance field of src into dst (same class), as a native struct copy. */
    static void copyFields(Object src, Object dst) {
        for (Class<?> type = src.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(dst, field.get(src));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Sets the fields named in json; false for an unknown name or a value of the wrong type. */
    private static boolean setFields(Object target, JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Field field = target.getClass().getDeclaredField(key);
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(target, json.getInt(key));
                } else if (type == long.class) {
                    field.setLong(target, json.getLong(key));
                } else if (type == boolean.class) {
                    field.setBoolean(target, json.getBoolean(key));
                } else if (type == float.class) {
                    field.setFloat(target, (float) json.getDouble(key));
                } else if (type == String.class) {
                    field.set(target, json.getString(key));
                } else {
                    return false;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                return false;
            }
        }
        return true;
    }
}
