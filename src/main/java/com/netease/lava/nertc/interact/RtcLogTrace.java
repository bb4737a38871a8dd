/*
 * Parses the log-trace block of the server reply into a channel id, a user id, a device id and an
 * optional upload token. fromJson reads each field leniently. isValidate tells callers whether
 * both a channel id and a token were present.
 */
package com.netease.lava.nertc.interact;

import com.netease.yunxin.nos.sdk.NosToken;

import java.net.URLDecoder;

import org.json.JSONObject;

public class RtcLogTrace {

    private long cid;
    private long uid;
    private String deviceId;
    private NosToken tokenInfo;

    private static final String KEY_LOG_TRACE_CID = "cid";
    private static final String KEY_LOG_TRACE_UID = "uid";
    private static final String KEY_LOG_TRACE_DEVICE_ID = "deviceid";
    private static final String KEY_LOG_TRACE_TOKEN_INFO = "tokenInfo";

    private static final String KEY_LOG_TRACE_TOKEN_BUCKET = "bucket";
    private static final String KEY_LOG_TRACE_TOKEN_OBJECT_NAME = "objectName";
    private static final String KEY_LOG_TRACE_TOKEN_TOKEN = "token";
    private static final String KEY_LOG_TRACE_TOKEN_EXPIRE_AT = "expireAt";

    /**
     * Absent keys give 0 for the ids and an empty string for deviceId, and tokenInfo stays null
     * when there is no tokenInfo object. Any exception, including a null argument, yields null
     * instead of a partly filled object.
     */
    public static RtcLogTrace fromJson(JSONObject logTraceObj) {
        try {
            RtcLogTrace logTrace = new RtcLogTrace();
            logTrace.cid = logTraceObj.optLong(KEY_LOG_TRACE_CID);
            logTrace.uid = logTraceObj.optLong(KEY_LOG_TRACE_UID);
            logTrace.deviceId = logTraceObj.optString(KEY_LOG_TRACE_DEVICE_ID);
            JSONObject tokenObj = logTraceObj.optJSONObject(KEY_LOG_TRACE_TOKEN_INFO);
            if (tokenObj != null) {
                NosToken token = new NosToken();
                token.setBucket(tokenObj.optString(KEY_LOG_TRACE_TOKEN_BUCKET));
                token.setToken(tokenObj.optString(KEY_LOG_TRACE_TOKEN_TOKEN));
                // objectName is URL-decoded with the platform default charset before it is stored.
                token.setObjectName(URLDecoder.decode(tokenObj.optString(KEY_LOG_TRACE_TOKEN_OBJECT_NAME)));
                token.setExpire(tokenObj.optInt(KEY_LOG_TRACE_TOKEN_EXPIRE_AT));
                logTrace.tokenInfo = token;
            }
            return logTrace;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isValidate() {
        // False when cid is 0, which includes a missing cid key, or when no token object was
        // parsed.
        return cid != 0 && tokenInfo != null;
    }

    public NosToken getTokenInfo() {
        return tokenInfo;
    }

    public long getCid() {
        return cid;
    }

    public long getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
