/*
 * Holds video encoder compatibility settings entirely as strings, each with a default and a getter
 * and setter pair carrying @Keep and @CalledByNative. No method parses, validates or links fields,
 * so flag-like values such as hwcodec or postTreatment stay as text. A caller may store any
 * string, including null.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

public class RTCVideoCompatParam {
    private static String TAG = "RTCVideoCompatParam";


    /**
     * Only preset and profile default to words, quality1 and baseline. The other nine fields
     * default to the string "0", which for postTreatment and the denoise switch means off per
     * their comments.
     */
    private String preset = "quality1";  //参数集
    private String profile = "baseline";  //编码级别
    private String hwcodec = "0";           //硬编
    /**
     * The six reserve slots all follow the same pattern with a default of "0". Their getters are
     * grouped before their setters, unlike the other fields, where each getter sits beside its
     * setter.
     */
    private String reserve1 = "0";         //扩展字段1
    private String reserve2 = "0";         //扩展字段2
    private String reserve3 = "0";         //扩展字段3
    private String reserve4 = "0";         //扩展字段4
    private String reserve5 = "0";         //扩展字段5
    private String reserve6 = "0";         //扩展字段6
    /**
     * Their comments use "1" for on and "0" for off. The setters would just as well store "true",
     * so callers must pass the digits themselves.
     */
    private String postTreatment            = "0";         //后处理，默认关闭 (1为开启，0为关闭)
    private String preTreatmentParam_enable_video_denoise            = "0";         //前处理 (1为开启，0为关闭)

    @Keep
    @CalledByNative
    public String getProfile() {
        return profile;
    }

    @Keep
    @CalledByNative
    public void setProfile(String profile) {
        this.profile = profile;
    }

    @Keep
    @CalledByNative
    public String getPreset() {
        return preset;
    }

    @Keep
    @CalledByNative
    public void setPreset(String preset) {
        this.preset = preset;
    }

    @Keep
    @CalledByNative
    public String getHwcodec() {
        return hwcodec;
    }

    @Keep
    @CalledByNative
    public void setHwcodec(String hwcodec) {
        this.hwcodec = hwcodec;
    }

    @Keep
    @CalledByNative
    public String getReserve1() {
        return reserve1;
    }

    @Keep
    @CalledByNative
    public String getReserve2() {
        return reserve2;
    }

    @Keep
    @CalledByNative
    public String getReserve3() {
        return reserve3;
    }

    @Keep
    @CalledByNative
    public String getReserve4() {
        return reserve4;
    }

    @Keep
    @CalledByNative
    public String getReserve5() {
        return reserve5;
    }

    @Keep
    @CalledByNative
    public String getReserve6() {
        return reserve6;
    }

    @Keep
    @CalledByNative
    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    @Keep
    @CalledByNative
    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    @Keep
    @CalledByNative
    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    @Keep
    @CalledByNative
    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    @Keep
    @CalledByNative
    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    @Keep
    @CalledByNative
    public void setReserve6(String reserve6) {
        this.reserve6 = reserve6;
    }

    @Keep
    @CalledByNative
    public String getPostTreatment() {
        return postTreatment;
    }

    @Keep
    @CalledByNative
    public void setPostTreatment(String postTreatment) {
        this.postTreatment = postTreatment;
    }

    @Keep
    @CalledByNative
    public String getPreTreatmentParam_enable_video_denoise() {
        return preTreatmentParam_enable_video_denoise;
    }

    /**
     * The setter name copies the field name, underscores included, so callers must use this exact
     * spelling.
     */
    @Keep
    @CalledByNative
    public void setPreTreatmentParam_enable_video_denoise(String preTreatmentParam_enable_video_denoise) {
        this.preTreatmentParam_enable_video_denoise = preTreatmentParam_enable_video_denoise;
    }
}
