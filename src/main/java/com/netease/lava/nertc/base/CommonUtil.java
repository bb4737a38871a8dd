package com.netease.lava.nertc.base;

import java.io.File;
import java.util.List;

/**
 * Common util class.
 */
public class CommonUtil {
    /**
     * Delete files.
     *
     * @param filePaths will be deleted files.
     */
    public static void deleteFiles(List<String> filePaths) {
        // Null or empty lists are a no-op.
        if (filePaths == null || filePaths.isEmpty()) {
            return;
        }
        for (String filepath : filePaths) {
            deleteFile(new File(filepath));
        }
    }

    /**
     * Delete file.
     *
     * @param file will be deleted file.
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }

        // A directory with entries has its contents deleted recursively and then itself; empty
        // directories and files are deleted directly.
        if (!file.isFile() && file.list().length != 0) {
            String[] fileslist = file.list();
            for (String name : fileslist) {
                deleteFile(new File(file, name));
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * Builds a directory name from an app key: the first fifth of the key plus a hash suffix.
     * Returns null for a null or blank key.
     */
    public static String getAppKeyFileName(String appKey) {
        if (appKey == null || appKey.trim().length() == 0) {
            return null;
        }
        // A 10-character key gives a 2-character prefix; keys shorter than 5 characters give no
        // prefix.
        int part = appKey.length() / 5;
        // Dividing by 3 before abs keeps the result non-negative even for Integer.MIN_VALUE.
        return appKey.substring(0, part) + "_" + Math.abs(appKey.hashCode() / 3);
    }
}
