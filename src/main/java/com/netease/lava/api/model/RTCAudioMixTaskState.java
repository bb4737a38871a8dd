/*
 * Codes for how a mix task ends: 0 when it finished, 1 when it hit an error.
 */
package com.netease.lava.api.model;

public interface RTCAudioMixTaskState {
    // 混音任务结束
    int kTaskFinished = 0;
    // 混音任务出现错误
    int kTaskError = 1;
}
