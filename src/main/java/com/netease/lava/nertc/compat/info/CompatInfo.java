/*
 * Immutable descriptor of one compatibility source: a non-null key that gives it identity, an
 * integer priority used only for ordering, and the parser that reads its data.
 */
package com.netease.lava.nertc.compat.info;

import com.netease.lava.nertc.compat.parser.Parser;

public class CompatInfo implements Comparable<CompatInfo> {
    public final String key;
    public final int priority;
    public final Parser parser;

    public CompatInfo(String key, int priority, Parser parser) {
        if (key == null) {
            throw new IllegalArgumentException("null key is invalid");
        }
        this.key = key;
        this.priority = priority;
        this.parser = parser;
    }

    @Override
    public int compareTo(CompatInfo o) {
        if (this == o) {
            return 0;
        }
        //优先级越小,优先级越高
        return this.priority - o.priority;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode use only the key. Two infos with the same key but different
        // priorities are therefore equal, even though compareTo returns a nonzero value for them.
        return obj == this || obj instanceof CompatInfo && this.key.equals(((CompatInfo) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
