package com.netease.lava.nertc.sdk;

import com.netease.nertc.constant.NERtcLogLevel;

/**
 * The optional configuration of the SDK, passed to
 * {@link NERtc#init(android.content.Context, String, NERtcCallback, NERtcOption)}.
 * It must not be null.
 */
public class NERtcOption {

    /**
     * Log level, one of {@link NERtcLogLevel}: 0 (fatal) to 6 (debug) also set the severity of the
     * debug output; any other value turns the debug output off. Logs of all levels are written by
     * default.
     */
    public int logLevel = NERtcLogLevel.kNERtcLogLevelDebug;

    /**
     * Directory of the SDK's log files. Null leaves the choice to the SDK.
     */
    public String logDir;

    /**
     * The EGL context to share with the SDK's renderers and encoders: an
     * {@link android.opengl.EGLContext}, a {@link javax.microedition.khronos.egl.EGLContext} or a
     * {@link com.netease.lava.webrtc.EglBase}. Any other object counts as none.
     */
    public Object eglContext;
}
