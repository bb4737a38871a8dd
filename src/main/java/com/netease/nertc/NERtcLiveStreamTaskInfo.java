/*
 * Bundles one live-stream push task: its id, push URL, server-recording flag, mode and canvas
 * layout, each handed out by a getter marked as called from native code.
 */
package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;

public class NERtcLiveStreamTaskInfo {
    public String taskId;
    public String streamUrl;
    public boolean serverRecordEnabled;
    public int lsMode;
    public NERtcLiveStreamLayout layout;

    /**
     * Nulls taskId and streamUrl explicitly. serverRecordEnabled, lsMode and layout keep the Java
     * defaults of false, 0 and null until the caller sets them.
     */
    public NERtcLiveStreamTaskInfo(){
        taskId = null;
        streamUrl = null;
        
    }

    
    @CalledByNative
    public String getTaskId() {
        return taskId;
    }

    @CalledByNative
    public String getStreamUrl() {
        return streamUrl;
    }

    @CalledByNative
    public boolean isServerRecordEnabled() {
        return serverRecordEnabled;
    }

    @CalledByNative
    public int getLsMode() {
        return lsMode;
    }

    @CalledByNative
    public NERtcLiveStreamLayout getLayout() {
        return layout;
    }
}
