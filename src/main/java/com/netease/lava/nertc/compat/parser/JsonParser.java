/*
 * Reads a whole stream as text, parses it as one JSON object and returns a map with up to two
 * sections, "default" and "extra", each a flat map of verified values. When setKeys has given a
 * key list, each section is built from the nested objects those keys name, merged into one map;
 * with no list, every top-level entry of the section is kept. Each value passes through the
 * inherited verify, and entries it turns into null are dropped with a warning. Empty input or
 * malformed JSON gives an empty map.
 */
package com.netease.lava.nertc.compat.parser;

import android.text.TextUtils;

import com.netease.lava.api.Trace;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser extends Parser {

    private static final  String TAG = "JsonParser";

    /**
     * Section keys without empty strings or repeats; an empty list means every entry is parsed.
     */
    private final List<String> mKeysToParse;

    public JsonParser(KeyVerifier verifier) {
        super(verifier);
        mKeysToParse = new ArrayList<>(0);
    }


    /**
     * Replaces the whole filter, so a null or empty list clears it and parsing keeps every entry;
     * for example ["a", "", "a", "b"] is stored as ["a", "b"].
     */
    public void setKeys(List<String> keys) {
        mKeysToParse.clear();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (mKeysToParse.contains(key)) {
                    continue;
                }
                mKeysToParse.add(key);
            }
        }
    }


    @Override
    public Map<String, Object> parse(String filePath) throws IOException {
        // The stream is closed by parse(InputStream) once it has been read.
        return parse(new FileInputStream(filePath));
    }

    @Override
    public Map<String, Object> parse(InputStream is) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = br.readLine()) != null) {
            // readLine strips line breaks, so the lines are joined without separators, which JSON
            // parsing does not need.
            builder.append(line);
        }
        br.close();
        if (builder.length() > 0) {

            Trace.i(TAG, "compat raw json->" + builder.toString());
            JSONObject json = null;
            try {
                json = new JSONObject(builder.toString());
            } catch (JSONException e) {
                Trace.e(TAG, "parse error: " + e.getMessage());
                return Collections.emptyMap();
            }

            Map<String, Object> result = new HashMap<>();

            // 默认参数配置(default)
            boolean parseAll = mKeysToParse.size() == 0;
            Map<String, Object> exported = null;
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves no "default" entry in the result.
            if (!json.isNull("default")) {
                JSONObject defaultConfigJson = json.optJSONObject("default");
                // optJSONObject gives null when the value is not an object, for example an array,
                // and the section is then skipped.
                if (defaultConfigJson != null) {
                    exported = new HashMap<>();
                    if (!parseAll) {
                        // A key that is missing or not an object adds nothing; on shared names
                        // later keys win, so {"a":{"x":1},"b":{"x":2}} with keys [a, b] gives x=2.
                        for (String key : mKeysToParse) {
                            exported.putAll(parse(defaultConfigJson.optJSONObject(key)));
                        }
                    } else {
                        exported.putAll(parse(defaultConfigJson));
                    }
                    result.put("default", exported);
                }
            }

            // 扩展机型特有的参数配置(extra)
            if (!json.isNull("extra")) {
                JSONObject extraConfigJson = json.optJSONObject("extra");
                if (extraConfigJson != null) {
                    // A new map, so that "extra" does not write into the map already stored under
                    // "default".
                    exported = new HashMap<>();
                    if (!parseAll) {
                        for (String key : mKeysToParse) {
                            exported.putAll(parse(extraConfigJson.optJSONObject(key)));
                        }
                    } else {
                        exported.putAll(parse(extraConfigJson));
                    }
                    result.put("extra", exported);
                }
            }
            return result;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Flattens one level only: nested objects and arrays reach verify as JSONObject or JSONArray
     * values, unchanged. A null object gives an empty map.
     */
    private Map<String, Object> parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return Collections.emptyMap();
        }
        Iterator<String> keys = jsonObject.keys();
        Map<String, Object> map = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            // The verifier may return a replacement value, or null to reject the entry.
            value = verify(key, value);
            if (value != null) {
                map.put(key, value);
            } else {
                Trace.w(TAG, "verify fails, discard by key -> " + key);
            }
         }
        return map;
    }


}
