/*
 * Turns a tap at screen pixel (x, y) into focus and metering rectangles in the camera's
 * -1000..1000 area space, applies them in macro focus mode and starts an autofocus.
 * calculateTapArea also stores a screen-space square in mCurrentRect. The autofocus callback hands
 * that square to the registered callback, or null on failure, then returns to continuous-video
 * focus. focusArea sets mIsFocus and mSetParam for that callback to read. setCamera must be called
 * first, and after destory focusArea returns at once.
 */
package com.netease.lava.webrtc;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AreaFocus {
   private String TAG = "AreaFocus";
   @Nullable
   private Camera mCamera;
   @Nullable
   private Camera.AutoFocusCallback mAutoFocusCallback;
   @Nullable
   private Context mContext;
   @Nullable
   private CameraVideoCapturer.AreaFocusCallback mCallback;
   /**
    * Picks whether the pending autofocus result goes to focusArea or to exposureArea.
    */
   private boolean mIsFocus = true;
   private Rect mCurrentRect;
   /**
    * False when the last setParameters threw, so the next autofocus reports failure.
    */
   private boolean mSetParam = true;
   AreaFocus(Context context) {
      mContext = context;
      mAutoFocusCallback = new Camera.AutoFocusCallback() {
         @Override
         public void onAutoFocus(boolean success, Camera camera) {
            // A reported success still counts as failure if setParameters was rejected, and null
            // is then reported instead of the rectangle.
            success = success && mSetParam;

            Logging.d(TAG, "Camera AreaFocus success:" + success + " Rect: " +mCurrentRect);
            if (mCallback != null) {
               if (mIsFocus) {
                  mCallback.focusArea(success ? mCurrentRect : null);
               } else {
                  mCallback.exposureArea(success ? mCurrentRect : null);
               }
            }
            // Then the one-shot focus is cancelled and the mode goes back to continuous video
            // where supported; errors here are only logged.
            try {
               camera.cancelAutoFocus();
               camera.autoFocus(null);
               Camera.Parameters parameters = camera.getParameters();
               List<String> focusModes = parameters.getSupportedFocusModes();
               if (focusModes != null && focusModes
                     .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                  parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                  Logging.d(TAG, "set " + "focus mode " + Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
               }
               camera.setParameters(parameters);
            } catch (Exception e) {
               Logging.e(TAG,
                     "Camera AreaFocus reset FOCUS_MODE_CONTINUOUS_VIDEO failed:" + e.getMessage());
            }
         }
      };
   }
   void setCamera(Camera camera) {
      this.mCamera = camera;
   }
   void setFocusCallback(final CameraVideoCapturer.AreaFocusCallback callback) {
      this.mCallback = callback;
   }
   void destory() {
      mContext = null;
      mCamera = null;
      mAutoFocusCallback = null;
      mCallback = null;
   }
   void focusArea(float x, float y, int focusAreaSize, boolean onlyMetering) {
      if (mCamera == null || mAutoFocusCallback == null)
         return;
      try {
         // The metering square is 1.5 times the focus square, e.g. 300 camera units for a
         // focusAreaSize of 200.
         Rect meteringRect = calculateTapArea(x, y, 1.5f, focusAreaSize);
         Camera.Parameters parameters = mCamera.getParameters();
         mCamera.cancelAutoFocus();
         Rect focusRect = calculateTapArea(x, y, 1.f, focusAreaSize);

         parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
         if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusList = new ArrayList<>();
            Camera.Area focusArea = new Camera.Area(focusRect, 800);
            focusList.add(focusArea);
            parameters.setFocusAreas(focusList);
         }

         if (parameters.getMaxNumMeteringAreas() > 0 && onlyMetering) {
            List<Camera.Area> meteringList = new ArrayList<>();
            Camera.Area meteringArea = new Camera.Area(meteringRect, 800);
            meteringList.add(meteringArea);
            parameters.setMeteringAreas(meteringList);
         }
         try {
            // Set before setParameters so the callback sees this request's outcome; autofocus
            // still starts below even if the update was rejected.
            mSetParam = true;
            mIsFocus = !onlyMetering;
            mCamera.setParameters(parameters);
         } catch (Exception e) {
            mSetParam = false;
            Logging.e(TAG, "focusArea failed: " + e.getMessage());
         }
         mCamera.autoFocus(mAutoFocusCallback);
      } catch (Exception e) {
         Logging.w(TAG, "Camera AreaFocus failed:" + e.getMessage());
      }
   }
   /**
    * Falls back to ROTATION_0 (value 0) when there is no context.
    */
   private int getRotation() {
      if (mContext == null) {
         return 0;
      }
      WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
      return wm.getDefaultDisplay().getRotation();
   }
   /**
    * Returns a square of side focusAreaSize * coefficient in camera units, or null without a
    * context. At ROTATION_0 on a 1080x1920 screen with side 300, a tap at (540, 960) gives center
    * (0, 0) and rect (-150, -150, 150, 150). A tap at x = 1080 gives centerY 1000, so top is 850
    * and bottom is cut from 1150 to 1000.
    */
   @Nullable
   private Rect calculateTapArea(float x, float y, float coefficient, int focusAreaSize) {
      if (mContext == null) {
         return null;
      }
      int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
      int centerX = 0;
      int centerY = 0;
      int rotation = getRotation();
      WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
      int screenWidth = wm.getDefaultDisplay().getWidth();
      int screenHeight = wm.getDefaultDisplay().getHeight();
      mCurrentRect = new Rect(Math.round(x - focusAreaSize / 2), Math.round(y - focusAreaSize / 2),
            Math.round(x + focusAreaSize / 2), Math.round(y + focusAreaSize / 2));
      // Camera coordinates are rotated against the screen: screen x maps to camera y and vice versa.
      switch (rotation) {
         case Surface.ROTATION_0:
         case Surface.ROTATION_180:
            centerY = (int) ((x / screenWidth) * 2000 - 1000);
            centerX = (int) ((y / screenHeight) * 2000 - 1000);
            break;
         // ROTATION_90 mirrors both axes; ROTATION_270 mirrors only the one fed by screen x.
         case Surface.ROTATION_90:
            centerY = (int) ((-x / screenWidth) * 2000 + 1000);
            centerX = (int) ((-y / screenHeight) * 2000 + 1000);
            break;
         case Surface.ROTATION_270:
            centerY = (int) ((-x / screenWidth) * 2000 + 1000);
            centerX = (int) ((y / screenHeight) * 2000 - 1000);
            break;
         // An unknown rotation leaves the center at (0, 0), the middle of the frame.
         default:
            break;
      }
      // Only left and top are clamped; right and bottom are capped separately, so a square at an
      // edge shrinks instead of shifting.
      int left = clamp(centerX - areaSize / 2, -1000, 1000);
      int top = clamp(centerY - areaSize / 2, -1000, 1000);
      float right = left + areaSize;
      if (right > 1000) {
         right = 1000;
      }
      if (right < -1000) {
         right = -1000;
      }
      float bottom = top + areaSize;
      if (bottom > 1000) {
         bottom = 1000;
      }
      if (bottom < -1000) {
         bottom = -1000;
      }
      RectF rect =
            new RectF(/*left，top，right，bottom*/ left, top, right, bottom);
      return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right),
            Math.round(rect.bottom));
   }
   private int clamp(int x, int min, int max) {
      if (x > max) {
         return max;
      }
      if (x < min) {
         return min;
      }
      return x;
   }
}
