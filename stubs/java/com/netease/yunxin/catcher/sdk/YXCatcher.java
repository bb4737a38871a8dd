// Stand-in for YXCatcher of the separate crash-catcher SDK (com.netease.yunxin.catcher.sdk), which
// is not in this tree: it registers components with the tree's own
// com.netease.yunxin.catcher.crash.CrashHandler and removes them by sdk type.
package com.netease.yunxin.catcher.sdk;

import com.netease.yunxin.catcher.crash.CrashHandler;

public class YXCatcher {

    public static void setup(String sdkType, YXCatcherComponent component) {
        CrashHandler.register(component);
    }

    public static void release(String sdkType) {
        CrashHandler.unregister(sdkType);
    }
}
