/*
 * Extends ImmutableArray with a set of values to remove, read from a JSON object's include and
 * exclude arrays or given directly.
 */
package com.netease.lava.nertc.compat.core;

import java.lang.reflect.Array;

import org.json.JSONObject;

public class MutableArray extends ImmutableArray {

    private static final String KEY_INCLUDE = "include";
    private static final String KEY_EXCLUDE = "exclude";

    public final Object[] mExcludes;

    /**
     * A missing include or exclude array makes optJSONArray return null, which parseJsonArray
     * turns into an empty array.
     */
    private MutableArray(Class<?> valueType, JSONObject jsonObject) {
        super(valueType, jsonObject.optJSONArray(KEY_INCLUDE));
        mExcludes = parseJsonArray(jsonObject.optJSONArray(KEY_EXCLUDE), valueType);
    }

    private MutableArray(Object[] includes, Object[] excludes) {
        super(includes);
        mExcludes = excludes;
    }

    /**
     * Boolean elements are not accepted here, unlike in ImmutableArray.convert; a JSONArray also
     * gives null, because only a JSONObject is parsed.
     */
    public static MutableArray convert(Class<?> valueType, Object object) {
        if (valueType == Integer.class
            || valueType == Long.class
            || valueType == Double.class
            || valueType == String.class) {
            if (object instanceof MutableArray) {
                return MutableArray.class.cast(object);
            } else if (object instanceof JSONObject) {
                return new MutableArray(valueType, (JSONObject) object);
            }
        }

        return null;
    }

    /**
     * At least one array must be given, and a null one becomes an empty array of type. Both arrays
     * must have the same runtime class, so Integer[] with Long[] throws; type is used only to fill
     * in a missing array.
     */
    public static MutableArray create(Object[] includes, Object[] excludes, Class type) {
        if (includes == null && excludes == null) {
            throw new IllegalArgumentException("both parameters is null");
        }
        if (includes == null) {
            includes = (Object[]) Array.newInstance(type, 0);
        }
        if (excludes == null) {
            excludes = (Object[]) Array.newInstance(type, 0);
        }
        if (includes.getClass() != excludes.getClass()) {
            throw new IllegalArgumentException("item type is not match");
        }
        return new MutableArray(includes, excludes);
    }
}
