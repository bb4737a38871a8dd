/*
 * Integer codes for how audio focus is requested: 0 requests none, and 1 to 4 choose the kind of
 * focus gain to ask for.
 */
package com.netease.lava.api.model;

public interface RTCAudioFocusMode {
    // 默认， 不请求 AudioFocus
    int kAudioFocus_OFF=0;
    //暂停并可能(或不可能)在焦点可用时恢复
    int kAudioFocus_GAIN=1;
    //它可能的错误:retry(或mute)在焦点可用时，因为这是有限的持续期的期望的要求
    int kAudioFocus_GAIN_TRANSIENT=2;
    //它可能的错误:恢复时音频焦点可用，因为这是一个很短的时间，是可以接受的音量告知发行当前用户
    int kAudioFocus_GAIN_TRANSIENT_MAY_DUCK=3;
    //不允许任何其他应用程序的声音产生的持续时间，建议同时禁用通知或任何发送类型的声音
    int kAudioFocus_GAIN_TRANSIENT_EXCLUSIVE=4;
}
