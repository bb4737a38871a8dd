package com.netease.lava.nertc.sdk.video;

/**
 * Receives each captured video frame before it is encoded.
 */
public interface NERtcVideoCallback {

    /**
     * @param frame the captured frame; the callback may change its data, format and texture id
     * @return true to hand the changed frame back to the SDK, false to keep the original
     */
    boolean onVideoCallback(NERtcVideoFrame frame);
}
