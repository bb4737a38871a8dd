package com.netease.lava.api.model;

/**
 * RTCSubStreamContentPrefer
 *
 */

public interface RTCSubStreamContentPrefer {

    /**
     * 流畅模式。
     */
    int kRtcSubStreamContentPreferMotion = 0;

    /**
     * 详细模式。
     */
    int kRtcSubStreamContentPreferDetails = 1;

}
