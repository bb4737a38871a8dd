/*
 * Holds one source's compatibility values, looked up by string key. Subclasses gather values in
 * prepareConfig and pass them to notifyConfigChange, which files them either as defaults or as
 * gray-released extras. Nothing becomes visible to adapt or contains until reload rebuilds the
 * current map from the defaults, optionally overlaid with the extras. load can then lift a nested
 * map, stored under one key, to the top level after the parser verifies it.
 */
package com.netease.lava.nertc.compat.info;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.base.CollectionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @hide
 */
public abstract class CompatItem implements Comparable {

    public static final String TAG_DEFAULT = "default";
    public static final String TAG_EXTRA = "extra";

    private final CompatInfo mInfo;
    /**
     * This is the only map that adapt, contains and print read. ConcurrentHashMap rejects null
     * keys and values, so stored configs must not carry null values.
     */
    private final Map<String, Object> mCurrentConfig = new ConcurrentHashMap<>();
    private final Map<String, Object> mDefaultConfigs = new ConcurrentHashMap<>();
    private final Map<String, Object> mGrayReleasedConfigs = new ConcurrentHashMap<>();

    /**
     * Package-private, so only classes in this package can subclass it, and a null info fails at
     * construction time.
     */
    CompatItem(CompatInfo info) {
        mInfo = info;
        if (mInfo == null) {
            throw new NullPointerException("Illegal compat with null compat info");
        }
    }

    public CompatInfo getInfo() {
        return mInfo;
    }

    public Object adapt(String key) {
        // An empty or null key returns null without a lookup; ConcurrentHashMap.get(null) would
        // throw.
        if (StringUtils.isNotEmpty(key)) {
            return mCurrentConfig.get(key);
        }
        return null;
    }

    public boolean contains(String key) {
        return StringUtils.isNotEmpty(key) && mCurrentConfig.containsKey(key);
    }

    /**
     * <b>Note:</b> This method is used for Log ONLY.
     *
     * @return str
     */
    public String print() {
        return CollectionUtils.mapToString(mCurrentConfig, "=", "\n");
    }

    public void reload(boolean grayReleased) {
        // Clearing first means keys dropped from the defaults do not linger. Extras are applied
        // after the defaults, so on a shared key the extra value wins.
        mCurrentConfig.clear();
        mCurrentConfig.putAll(mDefaultConfigs);
        StringBuilder builder = new StringBuilder("reload ").append(mInfo.key).append(". default has ").append(mCurrentConfig.size()).append(" items");
        if (grayReleased) {
            mCurrentConfig.putAll(mGrayReleasedConfigs);
            builder.append(", extra has ").append(mGrayReleasedConfigs.size()).append(" items.");
        }
        Trace.i("Compat", builder.toString());
    }

    /**
     * Example: if the current config maps "x" to {"a"=1}, load("x") verifies that map with the
     * parser and copies "a"=1 to the top level. A missing key or a null verify result changes
     * nothing, and any exception is swallowed, including a ClassCastException when the value is
     * not a map.
     */
    public void load(String key) {
        if (StringUtils.isNotEmpty(key)) {
            try {
                Map<String, Object> collection = (Map<String, Object>) mCurrentConfig.get(key);
                if (collection != null) {
                    collection = mInfo.parser.verify(collection);
                    if (collection != null) {
                        mCurrentConfig.putAll(collection);
                        Trace.i("Compat", "load " + mInfo.key + "[" + key + "], has " + collection.size() + " items");
                    }
                }
            } catch (Exception e) {
                // nothing
            }
        }
    }

    public abstract void prepareConfig();

    /**
     * A null or empty map is ignored. Otherwise putAll merges it, so a later call overwrites
     * earlier values that share a key.
     */
    void notifyConfigChange(Map<String, Object> config, boolean grayReleased) {
        if (config != null && !config.isEmpty()) {
            if (grayReleased) {
                mGrayReleasedConfigs.putAll(config);
            } else {
                mDefaultConfigs.putAll(config);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof CompatItem && mInfo.equals(((CompatItem) obj).mInfo);
    }

    @Override
    public int compareTo(Object o) {
        // The cast means comparing with an object that is not a CompatItem throws
        // ClassCastException; the order follows the info priority.
        return getInfo().compareTo(((CompatItem) o).getInfo());
    }
}
