/*
 * Mutable settings holder for the engine: callers fill it through setters and each value is read
 * back through a getter. Most getters carry @Keep and @CalledByNative, so native code reads the
 * values through them; the hardware codec tuning, log path, decoder type, encoder profile and
 * preset getters carry no such tags. Every setter writes one field directly with no range or null
 * checks and no side effects, so setters can run in any order. Fields are plain, non-volatile and
 * unlocked, so all setting should finish before the object is handed to another thread.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.VideoDecoderFactory;
import com.netease.lava.webrtc.VideoEncoderFactory;

/**
 * Engine Config
 *
 */
public class RTCEngineConfig {
    /**
     * Start value for audioSource, audioStreamType and audioModeType, kept until their setters
     * run; passing -1 to those setters restores it.
     */
    public static final int AUDIO_NO_COMPAT = -1;
    /**
     * Default for initHwEncoderDropFrame, so the encoder count starts at 2 while the decoder count
     * starts at 0.
     */
    public static final int INIT_HW_CODER_DROP_FRAME_COUNT = 2;
    /**
     * Public field with no accessor, read and written directly; starts true.
     */
    public boolean needCreateTrace = true;
    @Keep
    @CalledByNative
    public String getServerURI() {
        // Null until setServerURI runs; there is no default endpoint.
        return serverURI;
    }
    @Keep
    @CalledByNative
    public String getStunServerURI() {
        return stunServerURI;
    }
    @Keep
    @CalledByNative
    public String getStunServerUsername() {
        return stunServerUsername;
    }
    @Keep
    @CalledByNative
    public String getStunServerPassword() {
        return stunServerPassword;
    }
    @Keep
    @CalledByNative
    public int getAudioLayer() {
        // Returns 0 unless setAudioLayer was called.
        return audioLayer;
    }
    @Keep
    @CalledByNative
    public int getLogLevel() {
        // Returns 3 unless setLogLevel was called.
        return logLevel;
    }
    @Keep
    @CalledByNative
    public String getToken() {
        return token;
    }
    @Keep
    @CalledByNative
    public boolean isEncryptEnabled() {
        // True unless setEncryptEnabled(false) was called.
        return encryptEnabled;
    }
    @Keep
    @CalledByNative
    public EglBase.Context getEglSharedContext() {
        // Null until setEglSharedContext runs.
        return eglSharedContext;
    }
    @Keep
    @CalledByNative
    public CameraVideoCapturer.CameraEventsHandler getCameraEventsHandler() {
        return cameraEventsHandler;
    }
    @Keep
    @CalledByNative
    public int getCameraType() {
        return cameraType;
    }
    @Keep
    @CalledByNative
    public boolean isVideoHwEncode() {
        // Hardware encode and decode both read false until their setters run.
        return videoHwEncode;
    }
    @Keep
    @CalledByNative
    public boolean isVideoHwDecode() {
        return videoHwDecode;
    }
    @Keep
    @CalledByNative
    public VideoEncoderFactory getEncoderFactory() {
        // Null unless setEncoderFactory ran; the decoder factory getter behaves the same way.
        return encoderFactory;
    }
    @Keep
    @CalledByNative
    public VideoDecoderFactory getDecoderFactory() {
        return decoderFactory;
    }
    @Keep
    @CalledByNative
    public boolean isEnableH264HighProfile() {
        return enableH264HighProfile;
    }
    @Keep
    @CalledByNative
    public int getAudioAecType() {
        return audioAecType;
    }
    @Keep
    @CalledByNative
    public int getAudioSource() {
        // Returns AUDIO_NO_COMPAT (-1) when setAudioSource was never called; the stream type and
        // mode getters below do the same.
        return audioSource;
    }
    @Keep
    @CalledByNative
    public int getAudioStreamType() {
        return audioStreamType;
    }
    @Keep
    @CalledByNative
    public int getAudioModeType() {
        return audioModeType;
    }
    @Keep
    @CalledByNative
    public int getAudioAgcType() {
        return audioAgcType;
    }
    @Keep
    @CalledByNative
    public int getAudioNsType() {
        return audioNsType;
    }
    @Keep
    @CalledByNative
    public int getAudioNsLevel() {
        return audioNsLevel;
    }
    @Keep
    @CalledByNative
    public int getNoiseinType() {
        return noiseinType;
    }
    @Keep
    @CalledByNative
    public int getNoiseGateThresholdNear() {
        return noiseGateThresholdNear;
    }
    @Keep
    @CalledByNative
    public int getNoiseGateThresholdFar() {
        return noiseGateThresholdFar;
    }
    @Keep
    @CalledByNative
    public float getPreProcessGainNear() {
        // Returns 1.0f unless setPreProcessGainNear was called.
        return preProcessGainNear;
    }
    @Keep
    @CalledByNative
    public int getAudioEncodeSamplerate() {
        // Sample rate and max bitrate both return 0 until set.
        return audioEncodeSamplerate;
    }
    @Keep
    @CalledByNative
    public int getAudioEncodeMaxbitrate() {
        return audioEncodeMaxbitrate;
    }
    @Keep
    @CalledByNative
    public boolean isAudioUseStereoSender() {
        return audioUseStereoSender;
    }
    @Keep
    @CalledByNative
    public boolean isAudioUseStereoReceiver() {
        return audioUseStereoReceiver;
    }
    @Keep
    @CalledByNative
    public int getAudioEncodeMode() {
        return audioEncodeMode;
    }
    @Keep
    @CalledByNative
    public boolean isAudio3ASubmodules() {
        return audio3ASubmodules;
    }
    @Keep
    @CalledByNative
    public float getAudioApmAecNlpValue() {
        return audioApmAecNlpValue;
    }
    @Keep
    @CalledByNative
    public float getAudioFarFixedGain() {
        return audioFarFixedGain;
    }
    @Keep
    @CalledByNative
    public int getAudioApmSagcType() {
        return audioApmSagcType;
    }
    @Keep
    @CalledByNative
    public int getAudioApmCngLevel() {
        return audioApmCngLevel;
    }
    @Keep
    @CalledByNative
    public boolean isHwDecoderUseTexture() {
        // True unless setHwDecoderUseTexture(false) was called.
        return hwDecoderUseTexture;
    }
    @Keep
    @CalledByNative
    public boolean isHowlingEnable() {
        // False until setHowlingEnable(true) runs.
        return howlingEnable;
    }
    /**
     * The server URI, the STUN URI and credentials, and the token have no initializer, so each
     * stays null until its setter runs.
     */
    private String serverURI;

    private String stunServerURI;

    private String stunServerUsername;

    private String stunServerPassword;

    /**
     * Defaults to 0.
     */
    private int audioLayer = 0;

    private String token;

    private boolean encryptEnabled = true;

    private int audioAecType = 2; // 0:关闭，1:platfrom aec，2:netease aec

    private int audioAgcType = 1; // 0:关闭，1:platfrom aec，2:netease aec

    private int audioNsType = 2; // 0:关闭，1:platfrom aec，2:netease aec(apm ns)

    private int audioNsLevel = 2; // 0:low，1:middle, 2:high, 3:very high

    private int noiseinType = 1; // 0:disable,1:agc,2:ng,3:ser,4:agc+ng,5:agc+ser

    private boolean audio3ASubmodules = false; //false:disable,true:enable

    /**
     * Both noise gate thresholds start at 0 and the near-end gain at 1.0f.
     */
    private int noiseGateThresholdNear = 0;

    private int noiseGateThresholdFar = 0;

    private float preProcessGainNear = 1.0f;

    private int audioEncodeSamplerate = 0; // 编码采样率

    private int audioEncodeMaxbitrate = 0; // 最大编码码率

    private boolean audioUseStereoSender = false;

    private boolean audioUseStereoReceiver = false;

    private int audioEncodeMode = 0; //0:VOICE,1:MUSIC,2:FULLBAND,3:ROBOT, 4: LOW DELAY

    /**
     * The video fields from here through enableH264HighProfile take Java defaults: null context,
     * handler and factories, cameraType 0, and hardware encode, decode and H.264 high profile all
     * off.
     */
    private EglBase.Context eglSharedContext;

    private CameraVideoCapturer.CameraEventsHandler cameraEventsHandler;

    private int cameraType;

    private boolean videoHwEncode;

    private boolean videoHwDecode;

    private VideoEncoderFactory encoderFactory;

    private VideoDecoderFactory decoderFactory;

    private boolean enableH264HighProfile;

    private int audioSource = AUDIO_NO_COMPAT; // 使用 audio source 采集声音

    private int audioStreamType = AUDIO_NO_COMPAT; // 设置音频流类型

    private int audioModeType = AUDIO_NO_COMPAT; // 设置音频模式

    /**
     * The APM defaults are NLP value 0, far fixed gain 1, SAGC type 1 and CNG level 1.
     */
    private float audioApmAecNlpValue = 0;

    private float audioFarFixedGain = 1;

    private int audioApmSagcType = 1;

    private int audioApmCngLevel = 1;

    /**
     * Exposed to native code through getInitHwEncoderDropFrame, as the decoder count is through
     * getInitHwDecoderDropFrame.
     */
    private int initHwEncoderDropFrame = INIT_HW_CODER_DROP_FRAME_COUNT;

    private int initHwDecoderDropFrame = 0;

    private boolean hwDecoderUseTexture = true; //默认使能texture

    /**
     * Profile and preset start as fixed strings and are read only through untagged getters; their
     * setters accept any string, including null.
     */
    private String videoEncoderProfile = "baseline";
    private String videoEncoderPreset = "quality1";

    /**
     * Null until setHwEncoderName runs.
     */
    private String encoderName = null;

    /**
     * The trailing note gives a range, but setHwYuvEnColorFormat stores whatever it receives; the
     * hardware encoder fields from here to forceKeyFrameIntervalMs all start at -1.
     */
    private int yuvEnColorFormat = -1;  // 0-2

    private int surfaceEnColorFormat = -1;  // 0-2

    private int hwProfile = -1;

    private int hwLevel = -1;

    private int keyFrameIntervalSec = -1;

    /**
     * Per the setter's doc, this initial -1 means use the default value, and 0 would disable
     * forced key frames.
     */
    private int forceKeyFrameIntervalMs = -1;

    /**
     * False until setMTKVideoTalk(true) runs.
     */
    private boolean mtkVideoTalk = false;

    private String decoderName = null;

    private String decoderTypeName = null;

    /**
     * Starts at -1, like decoderFlag; the trailing note gives 0-4, but setHwDeColorForamt stores
     * any int.
     */
    private int deColorForamt = -1; //0-4

    private int decoderFlag = -1;

    /**
     * Null until setLogPath runs, and getLogPath, unlike getLogLevel, carries no native tags.
     */
    private String logPath;

    private int logLevel = 3;

    private boolean howlingEnable;

    /**
     * Writes one field and nothing else; setters from here on follow the same pattern.
     */
    public void setAudio3ASubmodules(boolean audio3ASubmodules) {
        this.audio3ASubmodules = audio3ASubmodules;
    }

    public void setAudioAecType(int audioAecType) {
        this.audioAecType = audioAecType;
    }

    public void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }

    public void setStunServerURI(String stunServerURI) {
        this.stunServerURI = stunServerURI;
    }

    public void setStunServerUsername(String stunServerUsername) {
        this.stunServerUsername = stunServerUsername;
    }

    public void setStunServerPassword(String stunServerPassword) {
        this.stunServerPassword = stunServerPassword;
    }

    public void setAudioLayer(int audioLayer) {
        this.audioLayer = audioLayer;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }

    public void setEnableH264HighProfile(boolean enable) {
        this.enableH264HighProfile = enable;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setVideoHwEncode(boolean videoHwEncode) {
        this.videoHwEncode = videoHwEncode;
    }

    /**
     * Stores into encoderName, which is read back through getHwEncoderName, not through a
     * native-tagged getter.
     */
    public void setHwEncoderName(String name) {
        encoderName = name;
    }

    public void setHwYuvEnColorFormat(int format) {
        yuvEnColorFormat = format;
    }

    public void setHwSurfaceEnColorFormat(int format) {
        surfaceEnColorFormat = format;
    }

    public void setHwProfile(int profile) {
        hwProfile = profile;
    }

    public void setHwLevel(int level) {
        hwLevel = level;
    }

    /**
     * Pairs with getHwDeColorForamt; both keep the spelling of the deColorForamt field.
     */
    public void setHwDeColorForamt(int format) {
        deColorForamt = format;
    }

    public void setHwKeyFrameIntervalSec(int second) {
        keyFrameIntervalSec = second;
    }

    /**
     * @param forceKeyFrameIntervalMs 0 ~ max
     *                                0 style means disable force keyframe function;
     *                                -1 style means use the default value
     */
    public void setHwForceKeyFrameIntervalMs(int forceKeyFrameIntervalMs) {
        // Negative values other than -1 are stored as given too.
        this.forceKeyFrameIntervalMs = forceKeyFrameIntervalMs;
    }

    /**
     * Overrides the default of INIT_HW_CODER_DROP_FRAME_COUNT (2).
     */
    public void setInitHwEncoderDropFrame(int initHwEncoderDropFrame) {
        this.initHwEncoderDropFrame = initHwEncoderDropFrame;
    }

    public String getHwEncoderName() {
        return encoderName;
    }

    public int getHwYuvEnColorFormat() {
        return yuvEnColorFormat;
    }

    public int getHwSurfaceEnColorFormat() {
        return surfaceEnColorFormat;
    }

    public int getHwProfile() {
        return hwProfile;
    }

    public int getHwLevel() {
        return hwLevel;
    }

    public int getHwKeyFrameIntervalSec() {
        return keyFrameIntervalSec;
    }

    public int getHwForceKeyFrameIntervalMs() {
        return forceKeyFrameIntervalMs;
    }

    /**
     * Unlike the untagged hardware getters around it, this one is tagged for native code.
     */
    @Keep
    @CalledByNative
    public int getInitHwEncoderDropFrame() {
        return initHwEncoderDropFrame;
    }

    public void setVideoHwDecode(boolean videoHwDecode) {
        this.videoHwDecode = videoHwDecode;
    }

    /**
     * Stores into decoderName, which getHwDecoderName returns; the field is null until this runs.
     */
    public void setHwDecoderName(String name) {
        decoderName = name;
    }

    public void setHwDecoderFlag(int decoderFlag) {
        this.decoderFlag = decoderFlag;
    }

    public void setHwDecoderUseTexture(boolean enable) { hwDecoderUseTexture = enable; }

    /**
     * Replaces the default of 0; getInitHwDecoderDropFrame exposes it to native code.
     */
    public void setInitHwDecoderDropFrame(int initHwDecoderDropFrame) {
        this.initHwDecoderDropFrame = initHwDecoderDropFrame;
    }

    //用于多级解码器里由解码库外部指定使用的解码器类型，例如软解优先或硬解优先等，或某种名称的解码器
    public void setDecoderTypeName(String decoderTypeName) {
        this.decoderTypeName = decoderTypeName;
    }

    /**
     * Null unless setDecoderTypeName ran.
     */
    public String getDecoderTypeName() { return decoderTypeName; }
    public int getHwDeColorForamt() { return deColorForamt; }

    @Keep
    @CalledByNative
    public int getInitHwDecoderDropFrame() {
        return initHwDecoderDropFrame;
    }

    public String getHwDecoderName() {
        return decoderName;
    }

    public int getHwDecoderFlag() {
        return decoderFlag;
    }

    /**
     * Paired with getMTKVideoTalk, which returns false until this is called with true.
     */
    public void setMTKVideoTalk(boolean enable) { mtkVideoTalk = enable; }

    public boolean getMTKVideoTalk() { return mtkVideoTalk; }

    public void setVideoEncoderPreset(String preset) {
        videoEncoderPreset = preset;
    }

    public void setVideoEncoderProfile(String profile) {
        videoEncoderProfile = profile;
    }

    public String getVideoEncoderProfile() { return videoEncoderProfile; }

    public String getVideoEncoderPreset() { return videoEncoderPreset; }

    /**
     * Replaces any earlier factory; passing null makes getEncoderFactory return null again.
     */
    public void setEncoderFactory(VideoEncoderFactory encoderFactory) {
        this.encoderFactory = encoderFactory;
    }

    public void setDecoderFactory(VideoDecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    public void setEglSharedContext(EglBase.Context eglSharedContext) {
        this.eglSharedContext = eglSharedContext;
    }

    /**
     * Replaces any earlier handler; the handler is stored as given and only returned by
     * getCameraEventsHandler.
     */
    public void setCameraEventsHandler(CameraVideoCapturer.CameraEventsHandler cameraEventsHandler) {
        this.cameraEventsHandler = cameraEventsHandler;
    }

    /**
     * Passing AUDIO_NO_COMPAT puts audioSource back at its start value of -1.
     */
    public void setAudioSource(int audioSource) {
        this.audioSource = audioSource;
    }

    public void setAudioStreamType(int audioStreamType) {
        this.audioStreamType = audioStreamType;
    }

    public void setAudioModeType(int audioModeType) {
        this.audioModeType = audioModeType;
    }

    public void setAudioAgcType(int audioAgcType) {
        this.audioAgcType = audioAgcType;
    }

    public void setAudioNsType(int audioNsType) {
        this.audioNsType = audioNsType;
    }

    public void setAudioNsLevel(int audioNsLevel) {
        this.audioNsLevel = audioNsLevel;
    }

    /**
     * Overrides the default of 1.
     */
    public void setNoiseinType(int noiseinType) { this.noiseinType = noiseinType; }

    public void setNoiseGateThresholdNear(int noiseGateThresholdNear) {
        this.noiseGateThresholdNear = noiseGateThresholdNear;
    }

    public void setNoiseGateThresholdFar(int noiseGateThresholdFar) {
        this.noiseGateThresholdFar = noiseGateThresholdFar;
    }

    public void setPreProcessGainNear(float preProcessGainNear) {
        this.preProcessGainNear = preProcessGainNear;
    }

    public void setAudioEncodeSamplerate(int audioEncodeSamplerate) {
        this.audioEncodeSamplerate = audioEncodeSamplerate;
    }

    public void setAudioEncodeMaxbitrate(int audioEncodeMaxbitrate) {
        this.audioEncodeMaxbitrate = audioEncodeMaxbitrate;
    }

    public void setAudioUseStereoSender(boolean audioUseStereoSender) {
        this.audioUseStereoSender = audioUseStereoSender;
    }

    public void setAudioUseStereoReceiver(boolean audioUseStereoReceiver) {
        this.audioUseStereoReceiver = audioUseStereoReceiver;
    }

    /**
     * Overrides the default of 0.
     */
    public void setAudioEncodeMode(int audioEncodeMode) { this.audioEncodeMode = audioEncodeMode; }

    public void setAudioApmAecNlpValue(float audioApmAecNlpValue) {
        this.audioApmAecNlpValue = audioApmAecNlpValue;
    }

    public void setAudioFarFixedGain(float audioFarFixedGain) {
        this.audioFarFixedGain = audioFarFixedGain;
    }

    public void setAudioApmSagcType(int audioApmSagcType) {
        this.audioApmSagcType = audioApmSagcType;
    }

    public void setAudioApmCngLevel(int audioApmCngLevel) {
        this.audioApmCngLevel = audioApmCngLevel;
    }

    /**
     * Read back through isHowlingEnable.
     */
    public void setHowlingEnable(boolean enable) {this.howlingEnable = enable;}

}
