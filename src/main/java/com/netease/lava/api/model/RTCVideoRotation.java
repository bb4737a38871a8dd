package com.netease.lava.api.model;

public interface RTCVideoRotation {

    /**
     * Values are clockwise angles in degrees, not ordinal indices.
     */
    int kVideoRotation_0 = 0;   /**< No rotation */
    int kVideoRotation_90 = 90;  /**< Rotate 90 degrees clockwise */
    int kVideoRotation_180 = 180; /**< Rotate 180 degrees clockwise */
    int kVideoRotation_270 = 270; /**< Rotate 270 degrees clockwise */
}
