/*
 * Loads compatibility config for one key from a URL and keeps a local serialized cache.
 * prepareConfig first registers whatever is cached: the defaults, and the "extra" section as
 * gray-released when its conditions hold. It then decides whether to refresh, which happens when
 * the cache is older than the interval, carries a version other than 2001, holds gray data, or the
 * device name differs from the one stored in shared preferences. A refresh downloads on a new
 * thread, sends the cached ETag for a conditional request and rewrites the cache. The downloaded
 * data is registered only by a later prepareConfig; with sync set, the caller waits up to
 * WAIT_TIME and, after a successful download, runs prepareConfig once more.
 */
package com.netease.lava.nertc.compat.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.device.StreamUtils;
import com.netease.lava.nertc.compat.parser.Parser;
import com.netease.lava.nertc.impl.GlobalRef;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RemoteCompatItem extends CompatItem {

    private static final String TAG = "Compat";
    private final String mUrl;
    private final String mCachePath;
    private final long mRefreshIntervalMs;
    private final Parser mParser;
    private final String mInfoKey;
    private SharedPreferences mSharedPreferences;
    private String mDevice;
    private boolean mSync;
    /**
     * Monitor shared by the caller and the download thread for wait and notify.
     */
    private final Object mLock = new Object();
    private final long WAIT_TIME = 2000;
    /**
     * Set by the download thread after an HTTP 200 and read by the waiting caller to decide
     * whether to re-run prepareConfig.
     */
    private boolean mRequestSuccess;
    private final String DEVICE_NAME = "device_name";
    /**
     * Caps the re-run after a sync download at one, so the recursive prepareConfig cannot start an
     * endless chain of downloads.
     */
    private int mReprepareConfigCount = 0;

    RemoteCompatItem(String url, String cachePath, long refreshIntervalMs, CompatInfo info, String device, boolean sync) {
        super(info);
        this.mUrl = url;
        this.mCachePath = cachePath;
        this.mRefreshIntervalMs = refreshIntervalMs;
        this.mParser = info.parser;
        this.mInfoKey = info.key;
        this.mDevice = device;
        this.mSync = sync;
        // Without an application context the preferences stay null, and both the device-change
        // check and saving the device name are skipped.
        if (GlobalRef.applicationContext != null) {
            this.mSharedPreferences = GlobalRef.applicationContext.getSharedPreferences("NERTC_SDK_DEVICE", Context.MODE_PRIVATE);
        }
        prepareConfig();
    }

    @Override
    public void prepareConfig() {
        if (mParser == null) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: no parser!");
            return;
        }
        if (StringUtils.isBlank(mUrl)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: url is blank!");
            return;
        }
        if (StringUtils.isBlank(mCachePath)) {
            Trace.e(TAG, "prepare " + mInfoKey + " config error: cache path is blank!");
            return;
        }
        //check cache
        final File configFile = new File(mCachePath, mInfoKey + "_config");
        // With no usable cache these stay 0. The age then equals the current time, which exceeds
        // any ordinary interval, and version 0 differs from 2001, so a refresh always follows.
        long lastModifyMs = 0;
        int lastVersionCode = 0;
        String eTag = null;
        boolean grayReleased = false;
        if (configFile.exists() && configFile.isFile() && configFile.canRead()) {
            ObjectInputStream ois = null;
            try {
                final long start = System.currentTimeMillis();
                ois = new ObjectInputStream(new FileInputStream(configFile));
                // The read order, an int, a UTF string and then an object, must match the write
                // order used by the download thread.
                lastVersionCode = ois.readInt();
                eTag = ois.readUTF();
                @SuppressWarnings("unchecked")
                final Map<String, Object> configCollection = (Map<String, Object>) ois.readObject();
                if (configCollection != null) {
                    final Map<String, Object> defaultMap = (Map<String, Object>) configCollection.get(TAG_DEFAULT);
                    if (defaultMap != null) {
                        notifyConfigChange(defaultMap, false);
                    }

                    final Map<String, Object> grayReleasedMap = (Map<String, Object>) configCollection.get(TAG_EXTRA);
                    // Extras are registered as gray-released only when they are non-empty, the
                    // cache version is 2001 and the key is exactly "official".
                    if (grayReleasedMap != null && !grayReleasedMap.isEmpty() && lastVersionCode == 2001
                            && mInfoKey.equals("official")) {
                        grayReleased = true;
                        notifyConfigChange(grayReleasedMap, true);
                    }
                }
                // The age is measured from the file's modification time, which a 304 response
                // later moves forward.
                lastModifyMs = configFile.lastModified();
                Trace.i(TAG, "prepare " + mInfoKey + " config from cache used " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception ex) {
                Trace.e(TAG, "prepare " + mInfoKey + " config from cache error:" + ex.getMessage());
                //when exception occurs, remove cache file
                configFile.delete();
            } finally {
                StreamUtils.closeQuietly(ois);
            }
        }
        // Example: with an interval of 3,600,000 ms and a cache modified 1,000,000 ms ago, last is
        // 1,000,000, which does not exceed the interval, so age alone does not force a refresh.
        final long last = System.currentTimeMillis() - lastModifyMs;

        boolean needRefresh = last > mRefreshIntervalMs || (lastVersionCode != 2001) || grayReleased /* so if cache contains gray release data */;
        if (!needRefresh) {
            if (mSharedPreferences != null) {
                // A device name never saved reads as "". Any non-empty mDevice then differs from
                // it and forces a refresh; a null mDevice also differs, because "".equals(null) is
                // false.
                String preDevice = mSharedPreferences.getString(DEVICE_NAME, "");
                if (!preDevice.equals(mDevice)) {
                    Trace.i(TAG, mInfoKey + " compat device changed so refresh pre device : " + preDevice + "   current: " + mDevice);
                    needRefresh = true;
                }
            }
        }

        Trace.i(TAG, mInfoKey + " compat need refresh : " + needRefresh
                + " (interval=" + last + ", lastVer=" + lastVersionCode
                + ", currentVer=" + 2001 + ", gray=" + grayReleased + ")");
        if (needRefresh) {
            final String finalETag = eTag;
            // The thread starts while the caller holds mLock. It cannot enter its own synchronized
            // block to notify until the caller releases the lock inside wait, so the notify cannot
            // be lost before waiting begins.
            synchronized (mLock) {
                new Thread(() -> {
                    ObjectOutputStream oos = null;
                    try {
                        URL url = new URL(mUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        if (StringUtils.isNotEmpty(finalETag)) {
                            // With a cached ETag the server can answer 304 instead of sending the
                            // body again.
                            conn.setRequestProperty("If-None-Match", finalETag);
                            Trace.i(TAG, "request new " + mInfoKey + " compat from server(" + finalETag + ")");
                        }
                        int code = conn.getResponseCode();
                        if (code == 200) {
                            Trace.i(TAG, "parse server compat response.....");
                            final Map<String, Object> collection = mParser.parse(conn.getInputStream());
                            final String responseETag = conn.getHeaderField("ETag");
                            conn.disconnect();
                            if (!collection.isEmpty()) {
                                if (configFile.exists()) {
                                    if (!configFile.delete()) {
                                        Trace.e(TAG, "prepare " + mInfoKey + " config from server: delete old config error");
                                    }
                                }
                                oos = new ObjectOutputStream(new FileOutputStream(configFile));
                                oos.writeInt(2001);
                                // A missing ETag is stored as "", so it reads back as "" and the
                                // next request skips the If-None-Match header.
                                oos.writeUTF(responseETag == null ? "" : responseETag);
                                oos.writeObject(collection);
                                oos.flush();
                                if (mSharedPreferences != null) {
                                    // Only a non-empty device name is saved; otherwise the stored
                                    // name stays as it was.
                                    if (!TextUtils.isEmpty(mDevice)) {
                                        SharedPreferences.Editor edit = mSharedPreferences.edit();
                                        edit.putString(DEVICE_NAME, mDevice);
                                        edit.apply();
                                    }
                                }
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server: updated(" + responseETag + ")");
                            } else {
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server: flush error");
                            }
                            mRequestSuccess = true;
                        } else if (code == 304) {
                            // Moves the cache's modification time to now, so the age check passes
                            // on later calls. mRequestSuccess stays false, so no re-run follows.
                            configFile.setLastModified(System.currentTimeMillis());
                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: unmodified");
                        } else {
                            Trace.i(TAG, "prepare " + mInfoKey + " config from server: http error code " + code);
                        }
                    } catch (Exception ex) {
                        Trace.e(TAG, "prepare " + mInfoKey + " config from server: " + ex.getMessage());
                    } finally {
                        StreamUtils.closeQuietly(oos);
                        // Notifies from finally, so a failed or non-200 request also wakes a sync
                        // caller early, not only a successful one.
                        if (mSync) {
                            synchronized (mLock) {
                                Trace.i(TAG, "prepare " + mInfoKey + " config from server notify ");
                                mLock.notify();
                            }
                        }
                    }
                }).start();

                if (mSync) {
                    //阻塞等待
                    try {
                        Trace.i(TAG, "prepare " + mInfoKey + " config from server wait: " + WAIT_TIME + " ms");
                        // wait releases mLock and returns on notify or after 2000 ms, whichever
                        // comes first. A download that finishes after the timeout therefore leaves
                        // mRequestSuccess false at the check below, so no re-run happens.
                        mLock.wait(WAIT_TIME);
                        if (mRequestSuccess && mReprepareConfigCount < 1) {
                            mReprepareConfigCount++;
                            // The recursive call still holds mLock, which is reentrant. It reads
                            // the newly written cache and registers its data; it may start another
                            // download if the refresh conditions still hold, but the counter stops
                            // a second re-run.
                            prepareConfig();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Trace.i(TAG, "onCached");
        }

    }
}
