/*
 * Links the crash catcher library to native code. setUp builds a catcher component from the app
 * context, SDK_TYPE, a single tag, a handler bound to the native handle and the log directory,
 * then registers it under SDK_TYPE; release unregisters that key. When the catcher reports a new
 * crash or crashes from earlier runs, the handler turns the files into absolute paths. It passes
 * those paths, with the md5 values and log directory, to native code.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.webrtc.Logging;
import com.netease.nertc.util.ContextUtils;
import com.netease.yunxin.catcher.sdk.YXCatcher;
import com.netease.yunxin.catcher.sdk.YXCatcherComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class NERtcCrashHandler implements YXCatcherComponent.CrashHandler {

  /**
   * setUp registers under this key and release removes it, so the two must use the same value.
   * PluginManager registers under "nrtc2", so this key differs, or one would replace the other.
   */
  private static final String SDK_TYPE = "nrtc2_native";
  private static final String TAG = "NERtcCrashHandler";

  private final long mNativeHandler;

  @CalledByNative
  private static void setUp(long nativeHandler, String sdkLogPath) {
    Logging.d(TAG, "setUp: ");

    List<String> tags = new ArrayList<>();
    tags.add("com.netease.lava.nertc");

    // The constructor is private and used only here, so the native handle given to setUp is the
    // one every crash callback passes on.
    YXCatcherComponent catcherComponent = new YXCatcherComponent.Builder(
            ContextUtils.getContext(), SDK_TYPE, tags,
            new NERtcCrashHandler(nativeHandler))
            .logDir(sdkLogPath)
            .build();

    YXCatcher.setup(SDK_TYPE, catcherComponent);
  }

  @CalledByNative
  private static void release() {
    Logging.d(TAG, "release: ");

    YXCatcher.release(SDK_TYPE);
  }

  private NERtcCrashHandler(long nativeHandler) {
    mNativeHandler = nativeHandler;
  }

  @Override
  public void onOldCrash(List<String> md5List, List<File> crashLogFiles, String sdkLogDir) {
    Logging.d(TAG, "onOldCrash: ");

    // Builds paths parallel to crashLogFiles, so index i of both names the same file; an empty
    // list yields an empty array.
    String[] crashLogFilePaths = new String[crashLogFiles.size()];
    for (int i = 0; i < crashLogFiles.size(); i++) {
      crashLogFilePaths[i] = crashLogFiles.get(i).getAbsolutePath();
    }

    // toArray(new String[0]) lets the list size the result; the md5 and path arrays travel as
    // separate arguments.
    nativeOnOldCrash(mNativeHandler, md5List.toArray(new String[0]), crashLogFilePaths, sdkLogDir);
  }

  @Override
  public void onCrash(String md5, File crashLogFile, String sdkLogDir) {
    Logging.d(TAG, "onCrash, md5:" + md5 + ", crashLogFile:" + crashLogFile + ", sdkLogDir:" + sdkLogDir);
    // crashLogFile must not be null, since getAbsolutePath is called on it.
    nativeOnCrash(mNativeHandler, md5, crashLogFile.getAbsolutePath(), sdkLogDir);
  }

  private native void nativeOnOldCrash(long nativeHandler,
                                       String[] md5List,
                                       String[] crashLogFilePaths,
                                       String sdkLogPath);

  private native void nativeOnCrash(long nativeHandler,
                                    String md5,
                                    String crashLogFilePath,
                                    String sdkLogPath);
}
