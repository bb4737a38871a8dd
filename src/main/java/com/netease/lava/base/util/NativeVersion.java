package com.netease.lava.base.util;

/**
 * Build information of the loaded native library, read from the library itself so that a Java
 * layer and a native library of different builds can be told apart.
 */
public class NativeVersion {

    /**
     * The native library's build number. The library must be loaded first.
     */
    public static native int buildVersionCode();
}
