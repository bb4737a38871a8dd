/*
 * Pairs an audio format with its sample buffer, both written by native code through the private
 * setters.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

import java.nio.ByteBuffer;

@Keep
public class NERtcAudioFrame {
  public NERtcAudioFormat audioFormat;
  public ByteBuffer data;

  @CalledByNative
  private void setAudioFormat(NERtcAudioFormat audioFormat) {
    this.audioFormat = audioFormat;
  }

  @CalledByNative
  private void setData(ByteBuffer data) {
    // Keeps the buffer reference itself, so it shares contents with whoever created the buffer.
    this.data = data;
  }
}
