/*
 * Sends a native live-stream task result to whichever public task callback was supplied. The
 * wrapper holds that callback as a plain Object and picks the method by its runtime type. It
 * passes the task id and code and drops the url.
 */
package com.netease.lava.nertc.impl;

import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.nertc.NERtcLiveStreamTaskCallback;

class LiveStreamTaskCallbackWrapper implements NERtcLiveStreamTaskCallback {

    private final Object mCallback;

    LiveStreamTaskCallbackWrapper(Object callback) {
        mCallback = callback;
    }

    @Override
    public void onNERtcLiveStreamTaskCallback(String taskId, String url, int code) {
        // Checks run in the order add, delete, update, so an object implementing several
        // interfaces gets only the first match. Null or unrelated objects receive nothing.
        if (mCallback instanceof AddLiveTaskCallback) {
            ((AddLiveTaskCallback) mCallback).onAddLiveStreamTask(taskId, code);
        } else if (mCallback instanceof DeleteLiveTaskCallback) {
            ((DeleteLiveTaskCallback) mCallback).onDeleteLiveStreamTask(taskId, code);
        } else if (mCallback instanceof UpdateLiveTaskCallback) {
            ((UpdateLiveTaskCallback) mCallback).onUpdateLiveStreamTask(taskId, code);
        }
    }
}
