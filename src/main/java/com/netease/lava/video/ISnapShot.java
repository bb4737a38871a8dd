package com.netease.lava.video;

import java.nio.ByteBuffer;

/**
 * One-shot snapshot of a rendered frame, handed over as NV21 pixels with the frame's size and
 * rotation.
 */
public interface ISnapShot {
    void onSnapShot(ByteBuffer nv21, int width, int height, int rotation);
}
