/*
 * Loads compatibility defaults from a local file and keeps a serialized cache beside it, named
 * after the info key with a "_config" suffix. The cache holds the source file's lastModified time
 * followed by the parsed map. When that time still matches, the cached map is used and the parser
 * is skipped; otherwise the file is parsed again and the cache is rewritten. In both paths only
 * the "default" section is registered, as non-gray config.
 */
package com.netease.lava.nertc.compat.info;

import android.os.SystemClock;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.StreamUtils;
import com.netease.lava.nertc.compat.parser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class FileCompatItem extends CompatItem {

    private static final String TAG = "Compat";
    private final String mFilePath;
    private final Parser mParser;
    private final String mInfoKey;

    FileCompatItem(String filePath, CompatInfo info) {
        super(info);
        this.mFilePath = filePath;
        this.mParser = info.parser;
        this.mInfoKey = info.key;
        // Called last, because prepareConfig reads the path, parser and key fields set above.
        prepareConfig();
    }


    @Override
    public void prepareConfig() {
        if (mParser == null) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: no parser!");
            return;
        }
        if (StringUtils.isBlank(mFilePath)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: file path is blank!");
            return;
        }
        final long firstTime = SystemClock.elapsedRealtime();
        final File file = new File(mFilePath);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: file error!");
            return;
        }
        // getParentFile() is null for a bare file name; new File(null, name) then resolves the
        // cache name relative to the working directory.
        final File parent = file.getParentFile();
        String cacheName = mInfoKey + "_config";
        final File configFile = new File(parent, cacheName);
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
            try {
                ois = new ObjectInputStream(new FileInputStream(configFile));
                // The first value must be read as a long, because that is how it is written below,
                // before the map.
                long lastModified = ois.readLong();
                // When the times differ, the try block ends without returning, so the file is
                // parsed again below. Example: editing the source file changes its lastModified,
                // which no longer matches the cached value.
                if (file.lastModified() == lastModified) {
                    @SuppressWarnings("unchecked")
                    final Map<String, Object> collection = (Map<String, Object>) ois.readObject();
                    if (collection != null) {
                        final Map<String, Object> map = (Map<String, Object>) collection.get(TAG_DEFAULT);
                        if (map != null) {
                            notifyConfigChange(map, false);
                        }
                    }
                    Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + (SystemClock.elapsedRealtime() - firstTime) + " ms");
                    return;
                }
            } catch (IOException | ClassNotFoundException ex) {
                // remove cache file
                configFile.delete();
                Trace.e(TAG, "prepare " + mInfoKey + " config from cache error: exception " + ex.getMessage());
            } finally {
                StreamUtils.closeQuietly(ois);
            }
        }
        try {
            final Map<String, Object> collection = mParser.parse(mFilePath);
            if (collection != null) {
                // Only the "default" section of the parsed result is registered; the other
                // sections are still written to the cache.
                Map<String, Object> map = (Map<String, Object>) collection.get(TAG_DEFAULT);
                if (map != null) {
                    notifyConfigChange(map, false);
                }
            }
            // The old cache is removed before a fresh one is written with the current
            // lastModified, so the next load can reuse it.
            if (configFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                configFile.delete();
            }
            oos = new ObjectOutputStream(new FileOutputStream(configFile));
            oos.writeLong(file.lastModified());
            oos.writeObject(collection);
            oos.flush();
            Trace.i(TAG, "prepare " + mInfoKey + " config from file used " + (SystemClock.elapsedRealtime() - firstTime) + " ms");
        } catch (IOException e) {
            Trace.e(TAG, "prepare " + mInfoKey + " config from file error: " + e.getMessage());
        } finally {
            StreamUtils.closeQuietly(oos);
        }
    }
}
