package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of one remote user's video, one entry per received layer.
 */
public class NERtcVideoRecvStats {

    public long uid;

    public List<NERtcVideoLayerRecvStats> layers = new ArrayList<>();
}
