/*
 * Video frame color formats: texture (0), I420 (1) and NV21 (2), the last supported only on
 * Android.
 */
package com.netease.nertc.constant;

public interface NERtcVideoColorFormat {
    int NERtcVideoColorTexture         = 0; /* texture */
    int NERtcVideoColorI420            = 1; /* i420 */
    int NERtcVideoColorNV21            = 2; /*nv21, 只有android支持*/
}
