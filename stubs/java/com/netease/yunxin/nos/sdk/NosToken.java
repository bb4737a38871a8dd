// Stand-in for NosToken of the separate upload SDK (com.netease.yunxin.nos.sdk), which is not in
// this tree: where an upload goes (bucket, object name) and the token that allows it.
package com.netease.yunxin.nos.sdk;

public class NosToken {
    private String bucket;
    private String objectName;
    private String token;
    private long expire;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }
}
