package com.netease.lava.api.model;

/**
 * Plain int codes for the mix source. 0 picks a local file.
 */
public interface RTCAudioMixTaskType {
    // 本地文件
    int kLocalFileMix = 0;
    // url
    int kUrlMix = 1;
    // recorder loopback
    int kRecorderLoopback = 2;
}
