package com.netease.lava.base.util;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtil {

    /**
     * Creates the missing parent directories of a file, so that the file itself can be opened for
     * writing afterwards. The file is not created. With a null dir, path is the whole path;
     * otherwise path is relative to dir. Returns true when the parent directory exists afterwards.
     */
    public static boolean createFilePath(String dir, String path) {
        if (path == null) {
            return false;
        }
        File file = dir == null ? new File(path) : new File(dir, path);
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent == null) {
            return true;
        }
        return parent.isDirectory() || parent.mkdirs();
    }
}
