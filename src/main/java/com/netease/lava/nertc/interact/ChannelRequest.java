/*
 * Builds and sends the form-encoded POST that asks a channel server for the data needed to join a
 * channel. doPost sets the Content-Type header and merges the caller's headers. It then posts a
 * body from getQueryString: the appkey, checksum and curtime fields first, then the device, mode,
 * network and profile fields gathered in setupParam. The checksum is the caller's token when one
 * is given, and otherwise an MD5 signature over appKey, uid and the current second; secureType
 * tells the server which of the two was used. The target URL starts as a built-in default and can
 * be replaced through setCustomServer before posting.
 */
package com.netease.lava.nertc.interact;

import android.content.Context;
import android.text.TextUtils;

import com.netease.lava.api.Trace;
import com.netease.lava.base.util.StringUtils;
import com.netease.lava.base.util.SystemUtils;
import com.netease.lava.nertc.base.device.DeviceUtils;
import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.nertc.compat.CompatDeviceInfo;
import com.netease.lava.nertc.impl.GlobalRef;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ChannelRequest {
    private final String TAG = "ChannelRequest";

    private final long uid;
    private final String channelName;
    private final String token;
    private final String appKey;
    private final boolean multiMode;
    private final boolean liveMode;
    private final int audioProfile;
    /**
     * Sent as videoProfile only when non-negative; the seven-argument constructor keeps -1, so
     * that field is left out.
     */
    private int channelProfile = -1;

    /**
     * When non-empty, it is URL-encoded and sent as roomconfig, and it is masked as xxx in the
     * request log.
     */
    private String roomConfigJson;

    private String mServer = "http://webtest.channel.example/nrtcproxy/nrtc/getChannelInfos.action";

    public ChannelRequest(String token, String channelName, long uid, String appKey, boolean multiMode,
                          boolean liveMode, int audioProfile) {
        this.uid = uid;
        this.channelName = channelName;
        this.token = token;
        this.appKey = appKey;
        this.multiMode = multiMode;
        this.liveMode = liveMode;
        this.audioProfile = audioProfile;
    }

    public ChannelRequest(String token, String channelName, long uid, String appKey, boolean multiMode,
                          boolean liveMode, int audioProfile, int channelProfile) {
        this.uid = uid;
        this.channelName = channelName;
        this.token = token;
        this.appKey = appKey;
        this.multiMode = multiMode;
        this.liveMode = liveMode;
        this.audioProfile = audioProfile;
        this.channelProfile = channelProfile;
    }

    /**
     * 自定义http请求url
     */
    public void setCustomServer(String url) {
        // Null, empty and any url not beginning with http keep the current server unchanged.
        if (TextUtils.isEmpty(url)) return;
        if (url.startsWith("http") || url.startsWith("https")) {
            this.mServer = url;
        }
    }

    public HttpStack.HttpStackResponse doPost(Context context,
                                              NetworkMonitorAutoDetect.ConnectionType connectionType, HashMap<String, String> customParam,
                                              int timeOutMS) {
        // Content-Type goes in first, so a Content-Type entry in customParam replaces it.
        HashMap<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        if (customParam != null && !customParam.isEmpty()) {
            params.putAll(customParam);
        }
        // Posts to mServer as it stands at call time, so setCustomServer must be called earlier to
        // take effect; timeOutMS is passed straight to HttpStack.
        return HttpStack.doPost(mServer, params, buildPostParams(context, connectionType).getBytes(),
                timeOutMS);
    }

    private String buildPostParams(Context context,
                                   NetworkMonitorAutoDetect.ConnectionType connectionType) {
        // The signed appkey, checksum and curtime fields come first, then every entry from
        // setupParam.
        return getQueryString(appKey, uid, token, setupParam(context, connectionType));
    }

    private Map<String, String> setupParam(Context context,
                                           NetworkMonitorAutoDetect.ConnectionType connectionType) {
        Trace.i(TAG, "connectionType: " + connectionType);
        Map<String, String> param = new HashMap<>();
        // Client wall-clock time in milliseconds; the checksum's curtime is a separate reading, in
        // seconds, taken later in getQueryString.
        param.put("t1", System.currentTimeMillis() + "");
        // Null when building the device JSON fails, and the body then carries the text null for
        // this field.
        param.put("deviceInfo", getCompatDeviceInfo(context));
        param.put("uid", uid + "");

        // 音频类型字段
        param.put("audioProfile", String.valueOf(audioProfile));
        if (channelProfile >= 0) {
            param.put("videoProfile", String.valueOf(channelProfile));
        }
        // If encoding fails, channelName is left out of the request.
        try {
            // Encoded like roomconfig, so & and = in the name cannot split the form body.
            param.put("channelName", URLEncoder.encode(channelName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // os类型 2:android
        int os_type = 2;
        param.put("osType", os_type + "");

        // token为空时为2, 否则为1
        int security_type = StringUtils.isEmpty(this.token) ? 2 : 1;
        // Must agree with getQueryString, which sends a non-empty token itself as the checksum and
        // a signature otherwise.
        param.put("secureType", security_type + "");
        param.put("version",
                NERtc.version().versionName + "." + NERtc.version().versionCode);

        // Maps the detected network to a code: 2G 1, 3G 2, 4G 3, Wi-Fi 4, Ethernet 5, any other
        // type 0.
        switch (connectionType) {
            case CONNECTION_2G: {
                param.put("netType", "1");
            }
            break;
            case CONNECTION_3G: {
                param.put("netType", "2");
            }
            break;
            case CONNECTION_4G: {
                param.put("netType", "3");
            }
            break;
            case CONNECTION_WIFI: {
                param.put("netType", "4");
            }
            break;
            case CONNECTION_ETHERNET: {
                param.put("netType", "5");

            }
            break;
            default: {
                param.put("netType", "0");
            }
        }

        // 通话模式模式
        if (multiMode) {
            param.put("mode", "2");
        } else {
            // 1v1
            param.put("mode", "1");
        }
        // 是否是直播模式
        if (multiMode && liveMode) {
            param.put("live", "1");
        } else {
            param.put("live", "0");
        }
        // 传给服务器说明使用的协议 1webrtc
        param.put("webrtc", String.valueOf(1));

        // 设备信息
        param.put("deviceid", DeviceUtils.getDeviceId(context));

        // app 包名
        param.put("pkgName", context.getPackageName());

        // g2
        param.put("nrtcg2", String.valueOf(1));

        // roomConfig
        if (StringUtils.isNotEmpty(roomConfigJson)) {
            try {
                // Encoded so the JSON's & and = characters cannot split the form body. On an
                // encoding failure roomconfig is left out.
                param.put("roomconfig", URLEncoder.encode(roomConfigJson, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        StringBuilder toolLog = new StringBuilder();
        toolLog.append("{ ");
        // Debug builds log the full appKey; other builds keep only its first and last three
        // characters, so abcdef123 logs as abc***123.
        if (SystemUtils.isAppDebug(context)) {
            toolLog.append("appkey:").append(this.appKey).append(" ");
        } else {
            toolLog.append("appkey:").append(this.appKey.substring(0, 3))
                    .append("***").append(this.appKey.substring(this.appKey.length() - 3))
                    .append(" ");
        }

        // Logs every parameter except roomconfig, whose value is replaced by xxx; HashMap gives
        // these entries no fixed order.
        Iterator<Map.Entry<String, String>> iterator = param.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals("roomconfig")) {
                toolLog.append("roomconfig").append(":").append("xxx").append(" ");
            } else {
                toolLog.append(entry.getKey()).append(":").append(
                        entry.getValue()).append(" ");
            }
        }
        toolLog.append("}");
        Trace.i(TAG, toolLog.toString());
        return param;
    }

    /**
     * Collects device details as a JSON string; any exception, including one from
     * CompatDeviceInfo.create, yields null rather than propagating.
     */
    private String getCompatDeviceInfo(Context context) {
        try {
            CompatDeviceInfo deviceInfo = CompatDeviceInfo.create(context);
            JSONObject device = new JSONObject();
            // client type android 1
            device.put("clientType", 1);
            // sdk version
            device.put("sdkVersion", GlobalRef.SDK_VERSION);
            device.put("manufacturer", deviceInfo.getManufacturer());
            device.put("board", deviceInfo.getBoard());
            device.put("model", deviceInfo.getModel());
            device.put("uvcId", deviceInfo.getUvcId());
            device.put("cpu", deviceInfo.getCpuName());
            // Only osType 256 and 6 add clientSubType, as Watch and TV; any other value leaves it
            // out.
            switch (GlobalRef.osType) {
                // watch
                case 256:
                    device.put("clientSubType", "Watch");
                    break;
                // tv
                case 6:
                    device.put("clientSubType", "TV");
                default:
                    break;
            }
            return device.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A non-empty token is sent as the checksum directly; otherwise the checksum is signed from
     * appKey, uid and curtime.
     */
    private String getQueryString(String appKey, long userId, String token,
                                  Map<String, String> params) {
        // Seconds since the epoch, sent as curtime and, when there is no token, folded into the
        // signature.
        long curTime = System.currentTimeMillis() / 1000;
        String chk_sum = "";
        if (StringUtils.isEmpty(token)) {
            chk_sum = sign(appKey, userId, curTime);
        } else {
            chk_sum = token;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("appkey=").append(appKey);
        sb.append("&").append("checksum").append("=").append(chk_sum);
        sb.append("&").append("curtime").append("=").append(curTime);

        // Values are appended as they are; only channelName and roomconfig were URL-encoded in
        // setupParam.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        // Logs only the first two and last two characters of the checksum.
        Trace.i(TAG,
                "curtime->" + curTime + ", sum->" + chk_sum.substring(0, 2) + "***"
                        + chk_sum.substring(chk_sum.length() - 2, chk_sum.length()));
        return sb.toString();
    }

    /**
     * MD5 of appKey, userId and curTime joined by dots; for appKey k, uid 42 and curTime 1000 the
     * input is k.42.1000.
     */
    private String sign(String appKey, long userId, long curTime) {

        StringBuilder sb = new StringBuilder();
        sb.append(appKey).append(".").append(userId).append(".").append(curTime);
        return MD5.md5(sb.toString());
    }
}
