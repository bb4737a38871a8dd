/*
 * Describes how a compatibility value must look and converts raw values to that shape. The
 * Compatible annotation is kept at runtime so reflection can read it; it names a target Type, an
 * element Type for arrays, and an optional list of accepted values as strings.
 * checkAcceptableThenConvert converts the value with TypeConverter for the target type. For
 * numbers and strings it returns the value only if it matches an accepted entry or the list is
 * empty; null signals a missing or rejected value.
 */
package com.netease.lava.nertc.compat.core;

import com.netease.lava.nertc.base.JsonUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class CompatiblePolicy {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Compatible {
        /**
         * 当前字段类型
         */
        Type target() default Type.STRING;

        /**
         * 容器元素的类型
         */
        Type component() default Type.STRING;

        /**
         * 可接受的值
         */
        String[] accepts() default {};
    }

    /**
     * Links each kind to a Java class; for IMA and MA, the component's class decides the element
     * type of the array.
     */
    public enum Type {
        INT(Integer.class),

        LONG(Long.class),

        FLOAT(Float.class),

        DOUBLE(Double.class),

        BOOL(Boolean.class),

        STRING(String.class),

        IMA(ImmutableArray.class),

        MA(MutableArray.class),

        JSON(Map.class),

        COLLECTION(JSONObject.class);

        final Class<?> type;

        Type(Class<?> type) {
            this.type = type;
        }
    }

    /**
     * Returns null when either the value or the annotation is null; otherwise unpacks the
     * annotation into the general overload.
     */
    public static Object checkAcceptableThenConvert(Object value, Compatible compatible) {
        if (value == null || compatible == null) {
            return null;
        }

        return checkAcceptableThenConvert(value, compatible.target(), compatible.component(),
            compatible.accepts());
    }

    public static Object checkAcceptableThenConvert(Object value, Type target, Type component, String[] accepts) {
        if (value == null) {
            return null;
        }

        switch (target) {
            case INT: {
                Integer actual = TypeConverter.toInteger(value);
                if (actual == null) {
                    return null;
                }

                // Entries are parsed on each call, so each must be a valid integer string or
                // parseInt throws NumberFormatException; the order of entries does not matter.
                for (String declare : accepts) {
                    if (Integer.parseInt(declare) == actual) {
                        return actual;
                    }
                }

                // An empty accepts list lets any convertible value through, while a non-empty list
                // that has no match rejects it. For example, accepts {"0","1"} with 3 gives null.
                return accepts.length == 0 ? actual : null;
            }

            case LONG: {
                Long actual = TypeConverter.toLong(value);
                if (actual == null) {
                    return null;
                }

                for (String declare : accepts) {
                    if (Long.parseLong(declare) == actual) {
                        return actual;
                    }
                }

                return accepts.length == 0 ? actual : null;
            }

            case FLOAT: {
                Float actual = TypeConverter.toFloat(value);
                if (actual == null) {
                    return null;
                }

                for (String declare : accepts) {
                    // Comparison is exact float equality after parsing, so "0.1" matches only a
                    // value that converts to the same float.
                    if (Float.parseFloat(declare) == actual) {
                        return actual;
                    }
                }

                return accepts.length == 0 ? actual : null;
            }

            case DOUBLE: {
                Double actual = TypeConverter.toDouble(value);
                if (actual == null) {
                    return null;
                }

                for (String declare : accepts) {
                    if (Double.parseDouble(declare) == actual) {
                        return actual;
                    }
                }

                return accepts.length == 0 ? actual : null;
            }

            case BOOL:
                return TypeConverter.toBoolean(value);

            case STRING: {
                String actual = TypeConverter.toString(value);
                if (actual == null) {
                    return null;
                }

                for (String declare : accepts) {
                    // Matching is exact and case-sensitive.
                    if (declare.equals(actual)) {
                        return actual;
                    }
                }

                return accepts.length == 0 ? actual : null;
            }

            case IMA:
                // The component type, not the target, decides how elements are parsed; an
                // unsupported component or a value of the wrong shape gives null.
                return ImmutableArray.convert(component.type, value);

            case MA:
                return MutableArray.convert(component.type, value);

            case COLLECTION:
            // Any non-null value that is not a JSONObject becomes an empty map rather than null,
            // so these keys are never rejected outright.
            case JSON: {
                if (value instanceof JSONObject) {
                    return JsonUtils.parserToMap((JSONObject) value);
                }

                return Collections.emptyMap();
            }
        }

        // Each enum constant returns inside the switch, so this line only satisfies the compiler.
        return null;
    }
}
