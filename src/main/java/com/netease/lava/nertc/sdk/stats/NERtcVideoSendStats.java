package com.netease.lava.nertc.sdk.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics of the local video stream, one entry per sent layer.
 */
public class NERtcVideoSendStats {

    public List<NERtcVideoLayerSendStats> videoLayers = new ArrayList<>();
}
