/*
 * Pairs one remote user's uid with an array of receive stats, one entry per video layer, and both
 * are set through @CalledByNative setters; the array stays null until set.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class NERtcVideoRecvStats {
	public long uid; /**用户ID*/
	public NERtcVideoLayerRecvStats[] videoLayers;  /*各接收层的统计*/

    @CalledByNative
    public void setUid(long uid) {
        this.uid = uid;
    }
    @CalledByNative
    public void setVideoLayers(NERtcVideoLayerRecvStats[] videoLayers) {
        this.videoLayers = videoLayers;
    }
}
