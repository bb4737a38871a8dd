/*
 * Builds the text files for crash reports. writeLogFile writes a base file with device facts, root
 * state, battery, free RAM and disk, the current time and a stack trace. prependHeader copies such
 * a file to a new path and writes an optional key-value header above the copied lines.
 * stackTraceToString produces the trace text that writeLogFile takes. The class keeps no state,
 * and each call opens and closes its own streams through CatcherUtils.close.
 */
package com.netease.yunxin.catcher.crash;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CrashFileWriter {
    /**
     * Returns null if any step throws, so callers must handle null. An existing file with the same
     * name is replaced, not extended.
     */
    public static File writeLogFile(
            String logDir, String stackTrace, String fileName, Context context) {
        BufferedWriter writer = null;
        File logFile = null;
        // The time is read once per call, in the device's default time zone, and fills the "time :
        // " header line.
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = fmt.format(new Date());
        try {
            logFile = new File(logDir, fileName);
            File dir = logFile.getParentFile();
            // Creates logDir when it is missing. The result of mkdirs is not checked, so if it
            // fails, createNewFile throws an IOException and the method returns null.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (logFile.exists()) logFile.delete();
            logFile.createNewFile();
            // Append mode writes after the current content, which is empty because the file was
            // just recreated.
            writer = new BufferedWriter(new FileWriter(logFile, true));
            String baseHeader = buildBaseHeader(time, stackTrace, context);
            writer.append(baseHeader);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure, after the return value has been chosen.
            CatcherUtils.close(writer);
        }
        return logFile;
    }

    /**
     * Returns null only when oldFile is null or absent. An IOException during the copy is printed
     * and newFile is still returned, so the returned file may hold only part of the content.
     */
    public static File prependHeader(
            File oldFile, String logDir, HashMap<String, String> extHeader, String fileName) {
        if (oldFile == null || !oldFile.exists()) return null;
        File newFile = new File(logDir, fileName);
        // A file already at the target path is removed first. Otherwise the parent directory is
        // created so that the FileWriter below can open the path.
        if (newFile.exists()) {
            newFile.delete();
        } else {
            File dir = newFile.getParentFile();
            dir.mkdirs();
        }

        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            reader = new BufferedReader(new FileReader(oldFile));
            writer = new BufferedWriter(new FileWriter(newFile));
            String extHeaderStr = buildExtraHeader(extHeader);
            writer.write(extHeaderStr);
            String line;
            // readLine strips each line ending and newLine writes the platform separator, so every
            // copied line ends with that separator, including the last one.
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.newLine();
            }
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CatcherUtils.close(writer);
            CatcherUtils.close(reader);
        }

        return newFile;
    }

    /**
     * Returns an empty string if printing the trace throws.
     */
    public static String stackTraceToString(Throwable e) {
        String stackTraceString = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            // The standard trace of e already lists its "Caused by" chain. This loop then appends
            // each cause's own full trace after it, in chain order.
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            stackTraceString = sw.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Both writers hold only memory. They are closed whether or not printing succeeded.
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        return stackTraceString;
    }

    private static String buildBaseHeader(String time, String stackTrace, Context context) {
        // LinkedHashMap keeps the lines in insertion order. Each key carries its own " : "
        // separator, so a line reads, for example, "model : " followed by the model name.
        Map<String, String> baseHeader = new LinkedHashMap<>();
        baseHeader.put("manufacturer : ", Build.MANUFACTURER);
        baseHeader.put("board : ", Build.BOARD);
        baseHeader.put("model : ", Build.MODEL);
        baseHeader.put("version : ", String.valueOf(Build.VERSION.SDK_INT));
        baseHeader.put("display : ", Build.DISPLAY);
        baseHeader.put("rooted : ", CatcherUtils.isRooted() ? "yes" : "no");
        baseHeader.put("battery : ", CatcherUtils.getBatteryInfo(context));
        baseHeader.put("ram avail : ", CatcherUtils.getRamAvail(context));
        baseHeader.put("disk avail : ", CatcherUtils.getDiskAvail());
        baseHeader.put("time : ", time);

        String line = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        builder.append("************************* base header *************************").append(line);
        for (Map.Entry<String, String> item : baseHeader.entrySet()) {
            builder.append(item.getKey()).append(item.getValue()).append(line);
        }
        // Blank lines separate the device section, the "trace info" banner, the trace itself and
        // the content that prependHeader later copies below its header.
        builder.append(line);
        builder.append(line)
                .append("************************* trace info *************************")
                .append(line);
        builder.append(stackTrace).append(line);
        builder.append(line).append(line);
        return builder.toString();
    }

    private static String buildExtraHeader(HashMap<String, String> extHeader) {
        // Returns an empty string when there are no entries, so the copied file starts directly
        // with the base header.
        if (extHeader == null || extHeader.isEmpty()) return "";
        String line = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        builder.append("************************* extra header *************************").append(line);
        // HashMap has no fixed iteration order, so these lines can appear in any order. Unlike the
        // base header, the " : " separator is added here.
        for (Map.Entry<String, String> entry : extHeader.entrySet()) {
            builder.append(entry.getKey())
                    .append(" : ")
                    .append(entry.getValue())
                    .append(line);
        }
        builder.append(line);
        return builder.toString();
    }
}
