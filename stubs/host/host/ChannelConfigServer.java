// Host stand-in: the channel-info and compat-config endpoints, added to the local server (LocalServer).
// CHANNEL answers the form that ChannelRequest posts: it checks the MD5 checksum of "appkey.uid.curtime"
// (secureType 2, no token) and answers with a channel built from the form: a cid per channel name, a
// channel token, server addresses, a log-upload token and the times. CONFIG answers each path with the
// compat config that the run gave it (serveConfig), 404 while it has none.
package host;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call to server() registers both handlers again on the one shared LocalServer. serveConfig
 * registers only paths other than CONFIG, so CONFIG itself answers only after server() has run.
 * Configs are looked up by the exact request path, so a path below CONFIG gets 404 unless
 * serveConfig named it. Channel numbers last for the whole run, keyed by appkey and channel name:
 * the first new pair gets 100001, the next 100002, and a repeated pair keeps its number. Refusals
 * use HTTP status 200 with 414 or 417 in the body. A non-numeric curtime, uid or t1 also gives
 * 414, and the checksum is compared only when secureType is 2.
 */
public final class ChannelConfigServer {
    /** Channel info: the form of ChannelRequest, posted. */
    public static final String CHANNEL = "/nrtcproxy/nrtc/getChannelInfos.action";
    /** Compat config: GET with the device query. */
    public static final String CONFIG = "/lbs/cc/nrtc/v2";

    private static final long FIRST_CID = 100001L;

    private static final Map<String, String> sConfigs = new ConcurrentHashMap<>();
    private static final Map<String, Long> sChannels = new HashMap<>();

    private ChannelConfigServer() {
    }

    /** The local server with the channel and config endpoints in place. */
    public static LocalServer server() {
        LocalServer server = LocalServer.get();
        server.handle(CHANNEL, ChannelConfigServer::channel);
        server.handle(CONFIG, ChannelConfigServer::config);
        return server;
    }

    /** Serves json at path (CONFIG or a path below it) from now on; null serves nothing (404). */
    public static void serveConfig(String path, String json) {
        if (!path.equals(CONFIG)) {
            server().handle(path, ChannelConfigServer::config);
        }
        if (json == null) {
            sConfigs.remove(path);
        } else {
            sConfigs.put(path, json);
        }
    }

    private static LocalServer.Reply config(LocalServer.Request request) {
        String json = sConfigs.get(request.path);
        return json == null ? LocalServer.Reply.json(404, "{\"code\":404}") : LocalServer.Reply.json(200, json);
    }

    private static LocalServer.Reply channel(LocalServer.Request request) {
        long received = System.currentTimeMillis();
        Map<String, String> form = parseForm(request.text());
        String appKey = form.get("appkey");
        String checksum = form.get("checksum");
        String curTime = form.get("curtime");
        String uid = form.get("uid");
        String channelName = form.get("channelName");
        if (isEmpty(appKey) || isEmpty(checksum) || isEmpty(curTime) || isEmpty(uid) || isEmpty(channelName)) {
            return error(414, "parameter missing");
        }
        if ("2".equals(form.get("secureType")) && !checksum.equals(md5(appKey + "." + uid + "." + curTime))) {
            return error(417, "checksum error");
        }
        long cid;
        synchronized (sChannels) {
            String key = appKey + "/" + channelName;
            Long known = sChannels.get(key);
            cid = known != null ? known : FIRST_CID + sChannels.size();
            sChannels.put(key, cid);
        }
        try {
            String host = LocalServer.get().url("").substring("http://".length());
            JSONObject tokenInfo = new JSONObject()
                    .put("bucket", "nertc-log")
                    .put("objectName", URLEncoder.encode(appKey + "/" + cid + "/" + uid + ".log", "UTF-8"))
                    .put("token", md5("log." + cid + "." + uid))
                    .put("expireAt", Long.parseLong(curTime) + 3600);
            JSONObject ips = new JSONObject()
                    .put("turnaddrs", new JSONArray().put(new JSONArray().put(host)))
                    .put("stun", new JSONArray().put(host))
                    .put("proxyaddrs", new JSONArray().put(host))
                    .put("detectTurnAddrs", new JSONArray().put(host))
                    .put("token", md5("room." + cid + "." + uid))
                    .put("grey", false)
                    .put("logtrace", new JSONObject().put("cid", cid).put("uid", Long.parseLong(uid))
                            .put("deviceid", String.valueOf(form.get("deviceid"))).put("tokenInfo", tokenInfo));
            JSONObject config = new JSONObject()
                    .put("net", new JSONObject().put("p2p", "1".equals(form.get("mode"))).put("dtunnel", true)
                            .put("record", false))
                    .put("sdk", new JSONObject().put("gpl", true))
                    .put("feature", new JSONObject().put("srtp", false));
            JSONObject reply = new JSONObject()
                    .put("code", 200)
                    .put("cid", cid)
                    .put("token", md5(appKey + "." + cid + "." + uid + "." + curTime))
                    .put("source", 0)
                    .put("ips", ips)
                    .put("config", config)
                    .put("time", new JSONObject().put("t1", Long.parseLong(form.getOrDefault("t1", "0")))
                            .put("t2", received).put("t3", System.currentTimeMillis()));
            return LocalServer.Reply.json(200, reply.toString());
        } catch (JSONException | NumberFormatException | java.io.UnsupportedEncodingException e) {
            return error(414, "bad parameter: " + e.getMessage());
        }
    }

    private static LocalServer.Reply error(int code, String desc) {
        return LocalServer.Reply.json(200, "{\"code\":" + code + ",\"desc\":\"" + desc.replace("\"", "'") + "\"}");
    }

    /** Splits a form body; values are URL-decoded. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
