package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcCreateAudioEffectOption {
  public String path;
  public int loopCount = 1;

  /**
   * Sending and local playback start enabled at volume 100, and loopCount starts at 1, as in the
   * mixing option, so an effect plays once unless the caller changes it.
   */
  public boolean sendEnabled = true;
  public int sendVolume = 100;

  public boolean playbackEnabled = true;
  public int playbackVolume = 100;

  @CalledByNative
  public String getPath() {
    return path;
  }

  @CalledByNative
  private int getLoopCount() {
    return loopCount;
  }

  @CalledByNative
  private boolean isSendEnabled() {
    return sendEnabled;
  }

  @CalledByNative
  private int getSendVolume() {
    return sendVolume;
  }

  @CalledByNative
  private boolean isPlaybackEnabled() {
    return playbackEnabled;
  }

  @CalledByNative
  private int getPlaybackVolume() {
    return playbackVolume;
  }
}
