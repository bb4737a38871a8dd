package com.netease.lava.nertc.sdk;

import android.content.Context;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.impl.NERtcImplementation;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;

import java.util.List;

/**
 * NERtc SDK entry point
 */
public abstract class NERtc {

    /**
     * Get SDK instance
     *
     * @return {@link NERtc} instance
     */
    public static NERtc getInstance() {
        // Delegates to the implementation class. NERtc is abstract, and this is the accessor it
        // offers for getting a usable instance.
        return NERtcImplementation.getInstance();
    }

    /**
     * Get current version of SDK.
     *
     * @return Current version of SDK.
     */
    public static NERtcVersion version() {
        // Builds a fresh object on every call, so changing the returned object has no effect on
        // later calls.
        NERtcVersion version = new NERtcVersion();
                        // versionCode and versionName are separate literals. Changing one does not
                        // update the other, so keep them in step by hand.
                        version.versionCode = 2001;
                        version.versionName = "3.9.0";
                        // The revision, date, type and host are fixed text set at build time, not
                        // read from the device or the runtime.
                        version.buildRevision = "efb6b85d5";
                        version.buildDate = "Sat Jul 24 14:23:02 2021";
                        version.buildType = "release";
                        version.buildHost = "builder@build-host.example";
                        // serverEnv is a fixed literal here, not taken from any runtime
                        // configuration, so every caller sees the same value.
                        version.serverEnv = "dev";
                        version.buildBranch = "HEAD";
                        // engineRevision is a fixed literal, so the reported engine revision
                        // cannot vary at runtime.
                        version.engineRevision = "rev_unknown";
                        // All fields are assigned before return, so callers never see a partly
                        // filled version object.
                        return version;
    }

    /**
     * Method is to check if current context has all the permissions required to use use SDK
     * properly.
     *
     * @param context App Context
     * @return return The list of missed permissions, NULL if all permissions granted.
     */
    public static List<String> checkPermission(Context context) {
        // Per the method's contract, the result is null rather than an empty list when every
        // permission is granted, so check for null before iterating.
        return NERtcImplementation.checkPermission(context);
    }

    /**
     * Release SDK, all resources allocated in SDK, include thread resources, memory resources,
     * etc.
     * <p>
     * After calling this function, SDK will not be usable, To use it again, just re-initialize the
     * SDK
     */
    public abstract void release();

    /**
     * Method to initialize SDK, SDK must be initialized before usage.
     * <p>
     * Currently it's not allowed to call init twice, you must call {@link #release()} to destroyed SDK, then re-initialize the SDK. SDK should only be initialized in one process.
     * initialize operation should be call in UI thread
     * </p>
     *
     * @param context   The android context, recommend using application context to ensure the SDK can be used in
     *                  whole application life-cycle.
     * @param appKey    The AppKey of the application. This is a basic way of
     *                  NERtc SDK authentication.
     * @param callback  SDK callback
     * @param rtcOption The optional configuration of SDK
     */
    public abstract void init(Context context, String appKey, NERtcCallback callback,
                              NERtcOption rtcOption) throws Exception;

    /**
     * Method to join into a channel, all audio/video communication is based on the channel concept.
     * <p>
     * A valid token is required when channel is configured for encryption.
     * </p>
     *
     * @param token       A token for authentication, as well as verify channel name and uid.
     * @param channelName The name of the channel
     * @param uid         user's id
     * @return Result code of API invocation.
     */
    public abstract int joinChannel(String token, String channelName, long uid);

    /**
     * <p>Leave from current joined channel.</p>
     *
     * @return Result code of API invocation.
     */
    public abstract int leaveChannel();

    /**
     * Setup local video to be rendered by {@link IVideoRender}.
     *
     * @param render The video render for video canvas. NULL to remove current video canvas.
     * @return Result code of API invocation.
     */
    public abstract int setupLocalVideoCanvas(IVideoRender render);

    /**
     * Setup remote video to be rendered by {@link IVideoRender}.
     *
     * @param render The video render for video canvas.
     * @param uid    The uid of the user
     * @return Result code of API invocation.
     */
    public abstract int setupRemoteVideoCanvas(IVideoRender render, long uid);

    /**
     * Stop or resume send local audio stream.
     *
     * @param enable Set true to enable local microphone. set false to disable local microphone.
     * @return Result code of API invocation.
     */
    public abstract int enableLocalAudio(boolean enable);

    /**
     * Stop or resume to receive audio stream from a specified user.
     *
     * @param uid   the user whose audio stream we want manipulate with.
     * @param enable <ul>
     *               <li>true : Resume received audio streams from specify uid.</li>
     *               <li>false : Not receive audio streams from specify uid.</li>
     *              </ul>
     * @return Result code of API invocation.
     */
    public abstract int subscribeRemoteAudioStream(long uid, boolean enable);

    /**
     * Stop or resume to receive all audio stream.
     *
     * @param enable <ul>
     *               <li> true  :Resume all audio streams.</li>
     *               <li> false :Not receive audio stream of all specified uid.</li>
     *               </ul>
     * @return Result code of API invocation.
     */
    public abstract int subscribeAllRemoteAudioStreams(boolean enable);

    /**
     * Enable and disable sending of local video stream.
     *
     * @param enable <ul>
     *               <li>true: Resume sending local video stream.</li>
     *               <li>false: Stop sending local video stream.</li>
     *               </ul>
     * @return Result code of API invocation.
     */

    public abstract int enableLocalVideo(boolean enable);

    /**
     * Stop or resume video image receiving of specified user id.
     *
     * @param uid       The id of the specified user.
     * @param streamType The type of the remote video stream.
     * @param subscribe <ul>
     *                   <li>true: Receive up/down stream of the specified user. </li>
     *                   <li>false: Abandone up/down stream of the specified user.</li>
     *                   </ul>
     * @return Result code of API invocation.
     */
    public abstract int subscribeRemoteVideoStream(long uid,NERtcRemoteVideoStreamType streamType,
                                                   boolean subscribe);

    /**
     * Set audio profile and audio chat scenario.
     * <p>
     * Audio Profile
     * <ul>
     *  <li> NERTC_AUDIO_PROFILE_VOICE_STANDARD represents the voice standard sound quality, where the voice<60dB automatic noise reduction is applied.</li>
     *  <li> NERTC_AUDIO_PROFILE_NORMAL represents standard sound quality.No noise reduction setting is applied.</li>
     *  <li> NERTC_AUDIO_PROFILE_MUSIC_STANDARD represents high quality audio, No noise reduction setting is applied.</li>
     *  <li> NERTC_AUDIO_PROFILE_MUSIC_STANDARD_STEREO also represents high quality audio, supporting dual channels, no noise reduction setting applied.</li>
     *  <li> NERTC_AUDIO_PROFILE_MUSIC_HIGH_QUALITY represents super high audio quality, supporting dual channels, no noise reduction setting applied.</li>
     *  <li> NERTC_AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO also represents super high audio quality, supporting dual channels, no noise reduction setting applied.</li>
     * </ul>
     * </p>
     * <b>Note</b>
     * <p>
     * If audio quality is above NERTC_AUDIO_PROFILE_MUSIC class, then recommend set
     * NERTC_AUDIO_SCENARIO_MUSIC scenario.
     * </p>
     *
     * @param profile  Audio Sample Rate and Channel number combination.
     * @param scenario NERtcAudioChatScenario The scenario in current channel.
     * @return Result code of API invocation.
     */

    public abstract int setAudioProfile(int profile, int scenario);

    /**
     * Method to set local video config.
     *
     * @param config The config of the video stream
     * @return Result code of API invocation.
     */
    public abstract int setLocalVideoConfig(NERtcVideoConfig config);

    /**
     * Method to start video preview.
     *
     * @return Result code of API invocation.
     */
    public abstract int startVideoPreview();

    /**
     * Method stop video preview.
     *
     * @return Result code of API invocation.
     */
    public abstract int stopVideoPreview();

    /**
     * Method to set various of parameters.
     * <p>
     * For encryption parameters, please refer to {@link NERtcEncryptionConfig}.
     * For various configuration parameters, please refer to {@link NERtcParameters}.
     * For raw audio data parameters, please refer to {@link NERtcAudioFrameRequestFormat}.
     * </p>
     *
     * @param parameters all configuable parameters
     * @throws IllegalArgumentException Some configuration parameter check failed
     */
    public abstract void setParameters(NERtcParameters parameters) throws IllegalArgumentException;
}
