/*
 * Contract for a frame source that is initialized with a helper, context and observer, then
 * started, reformatted or stopped, and disposed.
 */
package com.netease.lava.webrtc;

import android.content.Context;

public interface VideoCapturer {
   void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationcontext,
         CapturerObserver capturerobserver);

   void startCapture(int width, int heigth, int framerate);

   void stopCapture() throws InterruptedException;

   /**
    * Takes height before width, the reverse of startCapture.
    */
   void changeCaptureFormat(int heigth, int width, int framerate);

   void dispose();

   boolean isScreencast();
}
