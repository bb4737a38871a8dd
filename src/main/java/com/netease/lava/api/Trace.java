/*
 * Process-wide logging front end that sends messages either to a native trace or to
 * android.util.Log. CreateTrace and ReturnTrace keep a shared reference count under a lock. The
 * native trace starts on the first create and is disposed when the last holder returns it. The
 * i/e/d/w methods check that count on every call: while it is positive, messages go to the native
 * writers with tag and id; otherwise they go to Log and the id is dropped.
 */
package com.netease.lava.api;

import android.util.Log;

import com.netease.lava.api.model.RtcLogLevel;

import java.util.concurrent.locks.ReentrantLock;

public class Trace {

    /**
     * Number of CreateTrace calls not yet matched by ReturnTrace; it is changed only under lock
     * and is kept at zero or above.
     */
    private static int ref_count = 0;
    private static ReentrantLock lock = new ReentrantLock();

    public static void CreateTrace() {
        try {
            lock.lock();
            ref_count++;
            // Only the 0 to 1 step starts the native trace; later callers share it, e.g. three
            // creates give count 3 but a single create().
            if (ref_count == 1) {
                create();
            }
        } finally {
            lock.unlock();
        }
    }

    public static void ReturnTrace() {
        try {
            lock.lock();
            // Dispose only when the last holder returns, e.g. count 2 becomes 1 and the trace
            // stays; an unmatched call turns 0 into -1, which is reset to 0 below without calling
            // dispose.
            if (--ref_count == 0) {
                dispose();
            } else if (ref_count < 0) {
                ref_count = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    // native api
    /**
     * 创建全局的trace。
     */
    static native void create();

    /**
     * 停止全局的trace
     */
    static native void dispose();

    /**
     * 添加对应日志信息。
     * @param tag 日志标识
     * @param id 标识id，一般为0
     * @param msg	日志信息
     */
    public static void i(String tag, long id, String msg) {
        // With no live trace the id is ignored and the message goes to Log at the same severity.
        if (ref_count > 0) {
            info(tag, id, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, long id, String msg) {
        if (ref_count > 0) {
            error(tag, id, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, long id, String msg) {
        if (ref_count > 0) {
            debug(tag, id, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, long id, String msg) {
        if (ref_count > 0) {
            warn(tag, id, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    /**
     * Short forms pass id -1 to the full overload.
     */
    public static void i(String tag, String msg) {
        i(tag, -1, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, -1, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, -1, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, -1, msg);
    }

    static native void info(String tag, long id, String msg);

    static native void error(String tag, long id, String msg);

    static native void debug(String tag, long id, String msg);

    static native void warn(String tag, long id, String msg);

    static public native void setTraceFilter(int filter);

    /**
     * Maps an RtcLogLevel to a TraceLevel; INFO and DETAIL_INFO both become kTraceInfo, and any
     * unlisted level also falls back to kTraceInfo.
     */
    static public int	LavaLevelToTraceLevel(int level) {
        int ret = Trace.TraceLevel.kTraceInfo;
        switch (level) {
            case RtcLogLevel.FATAL:
                ret= Trace.TraceLevel.kTraceFatal;
                break;
            case RtcLogLevel.ERROR:
                ret= Trace.TraceLevel.kTraceError;
                break;
            case RtcLogLevel.WARNING:
                ret= Trace.TraceLevel.kTraceWarn;
                break;
            case RtcLogLevel.INFO:
                ret= Trace.TraceLevel.kTraceInfo;
                break;
            case RtcLogLevel.DETAIL_INFO:
                ret= Trace.TraceLevel.kTraceInfo;
                break;
            case RtcLogLevel.VERBOS:
                ret= Trace.TraceLevel.kTraceVerbose;
                break;
            case RtcLogLevel.DEBUG:
                ret= Trace.TraceLevel.kTraceDebug;
                break;
            default:
                break;
        }
        return ret;
    }


    /**
     * 全局保存日志到文件
     * @param file 日志文件路径
     * @param multi_thread 是否多线程写入
     */
    static public native void setTraceFile(String file, boolean multi_thread);

    /**
     * Severity codes returned by LavaLevelToTraceLevel, rising from kTraceNone (0) to kTraceFatal
     * (6).
     */
    public interface TraceLevel {
        int kTraceNone = 0x0000;    // no trace
        int kTraceVerbose = 0x0001;
        int kTraceDebug = 0x0002;
        int kTraceInfo = 0x0003;
        int kTraceWarn = 0x0004; // functional warnings
        int kTraceError = 0x0005; // functional errors
        int kTraceFatal = 0x0006; // fatal errors
    }

}
