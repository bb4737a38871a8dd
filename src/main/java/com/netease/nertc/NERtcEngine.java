/*
 * Static entry point to the RTC engine. Apart from checkPermission, every method is native and
 * lives in the nertc_sdk library, which the static initializer loads when the class is first
 * initialized, before any native call can run. Most methods return an int status from native code.
 * The context, mixing and effect options, request formats and external frames are passed by
 * reference, and native code reads them through their annotated getters. Observer and callback
 * objects are handed over for native code to invoke.
 */
package com.netease.nertc;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.Log;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.util.NativeLibLoader;
import com.netease.lava.base.util.SystemPermissionUtils;

import java.util.List;

@Keep
public class NERtcEngine {

  private static final String TAG = "NERtcEngine";

  static {
    Log.i(TAG, "static initializer: ");
    // Runs once when the class initializes; if it throws, the class fails to initialize and every
    // later use of NERtcEngine fails too.
    NativeLibLoader.loadLibrary("nertc_sdk");
  }

  /**
   * Calling this still initializes the class and so loads the library, even though it only
   * delegates to SystemPermissionUtils.
   */
  public static List<String> checkPermission(Context context) {
    return SystemPermissionUtils.checkPermission(context);
  }

  /**
   * Native code reads the app key, event handler, log directory, log level and EGL context from
   * the context through its getters.
   */
  public static native int initialize(NERtcEngineContext context);

  public static native void release();

  public static native void uploadSdkInfo();
  public static native int setChannelProfile(int profile);
  /**
   * uid is a long, matching the long uid fields in the stats, volume and frame observer types.
   */
  public static native int joinChannel(String token, String channelName, long uid);
  public static native int leaveChannel();
  public static native int setClientRole(int role);
  public static native int setStatsObserver(NERtcMediaStatsObserver observer);
  public static native int getConnectionState();
  public static native int setParameters(String params);

  public static native int setAudioProfile(int scenario, int profile);
  public static native int enableLocalAudio(boolean enable);
  public static native int subscribeRemoteAudioStream(long uid, boolean subscribe);
  public static native int subscribeAllRemoteAudioStream(boolean subscribe);
  public static native int adjustRecordingSignalVolume(int vol);
  public static native int adjustPlaybackSignalVolume(int vol);
  public static native int enableEarback(boolean enable, int vol);
  public static native int setEarbackVolume(int volume);
  /**
   * The interval is passed as a long, and its unit is left to native code.
   */
  public static native int enableAudioVolumeIndication(boolean enable, long interval);
  public static native int muteLocalAudioStream(boolean mute);
  public static native int setPlayoutDeviceMute(boolean mute);
  public static native boolean isPlayoutDeviceMute();
  public static native int setRecordDeviceMute(boolean mute);
  public static native boolean isRecordDeviceMute();
  public static native boolean isSpeakerphoneOn();
  public static native int setSpeakerphoneOn(boolean on);
  public static native int startAudioDump();
  public static native int stopAudioDump();

  /**
   * Frames pushed with pushExternalAudioFrame are read by native code through the getters of
   * NERtcAudioExternalFrame, which defaults to 2 bytes per sample.
   */
  public static native int setExternalAudioSource(boolean enable, int sampleRate, int numOfChannels);
  public static native int pushExternalAudioFrame(final NERtcAudioExternalFrame frame);

  /**
   * The three parameter setters below each take a request format whose rate, channels and mode
   * native code reads; its mode defaults to read-write.
   */
  public static native int setAudioFrameObserver(NERtcAudioFrameObserver audioFrameObserver);
  public static native int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat);
  public static native int setPlaybackAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat);
  public static native int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat requestFormat);

  /**
   * Native code reads the path, loop count, send and playback flags and volumes from the option;
   * the defaults give one loop at volume 100.
   */
  public static native int startAudioMixing(NERtcCreateAudioMixingOption option);
  public static native int stopAudioMixing();
  public static native int pauseAudioMixing();
  public static native int resumeAudioMixing();
  public static native int setAudioMixingSendVolume(int volume);
  public static native int getAudioMixingSendVolume();
  public static native int setAudioMixingPlaybackVolume(int volume);
  public static native int getAudioMixingPlaybackVolume();
  /**
   * Duration and position are longs, and setAudioMixingPosition takes a long in the same form.
   */
  public static native long getAudioMixingDuration();
  public static native long getAudioMixingCurrentPosition();
  public static native int setAudioMixingPosition(long currentPosition);

  /**
   * The caller chooses effectId, and each per-effect call below takes that id; the option supplies
   * path, loops and volumes.
   */
  public static native int playEffect(int effectId, NERtcCreateAudioEffectOption option);
  public static native int stopEffect(int effectId);
  public static native int stopAllEffects();
  public static native int pauseEffect(int effectId);
  public static native int resumeEffect(int effectId);
  public static native int pauseAllEffects();
  public static native int resumeAllEffects();
  public static native int setEffectSendVolume(int effectId, int volume);
  public static native int getEffectSendVolume(int effectId);
  public static native int setEffectPlaybackVolume(int effectId, int volume);
  public static native int getEffectPlaybackVolume(int effectId);

  public static native int setVideoConfig(NERtcVideoConfig config);
  public static native int setupLocalVideoCanvas(NERtcVideoCanvas canvas);
  public static native int setupRemoteVideoCanvas(long uid, NERtcVideoCanvas canvas);
  public static native int startVideoPreview();
  public static native int stopVideoPreview();
  public static native int enableLocalVideo(boolean enable);
  public static native int subscribeRemoteVideoStream(long uid, int type, boolean subscribe);
  public static native int muteLocalVideoStream(boolean mute);
  public static native int switchCamera();
  public static native boolean isCameraZoomSupported();
  /**
   * Returns void, unlike the other camera setters here, so no status comes back.
   */
  public static native void setCameraZoomFactor(int zoomFactor);
  public static native int getCameraCurrentZoom();
  public static native int getCameraMaxZoom();
  public static native boolean isCameraTorchSupported();
  public static native int setCameraTorchOn(boolean on);
  public static native boolean isCameraExposurePositionSupported();
  public static native int setCameraExposurePosition(float x, float y);
  public static native boolean isCameraFocusSupported();
  public static native int setCameraFocusPosition(float x, float y);

  public static native int setupLocalSubStreamVideoCanvas(NERtcVideoCanvas canvas);
  public static native int setupRemoteSubStreamVideoCanvas(long uid, NERtcVideoCanvas canvas);

  /**
   * resultData and the MediaProjection callback are passed straight to native code together with
   * the parameters.
   */
  public static native int startScreenCapture(NERtcScreenCaptureParameters parameters,
                                              Intent resultData,
                                              MediaProjection.Callback callback);
  public static native int stopScreenCapture();
  public static native int subscribeRemoteVideoSubStream(long uid, boolean subscribe);

  public static native int setExternalVideoSource(boolean enable);
  public static native int pushExternalVideoFrame(final NERtcVideoFrame videoFrame);

  /**
   * Each live stream task call takes a callback object; removal identifies the task by a string id
   * instead of a task info.
   */
  public static native int addLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, NERtcLiveStreamTaskCallback callback);
  public static native int updateLiveStreamTask(NERtcLiveStreamTaskInfo taskInfo, NERtcLiveStreamTaskCallback callback);
  public static native int removeLiveStreamTask(String taskId, NERtcLiveStreamTaskCallback callback);

  public static native int enableDualStreamMode(boolean enable);
  public static native int setLocalVideoMirrorMode(int mode);
}
