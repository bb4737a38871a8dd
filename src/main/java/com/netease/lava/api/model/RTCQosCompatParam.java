/*
 * Holds a flat set of QoS tuning switches and limits, seeded with defaults, each reachable through
 * a getter and setter pair that carry the @Keep and @CalledByNative annotations. The fields are
 * independent: no setter checks its value or touches another field, so callers own any range rules
 * and the object keeps whatever was last written. Most numeric limits come in pairs, one for the
 * RTC mode and one for the Live mode, and each is read separately. Boolean getters mix the is and
 * get prefixes, so each name must be used exactly as declared.
 */
package com.netease.lava.api.model;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

public class RTCQosCompatParam {
    private static String TAG = "RTCQosCompatParam";


    /**
     * Of the six switches, red, dtx, asl and pd start enabled, while the loss-based GCC
     * optimisation and reference frame selection start disabled. A new instance therefore returns
     * true from getTurnOnRed without any setter call.
     */
    private boolean turnOnRed = true;  //是否开启red
    private boolean turnOnDtx = true;   //是否开启dtx
    private boolean turnOnLossbasedGccOptimize = false; //是否开启lossbased gcc优化
    private boolean turnOnAsl = true; //自动同步
    private boolean turnOnRps = false;//是否开启参考帧选择
    private boolean turnOnPd = true;

    /**
     * Both modes start with the same red limit of 4. The video FEC thresholds below differ: the
     * Live value of 256 is half the RTC value of 512.
     */
    private int rtcMaxRedLevel = 4; //Rtc模式red最大次数
    private int liveMaxRedLevel = 4; //Live模式red最大次数
    private int rtcVideoFecMaxRed = 512;//Rtc模式下Fec最大阈值
    private int liveVideoFecMaxRed = 256;//Live模式下Fec最大阈值

    /**
     * Video loss delays start at -1 while the audio ones start at 3000. The class stores -1 like
     * any other int, so how a negative value is treated is left to whoever reads it through the
     * getter.
     */
    private int rtcVideoJbMaxLossDelay = -1; //RTC模式下Video Jitter场景最大丢包延时
    private int liveVideoJbMaxLossDelay = -1; //Live模式下Video Jitter场景最大丢包延时

    private int rtcAudioJbMaxLossDelay = 3000; //RTC模式下Audio Jitter场景最大丢包延时
    private int liveAudioJbMaxLossDelay = 3000; //Live模式下Audio Jitter场景最大丢包延时

    /**
     * The Live minimum of 160 is twice the RTC minimum of 80, so switching from the RTC getter to
     * the Live getter doubles the default value seen.
     */
    private int rtcAudioJbMinDelay = 80;//RTC模式下Audio Jitter场景最小延时
    private int liveAudioJbMinDelay = 160;//Live模式下Audio Jitter场景最小延时

    /**
     * Stored independently of turnOnRps: setting a distance does not enable reference frame
     * selection, and disabling it does not clear the distance.
     */
    private int rpsMaxRefDistance = 8;//参考帧选择下的最大参考距离

    @Keep
    @CalledByNative
    public boolean isTurnOnPd() {
        return turnOnPd;
    }

    @Keep
    @CalledByNative
    public void setTurnOnPd(boolean turnOnPd) {
        this.turnOnPd = turnOnPd;
    }

    @Keep
    @CalledByNative
    public boolean isTurnOnRps() {
        return turnOnRps;
    }

    @Keep
    @CalledByNative
    public void setTurnOnRps(boolean turnOnRps) {
        this.turnOnRps = turnOnRps;
    }

    @Keep
    @CalledByNative
    public int getRpsMaxRefDistance() {
        return rpsMaxRefDistance;
    }

    @Keep
    @CalledByNative
    public void setRpsMaxRefDistance(int rpsMaxRefDistance) {
        this.rpsMaxRefDistance = rpsMaxRefDistance;
    }

    @Keep
    @CalledByNative
    public boolean getTurnOnRed() {
        return turnOnRed;
    }

    @Keep
    @CalledByNative
    public void setTurnOnRed(boolean turnOnRed) {
        this.turnOnRed = turnOnRed;
    }

    @Keep
    @CalledByNative
    public boolean getTurnOnDtx() {
        return turnOnDtx;
    }

    @Keep
    @CalledByNative
    public void setTurnOnDtx(boolean turnOnDtx) {
        this.turnOnDtx = turnOnDtx;
    }

    @Keep
    @CalledByNative
    public boolean getTurnOnLossbasedGccOptimize() {
        return turnOnLossbasedGccOptimize;
    }

    @Keep
    @CalledByNative
    public void setTurnOnLossbasedGccOptimize(boolean turnOnLossbasedGccOptimize) {
        this.turnOnLossbasedGccOptimize = turnOnLossbasedGccOptimize;
    }

    @Keep
    @CalledByNative
    public int getRtcMaxRedLevel() {
        return rtcMaxRedLevel;
    }

    @Keep
    @CalledByNative
    public void setRtcMaxRedLevel(int rtcMaxRedLevel) {
        this.rtcMaxRedLevel = rtcMaxRedLevel;
    }

    @Keep
    @CalledByNative
    public int getLiveMaxRedLevel() {
        return liveMaxRedLevel;
    }

    @Keep
    @CalledByNative
    public void setLiveMaxRedLevel(int liveMaxRedLevel) {
        this.liveMaxRedLevel = liveMaxRedLevel;
    }

    @Keep
    @CalledByNative
    public int getRtcVideoFecMaxRed() {
        return rtcVideoFecMaxRed;
    }

    @Keep
    @CalledByNative
    public void setRtcVideoFecMaxRed(int rtcVideoFecMaxRed) {
        this.rtcVideoFecMaxRed = rtcVideoFecMaxRed;
    }

    @Keep
    @CalledByNative
    public int getLiveVideoFecMaxRed() {
        return liveVideoFecMaxRed;
    }

    @Keep
    @CalledByNative
    public void setLiveVideoFecMaxRed(int liveVideoFecMaxRed) {
        this.liveVideoFecMaxRed = liveVideoFecMaxRed;
    }

    @Keep
    @CalledByNative
    public int getRtcVideoJbMaxLossDelay() {
        return rtcVideoJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public void setRtcVideoJbMaxLossDelay(int rtcVideoJbMaxLossDelay) {
        this.rtcVideoJbMaxLossDelay = rtcVideoJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public int getLiveVideoJbMaxLossDelay() {
        return liveVideoJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public void setLiveVideoJbMaxLossDelay(int liveVideoJbMaxLossDelay) {
        this.liveVideoJbMaxLossDelay = liveVideoJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public int getRtcAudioJbMaxLossDelay() {
        return rtcAudioJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public void setRtcAudioJbMaxLossDelay(int rtcAudioJbMaxLossDelay) {
        this.rtcAudioJbMaxLossDelay = rtcAudioJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public int getLiveAudioJbMaxLossDelay() {
        return liveAudioJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public void setLiveAudioJbMaxLossDelay(int liveAudioJbMaxLossDelay) {
        this.liveAudioJbMaxLossDelay = liveAudioJbMaxLossDelay;
    }

    @Keep
    @CalledByNative
    public int getRtcAudioJbMinDelay() {
        return rtcAudioJbMinDelay;
    }

    @Keep
    @CalledByNative
    public void setRtcAudioJbMinDelay(int rtcAudioJbMinDelay) {
        this.rtcAudioJbMinDelay = rtcAudioJbMinDelay;
    }

    /**
     * The accessor pair for liveAudioJbMinDelay has a lowercase l after get and set, unlike its
     * RTC counterpart, so callers must use this exact spelling.
     */
    @Keep
    @CalledByNative
    public int getliveAudioJbMinDelay() {
        return liveAudioJbMinDelay;
    }

    @Keep
    @CalledByNative
    public void setliveAudioJbMinDelay(int liveAudioJbMinDelay) {
        this.liveAudioJbMinDelay = liveAudioJbMinDelay;
    }

    @Keep
    @CalledByNative
    public boolean isTurnOnAsl() {
        return turnOnAsl;
    }

    @Keep
    @CalledByNative
    public void setTurnOnAsl(boolean turnOnAsl) {
        this.turnOnAsl = turnOnAsl;
    }
}
