package com.netease.lava.nertc.reporter.statistic;

/**
 * Every field defaults to 0, so a 0 can also mean no sample was taken.
 */
public class StatisticSystemInfo {
    public int cpuTotalUsage;//系统的CPU使用率
    public long memoryTotal;//手机的内存总大小
    public long memoryTotalUsage;//系统的内存使用量
    public int memoryLoad;//系统内存使用率

    public int cpuAppUsage;//app的CPU使用率
    public long appMaxPhys;//进程最大申请内存
    public long appMemoryUsage;//进程内存使用量
    public int appMemoryLoad;//进程内存使用率
}
