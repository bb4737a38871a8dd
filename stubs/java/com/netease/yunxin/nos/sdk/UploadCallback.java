// Stand-in for UploadCallback of the separate upload SDK (com.netease.yunxin.nos.sdk), which is not
// in this tree: the result of each file's upload. result/error is the server's reply (or the local
// cause, with code -1).
package com.netease.yunxin.nos.sdk;

public interface UploadCallback {
    void onSuccess(String filePath, Object tag, String result);

    void onFailure(String filePath, Object tag, int code, String error);
}
