/*
 * Pairs a user id with a volume level; native code sets both through private setters.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcAudioVolumeInfo {
  public long uid;
  public int volume;

  @CalledByNative
  private void setUid(long uid) {
    this.uid = uid;
  }

  @CalledByNative
  private void setVolume(int volume) {
    this.volume = volume;
  }
}
