/*
 * Options for starting audio mixing from a file, read by native code through the private getters.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcCreateAudioMixingOption {
  public String path;
  /**
   * Defaults give one loop with sending and local playback enabled at volume 100; path stays null
   * until set.
   */
  public int loopCount = 1;

  public boolean sendEnabled = true;
  public int sendVolume = 100;

  public boolean playbackEnabled = true;
  public int playbackVolume = 100;

  @CalledByNative
  private String getPath() {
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
