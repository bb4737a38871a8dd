// Stand-in for CatcherLog of the separate crash-catcher SDK (com.netease.yunxin.catcher.crash),
// which is not in this tree: its log, written to android.util.Log.
package com.netease.yunxin.catcher.crash;

import android.util.Log;

public class CatcherLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
