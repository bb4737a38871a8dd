package com.netease.lava.base.util;

/**
 * Argument checks.
 */
public class Checker {

    /**
     * Throws a NullPointerException with the given message when the object is null; otherwise
     * returns it.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
