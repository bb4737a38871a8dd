/*
 * Audio device contract: native handle, release, and separate speaker and microphone mute
 * switches.
 */
package com.netease.lava.webrtc.audio;

public interface AudioDeviceModule {
  public long getNativeAudioDeviceModulePointer();

  public void release();

  public void setSpeakerMute(boolean mute);

  public void setMicrophoneMute(boolean mute);
}
