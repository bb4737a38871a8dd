/*
 * Turns the channel server's JSON reply into an RtcConfig, a result code, an error text and a
 * server-recording flag, all during construction. parse reads the code first. Only on the OK code
 * does it read cid, token and the ips object, then the optional config, time and multiMediaConfig
 * parts. Required keys are read with JSON getters whose exceptions leave the constructor, while
 * the proxy, detect and config sections catch their own errors and keep defaults. Callers should
 * check getCode before relying on getConfig, which holds only defaults after a non-OK reply.
 */
package com.netease.lava.nertc.interact;

import com.netease.lava.base.util.StringUtils;
import com.netease.lava.nertc.impl.RtcCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtcServerConfigParser {
    private int code;
    private String error = "";
    private RtcConfig config = new RtcConfig();
    /**
     * Set from config.net.record; false unless the reply turns it on.
     */
    private boolean serverRecord = false; // 服务器端录制

    private static final String KEY_CODE = "code";
    private static final String KEY_DESC = "desc";
    private static final String KEY_CID = "cid";
    private static final String KEY_TOKEN = "token";

    //general info
    private static final String KEY_CONFIG = "config";
    private static final String KEY_SERVER = "ips";
    private static final String KEY_SOURCE = "source";
    //time stamp
    private static final String KEY_TIME = "time";
    private static final String KEY_TIME_1 = "t1";
    private static final String KEY_TIME_2 = "t2";
    private static final String KEY_TIME_3 = "t3";
    private static final String KEY_COMPAT = "multiMediaConfig";

    private static final String KEY_SERVER_TURN = "turnaddrs";
    private static final String KEY_SERVER_STUN = "stun";
    private static final String KEY_SERVER_PROXY = "proxyaddrs";
    private static final String KEY_SERVER_DETECT = "detectTurnAddrs";
    private static final String KEY_SERVER_TOKEN = "token";
    private static final String KEY_SERVER_GREY = "grey";
    private static final String KEY_SERVER_LOGTRACE = "logtrace";
    private static final String KEY_SERVER_RELAY_ADDRS = "relayaddrs";
    private static final String KEY_SERVER_RELAY_TOKEN = "relaytoken";

    //config info
    private static final String KEY_CONFIG_NET = "net";
    private static final String KEY_CONFIG_SDK = "sdk";
    private static final String KEY_CONFIG_QUALITY_LIMIT = "quality_level_limit";

    private static final String KEY_CONFIG_FEATURE = "feature";
    private static final String KEY_CONFIG_FEATURE_SRTP = "srtp";

    private static final String KEY_CONFIG_ELEMENT_P2P = "p2p";
    private static final String KEY_CONFIG_ELEMENT_DTUNNEL = "dtunnel";
    private static final String KEY_CONFIG_ELEMENT_SERVER_RECORD = "record";
    private static final String KEY_CONFIG_ELEMENT_GPL = "gpl";

    /**
     * Null or empty input throws IllegalArgumentException; malformed JSON or a missing required
     * key throws out of parse, so no parser object is returned on failure.
     */
    public RtcServerConfigParser(String config) throws Exception {
        if (StringUtils.isEmpty(config)) {
            throw new IllegalArgumentException("config json is empty!");
        }
        parse(config);
    }

    public boolean serverRecord() {
        return serverRecord;
    }

    public RtcConfig getConfig() {
        return config;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    private void parse(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        // 解析是否存在问题
        this.code = root.getInt(KEY_CODE);
        // A missing code key throws; on a non-OK code only desc is read, and config keeps its
        // defaults.
        if (this.code != RtcCode.RoomServerCode.ROOM_SERVER_REQUEST_OK) {
            if (!root.isNull(KEY_DESC)) {
                // error stays empty when desc is missing or JSON null.
                this.error = root.getString(KEY_DESC);
            }
        } else {
            // 先解析本人的base 信息
            config.appKeyChannel = root.optInt(KEY_SOURCE, 0);
            // cid, token and ips are required, and a missing one throws out of the constructor.
            config.channel = root.getLong(KEY_CID);
            config.token = root.getString(KEY_TOKEN);
            parseServer(root.getJSONObject(KEY_SERVER));

            if (!root.isNull(KEY_CONFIG)) {
                parseConfig(root.getJSONObject(KEY_CONFIG));
            }

            parseTime(root);

            // optString yields an empty string when multiMediaConfig is absent.
            config.compat = root.optString(KEY_COMPAT);
        }
    }

    private void parseTime(JSONObject root) throws Exception {
        // Once time is present, t1, t2 and t3 are all required, and any missing one throws.
        if (!root.isNull(KEY_TIME)) {
            JSONObject time = root.getJSONObject(KEY_TIME);
            config.t1 = time.getLong(KEY_TIME_1);
            config.t2 = time.getLong(KEY_TIME_2);
            config.t3 = time.getLong(KEY_TIME_3);
        }
    }

    private void parseServer(JSONObject ips) throws Exception {
        // 解析地址
        JSONArray jarray = ips.getJSONArray(KEY_SERVER_TURN);
        List<List<String>> list = new ArrayList<>();
        for (int i = 0; i < jarray.length(); i++) {
            List<String> addr = new ArrayList<>();
            JSONArray addrArray = jarray.getJSONArray(i);
            for (int n = 0; n < addrArray.length(); n++) {
                addr.add(addrArray.getString(n));
            }
            if (addr.size() > 0)
                list.add(addr);
        }
        if (list.size() > 0)
            config.turn = list;


        // Unlike turn, an empty stun array is kept as an empty list.
        JSONArray stunArr = ips.optJSONArray(KEY_SERVER_STUN);
        if (stunArr != null) {
            List<String> stun = new ArrayList<>();
            for (int i = 0; i < stunArr.length(); i++) {
                stun.add(stunArr.getString(i));
            }
            config.stun = stun;
        }

        // relayToken and relayAddrs are read only when relayaddrs is present and not null; a
        // missing relaytoken gives null.
        if (!ips.isNull(KEY_SERVER_RELAY_ADDRS)) {
            config.relayToken = ips.optString(KEY_SERVER_RELAY_TOKEN, null);

            JSONArray relayAddrArr = ips.optJSONArray(KEY_SERVER_RELAY_ADDRS);
            if (relayAddrArr != null) {
                List<String> relays = new ArrayList<>();
                for (int i = 0; i < relayAddrArr.length(); i++) {
                    relays.add(relayAddrArr.getString(i));
                }
                config.relayAddrs = relays;
            }
        }

        // A malformed proxy list is caught here, so it does not fail the whole parse; entries
        // collected before the error are discarded and proxy stays null.
        try {
            if (!ips.isNull(KEY_SERVER_PROXY)) {
                List<String> list1 = new ArrayList<>();
                jarray = ips.getJSONArray(KEY_SERVER_PROXY);
                for (int i = 0; i < jarray.length(); i++) {
                    list1.add(jarray.getString(i));
                }
                if (list1.size() > 0)
                    config.proxy = list1;
            }
        } catch (Exception e) {
            // proxy不一定正确
            e.printStackTrace();
        }


        // Same rule as proxy: errors are caught, and detect is set only to a non-empty list.
        try {
            if (!ips.isNull(KEY_SERVER_DETECT)) {
                List<String> list1 = new ArrayList<>();
                jarray = ips.getJSONArray(KEY_SERVER_DETECT);
                for (int i = 0; i < jarray.length(); i++) {
                    list1.add(jarray.getString(i));
                }
                if (list1.size() > 0)
                    config.detect = list1;
            }
        } catch (Exception e) {
            // detect不一定正确
            e.printStackTrace();
        }

        JSONObject logTraceObj = ips.optJSONObject(KEY_SERVER_LOGTRACE);
        if (logTraceObj != null) {
            // May store null, since fromJson returns null on any exception.
            config.logTrace = RtcLogTrace.fromJson(logTraceObj);
        }

        if (!ips.isNull(KEY_SERVER_GREY)) {
            // A grey value that is neither a boolean nor a true or false string throws out of the
            // constructor, because this read is not guarded.
            config.grayReleased = ips.getBoolean(KEY_SERVER_GREY);
        }

        if (!ips.isNull(KEY_SERVER_TOKEN)) {
            config.roomServerToken = ips.getString(KEY_SERVER_TOKEN);
        }
    }

    /**
     * The parameter shadows the field, so this.config refers to the RtcConfig being filled.
     */
    private void parseConfig(JSONObject config) {
        if (config != null) {
            try {
                if (!config.isNull(KEY_CONFIG_NET)) {
                    JSONObject net = config.getJSONObject(KEY_CONFIG_NET);
                    if (!net.isNull(KEY_CONFIG_ELEMENT_P2P)) {
                        // optBoolean falls back to the current value, so a p2p, dtunnel, record or
                        // gpl value that cannot be read as a boolean keeps its default.
                        this.config.p2p = net.optBoolean(KEY_CONFIG_ELEMENT_P2P, this.config.p2p);
                    }
                    if (!net.isNull(KEY_CONFIG_ELEMENT_DTUNNEL)) {
                        this.config.dTunnel = net.optBoolean(KEY_CONFIG_ELEMENT_DTUNNEL, this.config.dTunnel);
                    }
                    if (!net.isNull(KEY_CONFIG_ELEMENT_SERVER_RECORD)) {
                        this.serverRecord = net.optBoolean(KEY_CONFIG_ELEMENT_SERVER_RECORD, this.serverRecord);
                    }
                }
                if (!config.isNull(KEY_CONFIG_SDK)) {
                    JSONObject sdk = config.getJSONObject(KEY_CONFIG_SDK);
                    if (!sdk.isNull(KEY_CONFIG_ELEMENT_GPL)) {
                        this.config.gpl = sdk.optBoolean(KEY_CONFIG_ELEMENT_GPL, this.config.gpl);
                    }
                }
                //sdk feature
                if (!config.isNull(KEY_CONFIG_FEATURE)) {
                    JSONObject feature = config.getJSONObject(KEY_CONFIG_FEATURE);
                    if (!feature.isNull(KEY_CONFIG_FEATURE_SRTP)) {
                        // getBoolean throws on a value that cannot be read as a boolean, and the
                        // catch below then leaves srtp null.
                        this.config.srtp = feature.getBoolean(KEY_CONFIG_FEATURE_SRTP);
                    }
                }
            } catch (JSONException e) {
                // A JSONException, such as net, sdk or feature not being an object, stops the
                // remaining reads, while values already set are kept.
                e.printStackTrace();
            }
        }
    }
}
