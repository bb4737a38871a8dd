/*
 * Keeps an ordered list of CompatItem sources and answers lookups by asking them in sort order.
 * Items are re-sorted by their natural ordering after each registration, and all list access
 * happens under mLock. adapt returns the first non-null value. adaptList walks the list backwards
 * and merges array values, so items at the front are applied last and can exclude entries added by
 * later ones. The most recently registered OverrideAllCompatItem is also kept for direct access.
 */
package com.netease.lava.nertc.compat.core;

import com.netease.lava.api.Trace;
import com.netease.lava.nertc.compat.CompatibleKey;
import com.netease.lava.nertc.compat.info.CompatItem;
import com.netease.lava.nertc.compat.info.OverrideAllCompatItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CompatManager {

    private static final String TAG = "Compat";

    /**
     * Guards mCompatItems and writes to overrideAllCompatItem; every method that reads or changes
     * the list synchronizes on it.
     */
    private final Object mLock = new Object();

    /**
     * 客户端配置的适配项
     */
    private final List<CompatItem> mCompatItems = new ArrayList<>(5);

    private OverrideAllCompatItem overrideAllCompatItem;

    /**
     * A null varargs array and null entries are ignored; each item goes through registerAdaptor,
     * so equal items collapse to one.
     */
    public CompatManager(CompatItem... compatItems) {
        if (compatItems != null) {
            for (CompatItem compat : compatItems) {
                registerAdaptor(compat);
            }
        }
    }

    /**
     * 注册适配项
     *
     * @param compat 适配项
     */
    public void registerAdaptor(CompatItem compat) {
        if (compat == null) {
            return;
        }

        synchronized (mLock) {
            // Removing first means an item equal to one already held replaces it instead of
            // appearing twice; the sort then restores the order that adapt and adaptList depend
            // on.
            mCompatItems.remove(compat);
            mCompatItems.add(compat);

            Collections.sort(mCompatItems);
            // Only the last OverrideAllCompatItem registered is kept; only unregisterAllAdaptors
            // resets it.
            if (compat instanceof OverrideAllCompatItem) {
                overrideAllCompatItem = (OverrideAllCompatItem) compat;
            }
        }
    }

    /**
     * 注销所有适配器
     */
    public void unregisterAllAdaptors() {
        synchronized (mLock) {
            mCompatItems.clear();
            overrideAllCompatItem = null;
        }
    }

    /**
     * Passes the key's string to each item's load in list order.
     */
    public void load(CompatibleKey.Key key) {
        synchronized (mLock) {
            for (CompatItem compat : mCompatItems) {
                compat.load(key.key);
            }
        }
    }

    /**
     * Forwards the flag to each item's reload in list order.
     */
    public void reload(boolean grayReleased) {
        synchronized (mLock) {
            for (CompatItem compat : mCompatItems) {
                compat.reload(grayReleased);
            }
        }
    }

    public OverrideAllCompatItem getOverrideAllCompatItem() {
        return overrideAllCompatItem;
    }

    /**
     * A null or empty key skips the search and returns null, and the lookup is still logged.
     */
    public <T> T adapt(String key) {
        T result = null;
        if (key != null && key.length() > 0) {
            synchronized (mLock) {
                for (CompatItem compat : mCompatItems) {
                    try {
                        // A ClassCastException from this step is logged and counted as no value,
                        // so the search moves on to the next item.
                        result = (T) compat.adapt(key);
                    } catch (ClassCastException e) {
                        Trace.e(TAG, e.getMessage());
                        result = null;
                    }

                    if (result != null) {
                        break;
                    }
                }
            }
        }
        Trace.d(TAG, "find: " + key + " -> " + result);

        return result;
    }

    public boolean contains(String key) {
        if (key == null || key.length() <= 0) {
            return false;
        }

        synchronized (mLock) {
            for (CompatItem compat : mCompatItems) {
                if (compat.contains(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Always returns a list, empty when no item holds an array value; holders of other types are
     * ignored.
     */
    public <T> List<T> adaptList(String key) {
        List<T> list;
        synchronized (mLock) {
            list = new ArrayList<>();
            // Walking from the end means the first item in sort order is merged last. Example: if
            // the last item holds an ImmutableArray [1, 2] and the first holds a MutableArray
            // including [3] and excluding [1], the list grows to [1, 2, 3] and then loses 1,
            // giving [2, 3].
            for (int i = mCompatItems.size() - 1; i >= 0; --i) {
                CompatItem compat = mCompatItems.get(i);
                Object holder = compat.adapt(key);
                if (holder != null) {
                    try {
                        if (holder instanceof ImmutableArray) {
                            ImmutableArray ima = (ImmutableArray) holder;
                            // Includes are appended without removing duplicates, so a value held
                            // by two items appears twice.
                            Collections.addAll(list, (T[]) ima.mIncludes);
                            if (holder instanceof MutableArray) {
                                MutableArray ma = (MutableArray) holder;
                                // removeAll drops every occurrence of each excluded value from
                                // everything merged so far, not only from what this item added.
                                list.removeAll(Arrays.asList(ma.mExcludes));
                            }
                        }
                    } catch (ClassCastException e) {
                        Trace.e(TAG, e.getMessage());
                        // A cast failure empties the merged result; later items still add to it.
                        list = new ArrayList<>();
                    }
                }
            }

            Trace.d(TAG, "find: " + key + " -> " + list);
        }

        return list;
    }

    /**
     * Logs each item's info key and printed contents, with a separator line after each.
     */
    public void dump() {
        synchronized (mLock) {
            for (CompatItem compat : mCompatItems) {
                Trace.i(TAG, "dump " + compat.getInfo().key + " =>\n" + compat.print());
                Trace.i(TAG, "=======================================================");
            }
        }
    }
}
