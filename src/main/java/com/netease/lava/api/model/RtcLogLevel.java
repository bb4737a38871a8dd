package com.netease.lava.api.model;

/**
 * 日志条目等级
 *
 */
public interface RtcLogLevel {

    /**
     * 致命错误
     */
    int FATAL = 0;

    /**
     * 错误
     */
    int ERROR = 1;

    /**
     * 警告
     */
    int WARNING = 2;

    /**
     * 基本信息
     */
    int INFO = 3;

    /**
     * 详细信息
     */
    int DETAIL_INFO = 4;

    /**
     * 快速回报
     */
    int VERBOS = 5;

    /**
     * 细粒度回报
     */
    int DEBUG = 6;
}
