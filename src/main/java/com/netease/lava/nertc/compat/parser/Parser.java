/*
 * Base for config parsers that turn a file path or stream into a map, with an optional KeyVerifier
 * that can keep, replace or reject each value. Subclasses call verify on every entry they read;
 * with no verifier set, values pass through unchanged.
 */
package com.netease.lava.nertc.compat.parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Parser {

    public interface KeyVerifier {
        /**
         * Returns the value to keep, possibly converted, or null to drop the entry.
         */
        Object onVerify(String key, Object value);
    }

    private final KeyVerifier mKeyVerifier;

    public Parser() {
        mKeyVerifier = null;
    }

    public Parser(KeyVerifier verifier) {
        mKeyVerifier = verifier;
    }

    protected Object verify(String key, Object value) {
        return mKeyVerifier == null ? value : mKeyVerifier.onVerify(key, value);
    }

    /**
     * Builds a new map from each entry after verification, silently leaving out null results; null
     * input gives an empty immutable map.
     */
    public Map<String, Object> verify(Map<String, Object> collections) {
        if (collections == null) {
            return Collections.emptyMap();
        }
        Iterator<String> keys = collections.keySet().iterator();
        Map<String, Object> map = new HashMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = collections.get(key);
            value = verify(key, value);
            if (value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    public abstract Map<String, Object> parse(String cfgPath) throws IOException ;

    public abstract Map<String, Object> parse(InputStream is) throws IOException;

}
