package com.netease.lava.nertc.sdk.live;

/**
 * Gets the result of {@link com.netease.lava.nertc.sdk.NERtcEx#addLiveStreamTask}.
 */
public interface AddLiveTaskCallback {

    /**
     * @param taskId  the task's id
     * @param errCode 0 on success, else the error code
     */
    void onAddLiveStreamTask(String taskId, int errCode);
}
