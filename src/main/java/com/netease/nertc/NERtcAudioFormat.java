/*
 * Describes an audio frame's layout; native code writes each value through the private setters and
 * Java reads the public fields.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcAudioFormat {
  /**
   * Raw int chosen by native code; this class gives it no mapping.
   */
  public int type;
  public int channels;
  public int sampleRate;
  public int bytesPerSample;
  public int samplesPerChannel;

  /**
   * Setters only assign, with no range checks.
   */
  @CalledByNative
  private void setType(int type) {
    this.type = type;
  }

  @CalledByNative
  private void setChannels(int channels) {
    this.channels = channels;
  }

  @CalledByNative
  private void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  @CalledByNative
  private void setBytesPerSample(int bytesPerSample) {
    this.bytesPerSample = bytesPerSample;
  }

  @CalledByNative
  private void setSamplesPerChannel(int samplesPerChannel) {
    this.samplesPerChannel = samplesPerChannel;
  }
}
