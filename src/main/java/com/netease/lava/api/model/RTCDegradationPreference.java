/*
 * Plain int constants grouped in an interface, so a degradation preference travels as a bare int
 * from 0 through 3.
 */
package com.netease.lava.api.model;

public interface RTCDegradationPreference {
    /**
     * CPU 资源不足时，禁掉编码器功能，有画面质量问题。
     */
    int kRTCDegradationDisabled = 0;
    /**
     * 在不降低帧率的情况下，编码器会降低输出码率。
     */
    int kRTCDegradationMaintainFrameRate = 1;
    /**
     * 在尽量保持编码的分辨率不变的情况下，降低输出的帧率。
     */
    int kRTCDegradationMaintainQuality = 2;
    /**
     * 在一定程度上同时降低帧率和分辨率。
     */
    int kRTCDegradationBalanced = 3;
}
