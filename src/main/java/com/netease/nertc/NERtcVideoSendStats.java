/*
 * Wraps the per-layer send stats array, set through its single @CalledByNative setter, and holds
 * null until that call.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class NERtcVideoSendStats {
	public NERtcVideoLayerSendStats[] videoLayers;  /*各发送层的统计*/
    @CalledByNative
    public void setVideoLayers(NERtcVideoLayerSendStats[] videoLayers) {
        this.videoLayers = videoLayers;
    }
}
