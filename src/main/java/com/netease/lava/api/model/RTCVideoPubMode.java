/*
 * Integer codes selecting which encoded video layers publishing sends: none, high, low or both.
 */
package com.netease.lava.api.model;

public interface RTCVideoPubMode {
    int kSendOnPubWithNone   = 0;        //不发送视频数据
    int kSendOnPubWithHigh   = 1;        // 发送高分辨率编码流
    int kSendOnPubWithLow    = 2;        // 发送低分辨率编码流
    int kSendOnPubWithAll    = 3;        // 把高低分辨率编码流都发送
}
