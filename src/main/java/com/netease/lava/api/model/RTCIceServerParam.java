/*
 * Carries relay settings for the engine as four strings: a TURN server address with the username
 * and password used to log in to it, and a socks server address. The app fills it through plain
 * setters and the engine reads each value back through the matching annotated getter.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 <pre>
 中继服务器参数: a TURN server with its credentials, or a socks address
 </pre>
 */
public class RTCIceServerParam {
    /**
     * All fields start null; native code reads them only through the annotated getters.
     */
    private String turnServerURI;
    private String turnServerUsername;
    private String turnServerPassword;
    private String socksServerURI;

    /**
     * Keep stops shrinking from renaming this getter, since it is reached by name and not by a
     * Java call.
     */
    @Keep
    @CalledByNative
    public String getTurnServerURI() {
        return turnServerURI;
    }

    @Keep
    @CalledByNative
    public String getTurnServerUsername() {
        return turnServerUsername;
    }

    @Keep
    @CalledByNative
    public String getTurnServerPassword() {
        return turnServerPassword;
    }

    @Keep
    @CalledByNative
    public String getSocksServerURI() {
        return socksServerURI;
    }

    /**
     * Stores the value as given, with no check, so null or an empty string passes through; a
     * second call replaces the first value.
     */
    public void setTurnServerURI(String turnServerURI) {
        this.turnServerURI = turnServerURI;
    }

    public void setTurnServerUsername(String turnServerUsername) {
        this.turnServerUsername = turnServerUsername;
    }

    public void setTurnServerPassword(String turnServerPassword) {
        this.turnServerPassword = turnServerPassword;
    }

    public void setSocksServerURI(String socksServerURI) {
        this.socksServerURI = socksServerURI;
    }

    @Override
    public String toString() {
        // Every field is printed as is, and a field never set prints as null.
        return "RTCIceServerParam{" +
            " turnServerURI=" + turnServerURI +
            ", turnServerUsername=" + turnServerUsername +
            ", turnServerPassword=" + turnServerPassword +
            ", socksServerURI=" + socksServerURI +
            '}';
    }
}
