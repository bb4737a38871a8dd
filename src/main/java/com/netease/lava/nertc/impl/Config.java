/*
 * Static constants naming the server environment, the endpoints for channel info, channel
 * creation, statistics, compatibility config and rooms, and two timing intervals.
 */
package com.netease.lava.nertc.impl;

public class Config {
    public static final String SERVER_ENV = "dev";
    public static final String CHANNEL_SERVER = "http://webtest.example/nrtcproxy/nrtc/getChannelInfos.action";
    public static final String CREATE_CHANNEL_SERVER = "http://webtest.example/nrtcproxy/nrtc/createChannel.action";
    public static final String STATISTIC_SERVER = "http://statistic.live.example/statics/report/common/form";
    public static final String COMPAT_CONFIG_SERVER = "http://webtest.example/lbs/cc/nrtc/v2";

    /**
     * 1000 ms, one second.
     */
    public static final long STATISTIC_INTERVAL_MS = 1000L;
    /**
     * 60 * 1000L = 60000 ms, one minute; the L suffix keeps the product in long.
     */
    public static final long COMPAT_REFRESH_INTERVAL_MS = 60 * 1000L;

    public static final String ROOM_SERVER = "http://roomserver-greytest.example/v2/sdk/rooms";
}
