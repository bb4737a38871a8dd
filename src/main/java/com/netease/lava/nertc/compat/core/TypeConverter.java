package com.netease.lava.nertc.compat.core;

import org.json.JSONObject;

/**
 * Coerces raw config values (Number, String, Boolean from JSON or properties files) to the
 * declared type. Every method returns null for null, JSON null and any value it cannot convert,
 * so that null means rejected.
 */
class TypeConverter {

    /**
     * Numbers are truncated; strings must hold a number, e.g. "3" or "3.0". Values outside the int
     * range are rejected.
     */
    static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        Double d = toDouble(value);
        if (d == null || d < Integer.MIN_VALUE || d > Integer.MAX_VALUE) {
            return null;
        }
        return d.intValue();
    }

    static Long toLong(Object value) {
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                // may still be a decimal such as "3.0"
            }
        }
        Double d = toDouble(value);
        return d != null ? d.longValue() : null;
    }

    static Float toFloat(Object value) {
        Double d = toDouble(value);
        return d != null ? d.floatValue() : null;
    }

    /**
     * NaN and infinities are rejected.
     */
    static Double toDouble(Object value) {
        double d;
        if (value instanceof Number) {
            d = ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                d = Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        } else {
            return null;
        }
        return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
    }

    /**
     * Booleans, and the strings "true" and "false" in any case.
     */
    static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(s)) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Strings as they are; numbers and booleans in their text form.
     */
    static String toString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return null;
    }
}
