/*
 * Holds receive-side statistics for one video layer as public int fields plus a codec name. Each
 * field has a matching setter marked @CalledByNative, so native code fills an instance one value
 * at a time. Every setter is a plain assignment with no range check or unit conversion, and
 * callers read the public fields directly. Units come only from the field comments, for example
 * receivedBitrate in kbps.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;

public class NERtcVideoLayerRecvStats {
    /**
     * layerType holds a raw int, and nothing in this class ties it to a constant set.
     */
    public int layerType; /* 编码端类型 */ 
    public int width; /* 接收方宽 */
    public int height; /* 接收方高 */
    public int receivedBitrate; /* 视频流接收码率，单位kbps*/
    public int receivedFrameRate; /* 接收方视频帧率 */
    public int decoderFrameRate; /* 解码帧率 */
    public int rendeFrameRate; /* 渲染帧率 */
    public int packetLossRate; /* 丢包率 */
    public int totalFrozenTime; /* 累计卡顿时长 */
    public int frozenRate; /* 卡顿率 */
    /**
     * codecName stays null until setCodecName is called, while every int field defaults to 0.
     */
    public String codecName; /**解码器名字*/

    @CalledByNative
    public void setLayerType(int layerType) {
        this.layerType = layerType;
    }
    @CalledByNative
    public void setWidth(int width) {
        this.width = width;
    }
    @CalledByNative
    public void setHeight(int height) {
        this.height = height;
    }
    @CalledByNative
    public void setReceivedBitrate(int receivedBitrate) {
        this.receivedBitrate = receivedBitrate;
    }
    @CalledByNative
    public void setReceivedFrameRate(int receivedFrameRate) {
        this.receivedFrameRate = receivedFrameRate;
    }
    @CalledByNative
    public void setDecoderFrameRate(int decoderFrameRate) {
        this.decoderFrameRate = decoderFrameRate;
    }
    @CalledByNative
    public void setRendeFrameRate(int rendeFrameRate) {
        this.rendeFrameRate = rendeFrameRate;
    }
    @CalledByNative
    public void setPacketLossRate(int packetLossRate) {
        this.packetLossRate = packetLossRate;
    }
    @CalledByNative
    public void setTotalFrozenTime(int totalFrozenTime ) {
        this.totalFrozenTime = totalFrozenTime;
    }
    @CalledByNative
    public void setFrozenRate(int frozenRate) {
        this.frozenRate = frozenRate;
    }
    @CalledByNative
    public void setCodecName(String codecName) { this.codecName = codecName; }
}
