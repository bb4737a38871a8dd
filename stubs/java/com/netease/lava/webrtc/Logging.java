/*
 * Stand-in for the WebRTC Java layer's Logging class (package com.netease.lava.webrtc of the media
 * library). Lines at or above the severity set by enableLogToDebugOutput go to android.util.Log;
 * when a Loggable is injected, lines at or above its minimum severity go to it instead.
 */
package com.netease.lava.webrtc;

import android.util.Log;

public class Logging {
    // Ordered from the most to the least verbose; a line passes when its ordinal is at least the
    // threshold's. LS_NONE passes nothing.
    public enum Severity {
        LS_SENSITIVE,
        LS_VERBOSE,
        LS_DETAIL_INFO,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    public interface Loggable {
        void onLogMessage(String message, Severity severity, String tag);
    }

    private static volatile Severity sDebugOutputSeverity = Severity.LS_INFO;
    private static volatile Loggable sLoggable;
    private static volatile Severity sLoggableSeverity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity severity) {
        sDebugOutputSeverity = severity;
    }

    public static synchronized void injectLoggable(Loggable loggable, Severity minSeverity) {
        sLoggableSeverity = minSeverity;
        sLoggable = loggable;
    }

    public static synchronized void deleteInjectedLoggable() {
        sLoggable = null;
    }

    public static void v(String tag, String message) {
        log(Severity.LS_VERBOSE, tag, message);
    }

    public static void d(String tag, String message) {
        log(Severity.LS_DETAIL_INFO, tag, message);
    }

    public static void i(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    private static void log(Severity severity, String tag, String message) {
        Loggable loggable = sLoggable;
        if (loggable != null) {
            if (passes(severity, sLoggableSeverity)) {
                loggable.onLogMessage(message, severity, tag);
            }
            return;
        }
        if (!passes(severity, sDebugOutputSeverity)) {
            return;
        }
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, message);
                break;
            case LS_WARNING:
                Log.w(tag, message);
                break;
            case LS_INFO:
                Log.i(tag, message);
                break;
            case LS_DETAIL_INFO:
                Log.d(tag, message);
                break;
            default:
                Log.v(tag, message);
                break;
        }
    }

    private static boolean passes(Severity severity, Severity threshold) {
        return threshold != Severity.LS_NONE && severity.ordinal() >= threshold.ordinal();
    }
}
