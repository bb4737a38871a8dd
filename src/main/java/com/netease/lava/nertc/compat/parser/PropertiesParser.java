/*
 * Loads key/value pairs with java.util.Properties, runs each through the verifier, and puts the
 * surviving pairs under the single key "default", the same section layout JsonParser returns. A
 * stream holding no properties gives an empty map instead of an empty section.
 */
package com.netease.lava.nertc.compat.parser;

import com.netease.lava.api.Trace;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Reads a Java properties file into the "default" section, a flat map whose values are filtered
 * by the verifier.
 */
public class PropertiesParser extends Parser {
    private static final String TAG = "PropertiesParser";

    public PropertiesParser(KeyVerifier verifier) {
        super(verifier);
    }

    @Override
    public Map<String, Object> parse(String filePath) throws IOException {
        // The stream is closed by parse(InputStream) after loading.
        return parse(new FileInputStream(filePath));
    }

    public Map<String, Object> parse(InputStream is) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(is);
        Properties properties = new Properties();
        // Properties.load(InputStream) decodes the bytes as ISO 8859-1, so other characters must
        // be written as escapes.
        properties.load(bis);
        bis.close();
        // Only keys whose key and value are both strings are listed; all pairs loaded from a
        // stream are.
        Set<String> keys = properties.stringPropertyNames();
        if (keys.size() > 0) {
            Map<String, Object> result = new HashMap<>(keys.size());
            for (String key: keys) {
                Object value = verify(key, properties.get(key));
                if (value != null) {
                    result.put(key, value);
                } else {
                    Trace.w(TAG, "verify fails, discard by key -> " + key);
                }
            }
            // The returned map is immutable; if every value was rejected, "default" maps to an
            // empty map.
            return Collections.<String, Object>singletonMap("default", result);
        } else {
            return Collections.emptyMap();
        }
    }
}
