/*
 * Send-side audio statistics for the local stream, filled by native code through the private
 * setters and read from the public fields.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcAudioSendStats {
  public int sentBitrate;
  public int sentSampleRate;
  public int numChannels;
  /**
   * rtt is a long, unlike the other counters, matching the long that native code passes to setRtt.
   */
  public long rtt;
  public int audioLossRate;
  public int volume;

  /**
   * Setters only assign, with no range checks.
   */
  @CalledByNative
  private void setNumChannels(int numChannels) {
    this.numChannels = numChannels;
  }

  @CalledByNative
  private void setSentSampleRate(int sentSampleRate) {
    this.sentSampleRate = sentSampleRate;
  }

  @CalledByNative
  private void setSentBitrate(int sentBitrate) {
    this.sentBitrate = sentBitrate;
  }

  @CalledByNative
  private void setAudioLossRate(int audioLossRate) {
    this.audioLossRate = audioLossRate;
  }

  @CalledByNative
  private void setRtt(long rtt) {
    this.rtt = rtt;
  }

  @CalledByNative
  private void setVolume(int volume) {
    this.volume = volume;
  }
}
