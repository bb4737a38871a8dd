/*
 * Engine stand-in (host side, not the product): Robolectric shadow of the natives of Trace, the
 * native library's log. While created, each line at or above the filter level is appended to the
 * file set with setTraceFile, or goes to logcat while no file is set. The filter is a
 * Trace.TraceLevel; kTraceNone writes nothing.
 */
package com.netease.lava.api;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Implements(Trace.class)
public class ShadowTrace {
    private static final Object LOCK = new Object();
    private static boolean created;
    private static int filter = Trace.TraceLevel.kTraceInfo;
    private static String file;
    private static Writer writer;

    @Implementation
    protected static void create() {
        synchronized (LOCK) {
            created = true;
        }
    }

    @Implementation
    protected static void dispose() {
        synchronized (LOCK) {
            created = false;
            closeFile();
            file = null;
        }
    }

    @Implementation
    protected static void setTraceFilter(int level) {
        synchronized (LOCK) {
            filter = level;
        }
    }

    /** Lines are appended; multi_thread makes no difference here, every write is locked. */
    @Implementation
    protected static void setTraceFile(String path, boolean multiThread) {
        synchronized (LOCK) {
            closeFile();
            file = path;
            if (path != null) {
                try {
                    writer = new FileWriter(path, true);
                } catch (IOException e) {
                    Log.e("Trace", "cannot open trace file " + path + ": " + e.getMessage());
                }
            }
        }
    }

    @Implementation
    protected static void info(String tag, long id, String msg) {
        write(Trace.TraceLevel.kTraceInfo, "I", tag, id, msg);
    }

    @Implementation
    protected static void error(String tag, long id, String msg) {
        write(Trace.TraceLevel.kTraceError, "E", tag, id, msg);
    }

    @Implementation
    protected static void debug(String tag, long id, String msg) {
        write(Trace.TraceLevel.kTraceDebug, "D", tag, id, msg);
    }

    @Implementation
    protected static void warn(String tag, long id, String msg) {
        write(Trace.TraceLevel.kTraceWarn, "W", tag, id, msg);
    }

    private static void write(int level, String letter, String tag, long id, String msg) {
        synchronized (LOCK) {
            if (!created || filter == Trace.TraceLevel.kTraceNone || level < filter) {
                return;
            }
            if (writer == null) {
                Log.println(logPriority(level), tag, msg);
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try {
                writer.write(time + " [" + letter + "][" + tag + "][" + id + "] " + msg + "\n");
                writer.flush();
            } catch (IOException e) {
                Log.e("Trace", "cannot write trace file " + file + ": " + e.getMessage());
            }
        }
    }

    private static int logPriority(int level) {
        switch (level) {
            case Trace.TraceLevel.kTraceError:
                return Log.ERROR;
            case Trace.TraceLevel.kTraceWarn:
                return Log.WARN;
            case Trace.TraceLevel.kTraceDebug:
                return Log.DEBUG;
            default:
                return Log.INFO;
        }
    }

    private static void closeFile() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // Nothing more is written to it.
            }
            writer = null;
        }
    }

    @Resetter
    public static void reset() {
        dispose();
        filter = Trace.TraceLevel.kTraceInfo;
    }
}
