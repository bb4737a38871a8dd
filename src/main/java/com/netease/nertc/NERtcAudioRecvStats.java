/*
 * Receive-side audio statistics for one remote user identified by uid; native code fills each
 * field through a private setter, and Java reads the public fields.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcAudioRecvStats {
  public long uid;
  public int receivedBitrate;
  public int frozenRate;
  public int audioLossRate;
  public int totalFrozenTime;
  public int volume;

  /**
   * Each setter assigns one field with no checks, so values arrive exactly as native code passes
   * them and call order does not matter.
   */
  @CalledByNative
  private void setUid(long uid) {
    this.uid = uid;
  }

  @CalledByNative
  private void setReceivedBitrate(int receivedBitrate) {
    this.receivedBitrate = receivedBitrate;
  }

  @CalledByNative
  private void setTotalFrozenTime(int totalFrozenTime) {
    this.totalFrozenTime = totalFrozenTime;
  }

  @CalledByNative
  private void setFrozenRate(int frozenRate) {
    this.frozenRate = frozenRate;
  }

  @CalledByNative
  private void setAudioLossRate(int audioLossRate) {
    this.audioLossRate = audioLossRate;
  }

  @CalledByNative
  private void setVolume(int volume) {
    this.volume = volume;
  }
}
