package com.netease.nertc.constant;

/**
 * Codes run from 0 to 7. Code 5 is for iOS only, and 6 and 7 name Android textures rather than
 * pixel buffers in memory.
 */
public interface NERtcVideoType {

    /**
     * 使用缓冲的视频帧格式是 i420.
     */
    int kNERtcVideoTypeI420 = 0;
    /**
     * 使用缓冲的视频帧格式是 NV12, iOS 仅支持全范围可能导致视频内容发生变化.
     */
    int kNERtcVideoTypeNV12 = 1;

    /**
     * 使用缓冲的视频帧格式是 NV21, iOS 仅支持全范围, 可能导致视频内容发生变化.
     */
    int kNERtcVideoTypeNV21 = 2;

    /**
     * 使用缓冲的视频帧格式是 BGRA8888.
     */
    int kNERtcVideoTypeBGRA = 3;
    /**
     * 使用缓冲的视频帧格式是 RGBA32.
     * Linux下：对应 RGB0;
     * windows下：对应 RGBA;
     */
    int kNERtcVideoTypeRGBA = 4;
    /**
     * 使用缓冲的图像帧格式是 CVPixelBuffer，用于iOS.
     */
    int kNERtcVideoTypeCVPixelBuffer = 5;

    /**
     * Android 上用于硬件解码的 TextureOES.
     */
    int kNERtcVideoTypeTextureOES = 6;

    /**
     * Android 上将原始RGBA类型转换成RGB的场景.
     */
    int kNERtcVideoTypeTextureRGB = 7;

}
