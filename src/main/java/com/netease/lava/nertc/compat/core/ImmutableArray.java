/*
 * Holds a typed array of values, read from a JSON array or given directly. parseJsonArray converts
 * each element with TypeConverter for the requested element class and drops those it cannot
 * convert. The resulting array's runtime component type is that class, which lets callers cast it
 * to T[]. convert admits only Integer, Long, Double, String and Boolean elements.
 */
package com.netease.lava.nertc.compat.core;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ImmutableArray implements Serializable {
    
    public final Object[] mIncludes;

    ImmutableArray(Class<?> valueType, JSONArray array) {
        mIncludes = parseJsonArray(array, valueType);
    }

    ImmutableArray(Object[] includes) {
        mIncludes = includes;
    }

    /**
     * Null or empty input gives a zero-length array of the type rather than null. Example: with
     * Integer and [1, "x", 3], if "x" does not convert, the result is Integer[]{1, 3}. A class
     * outside the five branches leaves every item null, so the array comes out empty.
     */
    static Object[] parseJsonArray(JSONArray array, Class<?> type) {
        if (array == null || array.length() == 0) {
            return (Object[]) Array.newInstance(type, 0);
        }

        final int len = array.length();
        List<Object> list = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            Object item = null;
            if (type == Integer.class) {
                item = TypeConverter.toInteger(array.opt(i));
            } else if (type == Long.class) {
                item = TypeConverter.toLong(array.opt(i));
            } else if (type == Double.class) {
                item = TypeConverter.toDouble(array.opt(i));
            } else if (type == String.class) {
                item = TypeConverter.toString(array.opt(i));
            } else if (type == Boolean.class) {
                item = TypeConverter.toBoolean(array.opt(i));
            }

            if (item != null) {
                list.add(item);
            }
        }

        Object[] result = (Object[]) Array.newInstance(type, list.size());
        list.toArray(result);

        return result;
    }

    /**
     * An existing instance, including a MutableArray, is returned unchanged and a JSONArray is
     * parsed; anything else, or an unsupported element class, yields null.
     */
    public static ImmutableArray convert(Class<?> valueType, Object object) {
        if (valueType == Integer.class
            || valueType == Long.class
            || valueType == Double.class
            || valueType == String.class
            || valueType == Boolean.class) {
            if (object instanceof ImmutableArray) {
                return ImmutableArray.class.cast(object);
            } else if (object instanceof JSONArray) {
                return new ImmutableArray(valueType, (JSONArray) object);
            }
        }

        return null;
    }

    /**
     * The array's component class must equal type exactly, so an Object[] passed with
     * Integer.class is rejected; the array itself is stored, not copied.
     */
    public static ImmutableArray create(Object[] includes, Class type) {
        if (includes == null) {
            throw new IllegalArgumentException("parameters is null");
        }
        if (includes.getClass().getComponentType() != type) {
            throw new IllegalArgumentException("item type is not match");
        }
        return new ImmutableArray(includes);
    }
}
