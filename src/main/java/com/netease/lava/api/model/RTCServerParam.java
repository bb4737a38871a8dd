/*
 * Bundles the signalling server address, the STUN server address with its credentials, and a
 * token, all as strings. Setters store each value unchecked, and annotated getters hand them back
 * unchanged.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

/**
 <pre>
 服务器参数
 </pre>
 */
public class RTCServerParam
{
    /**
     * Every field starts null until its setter runs, so a getter called first returns null rather
     * than an empty string.
     */
    private String serverURI;
    private String stunServerURI;
    private String stunServerUsername;
    private String stunServerPassword;
    private String token;

    @Keep
    @CalledByNative
    public String getServerURI() {
        return serverURI;
    }

    @Keep
    @CalledByNative
    public String getStunServerURI() {
        return stunServerURI;
    }

    @Keep
    @CalledByNative
    public String getStunServerUsername() {
        return stunServerUsername;
    }

    @Keep
    @CalledByNative
    public String getStunServerPassword() {
        return stunServerPassword;
    }

    @Keep
    @CalledByNative
    public String getToken() {
        return token;
    }

    /**
     * Setters carry no annotations, unlike the getters, and store null as readily as any other
     * string.
     */
    public void setServerURI(String serverURI) {
        this.serverURI = serverURI;
    }

    public void setStunServerURI(String stunServerURI) {
        this.stunServerURI = stunServerURI;
    }

    public void setStunServerUsername(String stunServerUsername) {
        this.stunServerUsername = stunServerUsername;
    }

    public void setStunServerPassword(String stunServerPassword) {
        this.stunServerPassword = stunServerPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Concatenates all five fields, including stunServerPassword and token, in declaration order;
     * null fields appear as the text null.
     */
    @Override
    public String toString() {
        return "RTCServerParam{" +
            " serverURI=" + serverURI +
            ", stunServerURI=" + stunServerURI +
            ", stunServerUsername=" + stunServerUsername +
            ", stunServerPassword=" + stunServerPassword +
            ", token=" + token +
            '}';
    }
}
