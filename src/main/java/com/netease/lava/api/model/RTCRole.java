package com.netease.lava.api.model;

/**
 * ClientRole
 *
 */

public interface RTCRole {

    /**
     * The broadcaster, which publishes streams.
     */
    int BROADCASTER = 0;

    /**
     * The audience, who subscribes to streams.
     */
    int AUDIENCE = 1;

}
