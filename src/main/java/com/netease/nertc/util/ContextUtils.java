/*
 * Holds the process-wide application context that the other helpers and native code read. On each
 * set it also passes the same application context to the webrtc ContextUtils.
 */
package com.netease.nertc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class ContextUtils {
  private static final String TAG = "ContextUtils";
  @SuppressLint("StaticFieldLeak")
  private static volatile Context gContext = null;

  @CalledByNative
  public static Context getContext() {
    return gContext;
  }

  @CalledByNative
  public static void setContext(Context context) {
    Log.i(TAG, "setContext: " + context);
    if (context == null) {
      throw new IllegalArgumentException("context is null");
    }
    // The application context is stored instead of the caller's context, so the static field never
    // holds an activity. Because the field is volatile, native threads calling getContext see the
    // new value.
    gContext = context.getApplicationContext();
    Log.i(TAG, "application context: " + gContext);

    com.netease.lava.webrtc.ContextUtils.initialize(context.getApplicationContext());
  }
}
