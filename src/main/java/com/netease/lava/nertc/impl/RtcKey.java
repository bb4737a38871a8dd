/*
 * A typed, serializable parameter key whose identity is its name alone. equals compares names and
 * hashCode returns the cached hash of the name, so two keys with the same name but different types
 * are equal.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.base.util.Checker;

import java.io.Serializable;

/**
 * Rtc参数对象
 */
public final class RtcKey<T> implements Serializable {

    private static final long serialVersionUID = -2842016285383205811L;

    private final String mName;
    private final Class<T> mType;
    private final int mHash;

    public RtcKey(String name, Class<T> type) {
        Checker.checkNotNull(name, "Key needs a valid name");
        Checker.checkNotNull(type, "Type needs to be non-null");

        mName = name;
        mType = type;
        mHash = mName.hashCode();
    }

    public final String getName() {
        return mName;
    }

    @Override
    public final int hashCode() {
        return mHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The hash check rejects most non-matching objects before the instanceof test and the
        // string comparison.
        if (obj == null || hashCode() != obj.hashCode()) {
            return false;
        }

        if (obj instanceof RtcKey) {
            RtcKey<?> lhs = (RtcKey<?>) obj;
            return mName.equals(lhs.mName);
        }

        return false;
    }

    public final Class<T> getType() {
        return mType;
    }


}
