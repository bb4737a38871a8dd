package com.netease.nertc;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

//旁路推流回调
@Keep
public interface NERtcLiveStreamTaskCallback {
    /**
     * 旁路直播推流任务回调，包含任务的添加，更新，以及移除
     * @param taskId  	任务taskId
     * @param url 		推流地址
     * @param errorCode	错误码
     */
    @CalledByNative
    void onNERtcLiveStreamTaskCallback(String taskId, String url, int errorCode);
}
