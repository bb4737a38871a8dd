package com.netease.lava.nertc.base;

import java.util.Map;

/**
 * Collection helpers.
 */
public class CollectionUtils {

    /**
     * Joins the entries as key, kvSeparator, value, with entrySeparator between entries, e.g.
     * ("=", "\n") gives "a=1\nb=2". A null or empty map gives "".
     */
    public static String mapToString(Map<String, ?> map, String kvSeparator, String entrySeparator) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append(entrySeparator);
            }
            builder.append(entry.getKey()).append(kvSeparator).append(entry.getValue());
        }
        return builder.toString();
    }
}
