package com.netease.lava.api.model;

/**
 * 日志条目内容模式
 *
 */
public interface RtcLogFlag {

    /**
     * 日志代表普通日志，一般没有问题
     */
    int NORMAL = 0;

    /**
     * 日志代表重要日志，一般有副作用或直接触发副作用
     */
    int ESSENTIAL = 1;

    /**
     * 日志代表统计信息
     */
    int STATISTICS = 2;
}
