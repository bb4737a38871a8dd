package com.netease.lava.webrtc;

import javax.annotation.Nullable;

/** Factory for decoders backed by Android MediaCodec API. */
public class HardwareVideoDecoderFactory extends MediaCodecVideoDecoderFactory {
  /** Creates a HardwareVideoDecoderFactory that does not use surface textures. */
  @Deprecated
  public HardwareVideoDecoderFactory() {
    // No shared EGL context, so texture support is off, and 0 frames are dropped at start.
    this(null, 0);
  }

  /**
   * Creates a HardwareVideoDecoderFactory that supports surface texture rendering.
   *
   * @param sharedContext The textures generated will be accessible from this context. May be null,
   *     this disables texture support.
   * @param compatInfo vendor compatibility info for the codec
   */
  public HardwareVideoDecoderFactory(@Nullable EglBase.Context sharedContext, CompatVideoCodecInfo compatInfo) {
    // Software implementation prefixes go in the second list here; the software factory places
    // them first.
    super(sharedContext, new String[] {""}, MediaCodecUtils.SOFTWARE_IMPLEMENTATION_PREFIXES, compatInfo);
  }
  public HardwareVideoDecoderFactory(@Nullable EglBase.Context sharedContext, int initDropFrameCount) {
    super(sharedContext, new String[] {""}, MediaCodecUtils.SOFTWARE_IMPLEMENTATION_PREFIXES, initDropFrameCount);
  }
}
