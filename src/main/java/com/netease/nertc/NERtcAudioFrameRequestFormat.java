/*
 * Requested sample rate, channel count and mode for delivered audio frames; native code reads them
 * through the private getters.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;
import com.netease.nertc.constant.NERtcRawAudioFrameOpModeType;

@Keep
public class NERtcAudioFrameRequestFormat {
  public int sampleRate;
  public int channels;
  /**
   * Defaults to the read-write mode, while sampleRate and channels start at 0.
   */
  public int mode = NERtcRawAudioFrameOpModeType.kNERtcRawAudioFrameOpModeReadWrite;

  @CalledByNative
  private int getChannels() {
    return channels;
  }

  @CalledByNative
  private int getSampleRate() {
    return sampleRate;
  }

  @CalledByNative
  private int getMode() {
    return mode;
  }
}
