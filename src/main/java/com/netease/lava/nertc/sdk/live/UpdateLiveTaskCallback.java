package com.netease.lava.nertc.sdk.live;

/**
 * Gets the result of {@link com.netease.lava.nertc.sdk.NERtcEx#updateLiveStreamTask}.
 */
public interface UpdateLiveTaskCallback {

    /**
     * @param taskId  the task's id
     * @param errCode 0 on success, else the error code
     */
    void onUpdateLiveStreamTask(String taskId, int errCode);
}
