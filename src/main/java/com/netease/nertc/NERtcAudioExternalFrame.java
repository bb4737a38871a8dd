/*
 * Carries one block of externally supplied audio plus its layout; native code reads every field
 * through the getters.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcAudioExternalFrame {

  /**
   * Two bytes per sample, i.e. 16-bit samples, unless the caller sets bytesPerSample.
   */
  private static final int DEFAULT_BYTES_PER_SAMPLE = 2;

public int channels = 0;
public int sampleRate = 0;
public int bytesPerSample = DEFAULT_BYTES_PER_SAMPLE;
public int samplesPerChannel = 0;
/**
 * Stays null until set; getData returns this array itself, not a copy.
 */
public byte[] data;

  @CalledByNative
  public byte[] getData() {
    return data;
  }

  @CalledByNative
  public int getChannels() {
    return channels;
  }

  @CalledByNative
  public int getSampleRate() {
    return sampleRate;
  }

  @CalledByNative
  public int getBytesPerSample() {
    return bytesPerSample;
  }

  @CalledByNative
  public int getSamplesPerChannel() {
    return samplesPerChannel;
  }
}
