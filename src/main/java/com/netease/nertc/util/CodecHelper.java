/*
 * Static helpers that native code calls to build hardware codec factories and to ask whether H.264
 * hardware codecs exist. Each factory method packs its arguments into a fresh CompatVideoCodecInfo
 * and logs them on one line. It then hands that info, with the given EGL context, to the matching
 * default factory. The two probe methods just forward to VideoHwHelper.
 */
package com.netease.nertc.util;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;
import com.netease.lava.video.VideoHwHelper;
import com.netease.lava.webrtc.CompatVideoCodecInfo;
import com.netease.lava.webrtc.DefaultVideoDecoderFactory;
import com.netease.lava.webrtc.DefaultVideoEncoderFactory;
import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.Logging;

@Keep
class CodecHelper {
    private final static String TAG = "CodecHelper";

    /**
     * Every argument goes through unchanged: the YUV and surface color formats, profile, level,
     * initial drop-frame count and both key-frame intervals. Native code must pass the intervals
     * in the units the Sec and Ms setters take.
     */
    @CalledByNative
    static private DefaultVideoEncoderFactory createEncoderFactory(EglBase.Context eglBase,
                                                          String codecName, int yuvColor, int surfaceColor, int profile, int level,
                                                          int dropFrame, int keyFrameInterval, int forceKeyFrameInterval) {
        CompatVideoCodecInfo compat = new CompatVideoCodecInfo();
        compat.setCodecName(codecName);
        compat.setEnYUVColorFormat(yuvColor);
        compat.setEnSurfaceColorFormat(surfaceColor);
        compat.setProfile(profile);
        compat.setLevel(level);
        compat.setInitDropFrameCount(dropFrame);
        compat.setKeyFrameIntervalSec(keyFrameInterval);
        compat.setForceKeyFrameIntervalMs(forceKeyFrameInterval);
        Logging.i(TAG, "HW encoder compat:{codecName:" + codecName + ", yuvColor:" + yuvColor +
                ",surfaceColor:" + surfaceColor + ",profile:" + profile + ",level:" + level +
                ",dropFrame:" + dropFrame + ",keyFrameInterval:" + keyFrameInterval +
                ",forceKeyFrameInterval:" + forceKeyFrameInterval + "}");

        return new DefaultVideoEncoderFactory(eglBase, compat);
    }

    /**
     * The decoder needs fewer settings than the encoder: one color format, the drop count, a codec
     * type name and an MTK flag. The MTK flag is set on the nested vendorCompat object, not on the
     * top-level compat info.
     */
    @CalledByNative
    static private DefaultVideoDecoderFactory createDecoderFactory(EglBase.Context eglBase,
                                                                   String codecName, int colorFormat,
                                                                   int dropFrame, String codecTypeName, boolean isMtkVideoTalk) {
        CompatVideoCodecInfo compat = new CompatVideoCodecInfo();
        compat.setCodecName(codecName);
        compat.setDecoderColorFormat(colorFormat);
        compat.setInitDropFrameCount(dropFrame);
        compat.setVideoCodecTypeName(codecTypeName);
        compat.vendorCompat.setMTKSetVideoTalk(isMtkVideoTalk);
        Logging.i(TAG, "HW decoder compat:{codecName:" + codecName + ",type:"
                + codecTypeName + ",color:" + colorFormat + ",dropFrame:" + dropFrame + ",codecType:"
                + codecTypeName + ", isMtkVideoTalk:" + isMtkVideoTalk + "}");

        return new DefaultVideoDecoderFactory(eglBase, compat);
    }

    /**
     * The result comes from VideoHwHelper on each call, and nothing is cached here.
     */
    @CalledByNative
    static private boolean hasH264HwEncoder() {
        return VideoHwHelper.hasH264HwEncoder();
    }

    /**
     * Decoder counterpart of hasH264HwEncoder, also forwarded on each call.
     */
    @CalledByNative
    static private boolean hasH264HwDecoder() {
        return VideoHwHelper.hasH264HwDecoder();
    }
}
