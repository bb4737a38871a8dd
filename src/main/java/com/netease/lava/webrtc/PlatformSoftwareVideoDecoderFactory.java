package com.netease.lava.webrtc;

import javax.annotation.Nullable;

public class PlatformSoftwareVideoDecoderFactory extends MediaCodecVideoDecoderFactory {
  /**
   * Create decoder factory using default software decoder implementation.
   */
  public PlatformSoftwareVideoDecoderFactory(@Nullable EglBase.Context sharedContext) {
    // Software prefixes as the first list, an empty second list, and no initial frame drop.
    super(sharedContext, MediaCodecUtils.SOFTWARE_IMPLEMENTATION_PREFIXES, new String[0], 0);
  }
}
