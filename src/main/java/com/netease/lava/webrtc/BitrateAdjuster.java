/*
 * Callers set targets, report each encoded frame's size, then read adjusted values.
 */
package com.netease.lava.webrtc;

interface BitrateAdjuster {
   void setTargets(int targetBitrateBps, int targetFps);
   void reportEncodedFrame(int size);
   int getAdjustedBitrateBps();
   int getCodecConfigFramerate();
}
