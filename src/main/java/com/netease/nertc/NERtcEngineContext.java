/*
 * Settings passed to NERtcEngine.initialize; native code pulls each one through a getter.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcEngineContext {

  public String appKey;
  public NERtcEngineEventHandler eventHandler;
  public String logDirPath;
  public int logLevel;
  /**
   * Typed as Object, so the class fixes no EGL context type; like the other fields, it stays null
   * until the caller sets it.
   */
  public Object eglContext;

  @CalledByNative
  private String getAppKey() {
    return appKey;
  }

  @CalledByNative
  private NERtcEngineEventHandler getEventHandler() {
    return eventHandler;
  }

  @CalledByNative
  private String getLogDirPath() {
    return logDirPath;
  }

  @CalledByNative
  private int getLogLevel() {
    return logLevel;
  }

  @CalledByNative
  public Object getEglContext() {
    return eglContext;
  }

}
