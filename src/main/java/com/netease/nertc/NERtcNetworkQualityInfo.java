/*
 * Holds one user's send and receive quality values. Private setters marked as called from native
 * code fill it, and Java code reads the public fields directly.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.Keep;
import com.netease.lava.base.annotation.CalledByNative;

@Keep
public class NERtcNetworkQualityInfo {
    public long uid;

    public int txQuality;

    public int rxQuality;

    @CalledByNative
    private void setUid(long uid) {
        this.uid = uid;
    }

    @CalledByNative
    private void setTxQuality(int txQuality) {
        this.txQuality = txQuality;
    }

    @CalledByNative
    private void setRxQuality(int rxQuality) {
        this.rxQuality = rxQuality;
    }
}
