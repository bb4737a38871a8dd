/*
 * Creates compatibility items from either a local file or a remote URL. Each constructor loads its
 * configuration at once, and a remote item with sync set may block the caller while it downloads.
 */
package com.netease.lava.nertc.compat.info;

public class CompatItemFactory {

    public static CompatItem fromFile(String filePath, CompatInfo info) {
        return new FileCompatItem(filePath, info);
    }

    public static CompatItem fromUrl(String url, String cachePath, long refreshIntervalMs, CompatInfo info, String device, boolean sync) {
        return new RemoteCompatItem(url, cachePath, refreshIntervalMs, info, device, sync);
    }

}
