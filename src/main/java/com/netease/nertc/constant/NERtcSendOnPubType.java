package com.netease.nertc.constant;

/**
 * 初始时没有推流时订阅情况
 */
public interface NERtcSendOnPubType {
    /** 不订阅  */
    int kNERtcSendOnPubNone = 0;
    /** 只订阅大流  */
    int kNERtcSendOnPubHigh = 1;
    /** 只订阅小流  */
    int kNERtcSendOnPubLow = 2;
    /** 同时订阅大小流  */
    int kNERtcSendOnPubAll = 3;
}
