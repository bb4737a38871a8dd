/*
 * Holds send-side statistics for one video layer: size, capture, render, encode and send frame
 * rates, three bitrates in kbps, and the codec name. Native code fills it through one
 * @CalledByNative setter per field, and readers use the public fields afterwards. Each setter is a
 * plain assignment with no check on its argument.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

@Keep
public class NERtcVideoLayerSendStats {
    public int layerType; /* 编码端类型 */ 
    public int width; /* 发送方宽 */
    public int height; /* 发送方高 */
    public int captureFrameRate; /* 捕获帧率 */
    public int renderFrameRate; /* 本地渲染帧率 */
    public int encoderFrameRate; /* 编码帧率 */
    public int sentFrameRate; /* 发送帧率 */
    /**
     * sentBitrate, targetBitrate and encoderBitrate are separate readings, and nothing here
     * derives one from another or keeps them in order.
     */
    public int sentBitrate; /* 发送码率，单位kpbs */
    public int targetBitrate; /*目标码率， 单位kpbs*/
    public int encoderBitrate;  /*编码器码率， 单位kpbs*/
    /**
     * codecName stays null until setCodecName is called.
     */
    public String codecName; /**编码器名字*/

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
    public void setCaptureFrameRate(int captureFrameRate) {
        this.captureFrameRate = captureFrameRate;
    }
    @CalledByNative
    public void setRenderFrameRate(int renderFrameRate) {
        this.renderFrameRate = renderFrameRate;
    }
    @CalledByNative
    public void setEncoderFrameRate(int encoderFrameRate) {
        this.encoderFrameRate = encoderFrameRate;
    }
    @CalledByNative
    public void setSentFrameRate(int sentFrameRate) {
        this.sentFrameRate = sentFrameRate;
    }
    @CalledByNative
    public void setSentBitrate(int sentBitrate) {
        this.sentBitrate = sentBitrate;
    }
    @CalledByNative
    public void setTargetBitrate(int targetBitrate) {
        this.targetBitrate = targetBitrate;
    }
    @CalledByNative
    public void setEncoderBitrate(int encoderBitrate) {
        this.encoderBitrate = encoderBitrate;
    }
    @CalledByNative
    public void setCodecName(String codecName) { this.codecName = codecName; }
}
