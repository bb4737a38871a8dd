package com.netease.lava.nertc.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public class JsonUtils {

    /**
     * Copies a JSONObject into a HashMap. Nested objects become HashMaps and arrays ArrayLists, so
     * the result can be serialized; JSON null becomes a null value.
     */
    public static Map<String, Object> parserToMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(json.opt(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(toJava(array.opt(i)));
        }
        return list;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            return parserToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
