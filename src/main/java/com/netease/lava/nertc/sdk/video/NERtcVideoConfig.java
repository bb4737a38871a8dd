package com.netease.lava.nertc.sdk.video;

import com.netease.nertc.constant.NERtcVideoColorFormat;
import com.netease.nertc.constant.NERtcVideoCropMode;

/**
 * The local video encoding config, see
 * {@link com.netease.lava.nertc.sdk.NERtc#setLocalVideoConfig(NERtcVideoConfig)}.
 */
public class NERtcVideoConfig {

    /**
     * How the video is degraded on a weak network.
     */
    public enum NERtcDegradationPrefer {
        /**
         * Left to the SDK; usually the frame rate is lowered.
         */
        DEGRADATION_DEFAULT,
        /**
         * Lower the resolution to keep the frame rate.
         */
        DEGRADATION_MAINTAIN_FRAMERATE,
        /**
         * Lower the frame rate to keep the resolution.
         */
        DEGRADATION_MAINTAIN_QUALITY,
        /**
         * Lower both the frame rate and the resolution somewhat.
         */
        DEGRADATION_BALANCED
    }

    /**
     * Video frame rates.
     */
    public enum NERtcVideoFrameRate {
        /**
         * Keep the default frame rate.
         */
        FRAME_RATE_FPS_DEFAULT(0),
        FRAME_RATE_FPS_7(7),
        FRAME_RATE_FPS_10(10),
        FRAME_RATE_FPS_15(15),
        FRAME_RATE_FPS_24(24),
        FRAME_RATE_FPS_30(30);

        private final int value;

        NERtcVideoFrameRate(int value) {
            this.value = value;
        }

        /**
         * @return the frame rate in fps, 0 for the default
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * The video profile, see {@link com.netease.nertc.constant.NERtcVideoProfileType}.
     */
    public int videoProfile;

    /**
     * Encoding width in pixels.
     */
    public int width;

    /**
     * Encoding height in pixels.
     */
    public int height;

    /**
     * The crop mode, see {@link com.netease.nertc.constant.NERtcVideoCropMode}.
     */
    public int videoCropMode = NERtcVideoCropMode.kNERtcVideoCropModeDefault;

    /**
     * The camera type, see {@link com.netease.nertc.constant.NERtcCameraType}.
     */
    public int cameraType;

    /**
     * Start with the front camera.
     */
    public boolean frontCamera = true;

    /**
     * The format of frames the app captures itself, see
     * {@link com.netease.nertc.constant.NERtcVideoColorFormat}.
     */
    public int colorFormat = NERtcVideoColorFormat.NERtcVideoColorTexture;

    public NERtcDegradationPrefer degradationPrefer = NERtcDegradationPrefer.DEGRADATION_DEFAULT;
}
