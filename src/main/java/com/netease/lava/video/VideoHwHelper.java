/*
 * Reports whether the device offers a hardware H.264 encoder or decoder. Each public check first
 * rejects device models listed in a per-direction blocklist, matched exactly against Build.MODEL.
 * It then scans the platform codec list for a codec of the requested direction that lists the
 * H.264 MIME type and whose name begins with one of the known hardware prefixes. All state is
 * static and read-only, so the checks can be called in any order, and each call repeats the full
 * scan.
 */
package com.netease.lava.video;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.netease.lava.webrtc.Logging;

import java.util.Arrays;

public class VideoHwHelper {

    private static final String TAG = "VideoHwHelper";

    // Device models on which the hardware H.264 encoder is not used.
    private static final String[] H264_HW_ENCODE_BLACKLIST = {

            "SAMSUNG-SGH-I337",
            "Nexus 7",
            "Nexus 4",
            "P6-C00",
            "HM 2A",
            "XT105",
            "XT109",
            "XT1060",
            "vivo Y67A",
            "PAFM00",
            "PACM00",
            "PBAM00",
    };

    // Device models on which the hardware H.264 decoder is not used.
    private static final String[] H264_HW_DECODE_BLACKLIST = {

            "SAMSUNG-SGH-I337",
            "Nexus 7",
            "Nexus 4",
            "P6-C00",
            "HM 2A",
            "XT105",
            "XT109",
            "XT1060",
            "vivo Y67A",
            "PAFM00",
            "PACM00",
            "COL-AL10",
            "OPPO R9m",
            "PAR-AL00",
            "MHA-AL00",
            "PBAM00",
            "LYA-AL00"
    };

    // Name prefixes of codecs treated as hardware H.264 codecs.
    private static final String[] supportedH264HwCodecPrefixes =
            {
                    // Qualcomm
                    "OMX.qcom.",
                    // Samsung Exynos
                    "OMX.Exynos.",
                    // MediaTek
                    "OMX.MTK.",
                    "OMX.IMG.TOPAZ.",
                    // Huawei HiSilicon
                    "OMX.hisi.",
                    "OMX.k3.",
                    // Amlogic
                    "OMX.amlogic.",
                    // RockChip
                    "OMX.rk.",
                    "OMX.MS.",
            };

    public static boolean hasH264HwEncoder() {
        // Matching is exact and case-sensitive through List.contains, so a model string that
        // differs only in case or by a suffix is not blocked.
        if (Arrays.asList(H264_HW_ENCODE_BLACKLIST).contains(Build.MODEL)) {
            return false;
        }
        return findCodecForType(VideoHwCodecType.H264, true);
    }

    public static boolean hasH264HwDecoder() {
        if (Arrays.asList(H264_HW_DECODE_BLACKLIST).contains(Build.MODEL)) {
            return false;
        }
        return findCodecForType(VideoHwCodecType.H264, false);
    }

    private static boolean findCodecForType(VideoHwCodecType type, boolean encode) {
        Logging.i(TAG, "findCodecForType, mimeType:" + type.mimeType() + ", encode:" + encode);

        // Devices below API 19 are reported as having no hardware codec, without querying the
        // codec list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Logging.e(TAG, "findCodecForType, unsupported sdk version:" + Build.VERSION.SDK_INT);
            return false;
        }
        MediaCodecInfo[] codecInfos = getCodecInfos();
        if (codecInfos == null) {
            Logging.i(TAG, "Cannot retrieve codec info.");
            return false;
        }

        for (MediaCodecInfo info : codecInfos) {
            if(info == null) {
                continue;
            }

            Logging.i(TAG, "findCodecForType, name:" + info.getName() + ", isEncoder:" + info.isEncoder());
            // Skips codecs whose direction differs from the request: with encode true only
            // encoders pass, and with encode false only decoders pass.
            if (encode && !isEncoder(info) || (!encode && isEncoder(info))) {
                continue;
            }

            // A codec counts only if one of its listed types equals the requested MIME string
            // exactly and its name passes the prefix check; the first such codec ends the search
            // with true.
            for (String mimeType : info.getSupportedTypes()) {
                Logging.i(TAG, "findCodecForType, getSupportedTypes:" + mimeType);
                if (type.mimeType().equals(mimeType) && isHardwareSupported(info, type)) {
                    String name = encode ? "encoder" : "decoder";
                    Logging.i(TAG, "Found available " + name + ": " + info.getName());
                    return true;
                }
            }
        }
        Logging.e(TAG, "findCodecForType, can't found available codec:" + type.mimeType());
        return false;
    }

    private static boolean isEncoder(MediaCodecInfo info) {
        return info != null && info.isEncoder();
    }

    private static MediaCodecInfo[] getCodecInfos() {
        // Above API level 21 (Android 5.0)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        }

        // Older API levels: query codecs one by one
        MediaCodecInfo[] codecInfos = new MediaCodecInfo[MediaCodecList.getCodecCount()];
        // An entry whose lookup throws stays null, which is why the scan in findCodecForType skips
        // null entries.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            try {
                codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
            } catch (Exception e) {
                // Leave the entry null and skip this codec.
            }
        }
        return codecInfos;
    }

    private static boolean isHardwareSupported(MediaCodecInfo info, VideoHwCodecType type) {
        String name = info.getName();
        // Only H.264 has a prefix table, so any other codec type is reported as not hardware, and
        // an H.264 codec whose name matches no prefix falls through to false; a name starting with
        // OMX.qcom., for example, returns true.
        switch (type){
            case H264:
                for(String hwCodecPrefix : supportedH264HwCodecPrefixes) {
                if (name.startsWith(hwCodecPrefix)) {
                    return true;
                }
            }
                break;
            default:
                return false;
        }
        return false;
    }

}
