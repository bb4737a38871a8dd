/*
 * Describes a SOCKS proxy through a version number plus address, user name and password strings.
 * These are filled by plain setters, read back through annotated getters, and all four are printed
 * by toString.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 <pre>
 Socks5网络代理
 </pre>
 */
public class RTCSocksProxyOptions {

    /**
     * Only the version has a default, 5; the address and credentials stay null until set.
     * setSocksVersion accepts any int without checking it.
     */
    private int socksVersion = 5;
    private String socksAddr;
    private String socksUsername;
    private String socksPassword;

    @Keep
    @CalledByNative
    public int getSocksVersion() {
        return socksVersion;
    }

    @Keep
    @CalledByNative
    public String getSocksAddr() {
        return socksAddr;
    }

    @Keep
    @CalledByNative
    public String getSocksUsername() {
        return socksUsername;
    }

    @Keep
    @CalledByNative
    public String getSocksPassword() {
        return socksPassword;
    }

    public void setSocksVersion(int socksVersion) {
        this.socksVersion = socksVersion;
    }

    public void setSocksAddr(String socksAddr) {
        this.socksAddr = socksAddr;
    }

    public void setSocksUsername(String socksUsername) {
        this.socksUsername = socksUsername;
    }

    public void setSocksPassword(String socksPassword) {
        this.socksPassword = socksPassword;
    }

    /**
     * Builds the text from the current field values on each call, so later setter calls are
     * reflected.
     */
    @Override
    public String toString() {
        return "RTCSocksProxyOptions{" +
            " socksVersion=" + socksVersion +
            ", socksAddr=" + socksAddr +
            ", socksUsername=" + socksUsername +
            ", socksPassword=" + socksPassword +
            '}';
    }
}
