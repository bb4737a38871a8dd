package com.netease.lava.webrtc;

/**
 * Each retain() must be paired with exactly one release().
 */
public interface RefCounted {
   // Increases ref count by one.
   void retain();

   // Decreases ref count by one. When the ref count reaches zero, resources related to the object
   // will be freed.
   void release();
}
