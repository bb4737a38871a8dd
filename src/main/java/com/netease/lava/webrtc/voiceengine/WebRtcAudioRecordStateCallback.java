/*
 * Forwards audio-record state events to native code: init, start and runtime errors, plus opened
 * and closed. Each goes through a static native call whose first argument is the stored native
 * handle. The handle is set once in the constructor and never changed, and nothing here checks it
 * before use.
 */
package com.netease.lava.webrtc.voiceengine;

public class WebRtcAudioRecordStateCallback implements WebRtcAudioRecord.WebRtcAudioRecordStateCallback {

  private final long mNativeWebRtcAudioRecordStateCallback;

  /**
   * Private and not called in this class, so whoever constructs it supplies the native handle that
   * every event goes to.
   */
  private WebRtcAudioRecordStateCallback(long nativeWebRtcAudioRecordStateCallback) {
    mNativeWebRtcAudioRecordStateCallback = nativeWebRtcAudioRecordStateCallback;
  }

  @Override
  public void onWebRtcAudioRecordInitError(String errorMessage) {
    nativeOnWebRtcAudioRecordInitError(mNativeWebRtcAudioRecordStateCallback, errorMessage);
  }

  @Override
  public void onWebRtcAudioRecordStartError(
      WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
    // The error code crosses as its enum ordinal, so native code depends on the constant order of
    // AudioRecordStartErrorCode; reordering or inserting constants changes the numbers it
    // receives.
    nativeOnWebRtcAudioRecordStartError(
        mNativeWebRtcAudioRecordStateCallback, errorCode.ordinal(), errorMessage);
  }

  @Override
  public void onWebRtcAudioRecordError(String errorMessage) {
    nativeOnWebRtcAudioRecordError(mNativeWebRtcAudioRecordStateCallback, errorMessage);
  }

  @Override
  public void onWebRtcAudioRecordOpened() {
    nativeOnWebRtcAudioRecordOpened(mNativeWebRtcAudioRecordStateCallback);
  }

  @Override
  public void onWebRtcAudioRecordClosed() {
    nativeOnWebRtcAudioRecordClosed(mNativeWebRtcAudioRecordStateCallback);
  }

  private static native void nativeOnWebRtcAudioRecordInitError(
      long nativeWebRtcAudioRecordStateCallback, String errorMessage);

  private static native void nativeOnWebRtcAudioRecordStartError(
      long nativeWebRtcAudioRecordStateCallback, int errorCode, String errorMessage);

  private static native void nativeOnWebRtcAudioRecordError(
      long nativeWebRtcAudioRecordStateCallback, String errorMessage);

  private static native void nativeOnWebRtcAudioRecordOpened(
      long nativeWebRtcAudioRecordStateCallback);

  private static native void nativeOnWebRtcAudioRecordClosed(
      long nativeWebRtcAudioRecordStateCallback);
}
