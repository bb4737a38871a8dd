/*
 * Holds process-wide values shared by the engine: the application context set by init, plus audio
 * profile and plug-in flags.
 */
package com.netease.lava.impl;

import android.annotation.SuppressLint;
import android.content.Context;

public class GlobalRef {
    public static volatile int audioProfile = 0;

    @SuppressLint("StaticFieldLeak")
    public static Context applicationContext;

    public static volatile int plugInFlag = 0;

    public static void init(Context context){
        applicationContext = context.getApplicationContext();
    }
}
