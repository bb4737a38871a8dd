package com.netease.lava.nertc.sdk.stats;

/**
 * The network quality of one user, see {@link com.netease.nertc.constant.NERtcNetworkQualityType}.
 */
public class NERtcNetworkQualityInfo {

    public long userId;

    public int upStatus;

    public int downStatus;
}
