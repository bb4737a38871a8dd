/*
 * Mutable holder for the channel settings the server returns, filled field by field by
 * RtcServerConfigParser; any field the reply omits keeps the default set here.
 */
package com.netease.lava.nertc.interact;

import java.util.List;

/**
 * 用于保存从服务器返回的配置信息
 */
public class RtcConfig {

    // 本人的信息
    public long userId;

    // 通道号
    public long channel;

    // token 认证信息
    public String token;

    // 强制校验
    public int encrypt_type = RtcAuthEncryptType.NONE;

    // 服务器节点信息
    public List<String> proxy;

    // 返回的多组 turn 地址端口
    public List<List<String>> turn;

    // 返回的stun地址端口
    public List<String> stun;

    // 返回检测地址端口
    public List<String> detect;

    // SDK配置信息: p2p信息
    public boolean p2p = true;

    // SDK配置信息: d-tunnel信息
    public boolean dTunnel = true;

    // 代理信息
    public NetworkProxy networkProxy = null;

    /**
     * Raw multiMediaConfig string from the reply; empty when that key is absent.
     */
    public String compat;

    // channel的AppKey标志端
    public int appKeyChannel = 0;

    // 服务器返回的gpl配置
    public boolean gpl = false;

    /**
     * Stays empty unless the reply's ips object carries a token.
     */
    public String roomServerToken = "";

    public boolean grayReleased = false;

    public RtcLogTrace logTrace = null;

    //服务器配置是否使用srtp
    public Boolean srtp = null;

    /**
     * Server timestamps from the reply's time object; all three stay 0 when that object is absent.
     */
    public long t1;
    public long t2;
    public long t3;

    // 中继数据
    public List<String> relayAddrs;
    /**
     * Null when the reply gives relay addresses without a relaytoken.
     */
    public String relayToken;

    /**
     * Holds a proxy's host, port, scheme and login.
     */
    public static class NetworkProxy {
        public String host;
        public int port;
        public String scheme;

        public static final String SOCKS5 = "socks5";

        public String userName;

        public String userPassword;
    }

    @Override
    public String toString() {
        // Omits token, roomServerToken, relayToken, stun, relay addresses and logTrace, among
        // other fields.
        return "RtcConfig{" + "userId=" + userId + ", proxy=" + proxy + ", turn=" + turn + ", " +
                "detect=" + detect + ", channel=" + channel + ", p2p=" + p2p + ", dTunnel=" +
                dTunnel + ", gpl=" + gpl + ", grayReleased=" + grayReleased + "," + " srtp=" + srtp + '}';
    }
}
