/*
 * Stand-in for the WebRTC Java layer's ContextUtils (media library, package
 * com.netease.lava.webrtc), the holder of the application context. It is joined to the project's
 * own holder: it extends com.netease.nertc.util.ContextUtils and keeps the context there, so
 * both names give the same context.
 */
package com.netease.lava.webrtc;

import android.content.Context;

public class ContextUtils extends com.netease.nertc.util.ContextUtils {
    // The first context given through either name is kept; setContext calls back here once it
    // holds one.
    public static void initialize(Context applicationContext) {
        if (getContext() == null) {
            setContext(applicationContext);
        }
    }

    public static Context getApplicationContext() {
        return getContext();
    }
}
