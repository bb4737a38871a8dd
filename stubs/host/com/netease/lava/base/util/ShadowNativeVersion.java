/*
 * Engine stand-in (host side, not the product): Robolectric shadow of NativeVersion. It answers the
 * build number of the stand-in native library, which is built for the Java layer of version code
 * 2001.
 */
package com.netease.lava.base.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeVersion.class)
public class ShadowNativeVersion {
    /** Build number of the stand-in library. */
    public static final int BUILD_VERSION_CODE = 2001;

    @Implementation
    protected static int buildVersionCode() {
        return BUILD_VERSION_CODE;
    }
}
