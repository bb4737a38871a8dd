/*
 * Posts a channel request to a local config server, decodes the form it sent, and checks each
 * field and the RtcConfig parsed from the reply. A second request with a token checks that the
 * token replaces the computed checksum and that the same channel name gets the same cid. The last
 * part feeds the parser a reply with cid or token removed, which must throw, and an error reply,
 * which keeps only its code and description.
 */
package com.netease.lava.nertc.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.netease.lava.nertc.base.encrypt.MD5;
import com.netease.lava.nertc.base.http.HttpStack;
import com.netease.lava.webrtc.NetworkMonitorAutoDetect.ConnectionType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.ChannelConfigServer;
import host.LocalServer;

/**
 * The channel request posts its form to the server set with setCustomServer, and the reply
 * becomes an RtcConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRequestTest {
    /**
     * Used twice: as the first part of the checksum input, and as the prefix that is cut off the
     * log object name before comparing it.
     */
    private static final String APP_KEY = "appkey-for-channel-test";

    /**
     * Splits the body on raw '&' and each pair at its first '=', URL-decoding only the value.
     * Every pair must contain '='. A repeated key keeps its last value.
     */
    private static Map<String, String> form(LocalServer.Request request) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : request.text().split("&")) {
            int eq = pair.indexOf('=');
            form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    @Test
    public void postsFormAndParsesReplyIntoConfig() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalServer server = ChannelConfigServer.server();
        // The channel name holds '&' and '=', so the form can only decode back to "room&x=1" if
        // the request encoded the value.
        ChannelRequest request = new ChannelRequest(null, "room&x=1", 42L, APP_KEY, true, false, 2, 1);
        request.setCustomServer(server.url(ChannelConfigServer.CHANNEL));
        // CONNECTION_WIFI is expected to arrive as netType "4".
        HttpStack.HttpStackResponse response = request.doPost(context, ConnectionType.CONNECTION_WIFI, null, 5000);

        // Only the newest request is read, so earlier posts to the shared server do not change the
        // result.
        List<LocalServer.Request> posted = server.received(ChannelConfigServer.CHANNEL);
        Map<String, String> form = form(posted.get(posted.size() - 1));
        assertEquals("POST", posted.get(posted.size() - 1).method);
        // With no token, the checksum is the MD5 of key, ".42." and curtime, for example
        // "appkey-for-channel-test.42." followed by the curtime value. curtime is read back from
        // the form because it is set when the request is posted.
        assertEquals(MD5.md5(APP_KEY + ".42." + form.get("curtime")), form.get("checksum"));
        assertEquals("2", form.get("secureType"));
        assertEquals("4", form.get("netType"));
        assertEquals("room&x=1", form.get("channelName"));
        assertEquals("2", form.get("mode"));
        assertEquals("0", form.get("live"));
        assertEquals("1", form.get("videoProfile"));
        assertEquals(context.getPackageName(), form.get("pkgName"));
        // deviceInfo is a JSON text inside one form field, so it is parsed again to read
        // sdkVersion.
        assertEquals("3.9.0", new JSONObject(form.get("deviceInfo")).getString("sdkVersion"));

        assertEquals(200, response.code);
        RtcServerConfigParser parser = new RtcServerConfigParser(response.result);
        assertEquals(200, parser.getCode());
        RtcConfig config = parser.getConfig();
        JSONObject reply = new JSONObject(response.result);
        String host = server.url("").substring("http://".length());
        assertEquals(reply.getLong("cid"), config.channel);
        assertEquals(reply.getString("token"), config.token);
        // turn is a list of lists, so the single host is wrapped twice.
        assertEquals(List.of(List.of(host)), config.turn);
        assertEquals(List.of(host), config.stun);
        assertEquals(List.of(host), config.proxy);
        assertEquals(List.of(host), config.detect);
        // roomServerToken comes from the nested ips object, not from the top-level token compared
        // above.
        assertEquals(reply.getJSONObject("ips").getString("token"), config.roomServerToken);
        assertFalse(config.p2p);
        assertTrue(config.gpl);
        assertEquals(Boolean.FALSE, config.srtp);
        // t1 in the config matches the t1 value the request sent.
        assertEquals(Long.parseLong(form.get("t1")), config.t1);
        assertTrue(config.logTrace.isValidate());
        // The object name is the app key, one separator character, then "<cid>/42.log", where 42
        // is the uid posted in the first request.
        assertEquals(config.channel + "/42.log",
                config.logTrace.getTokenInfo().getObjectName().substring(APP_KEY.length() + 1));

        // With a token the token itself is the checksum.
        ChannelRequest withToken = new ChannelRequest("token-abc", "room&x=1", 43L, APP_KEY, false, false, 0);
        // This constructor takes one argument fewer, and the form then carries no videoProfile.
        withToken.setCustomServer(server.url(ChannelConfigServer.CHANNEL));
        RtcConfig second = new RtcServerConfigParser(
                withToken.doPost(context, ConnectionType.CONNECTION_4G, null, 5000).result).getConfig();
        posted = server.received(ChannelConfigServer.CHANNEL);
        form = form(posted.get(posted.size() - 1));
        assertEquals("token-abc", form.get("checksum"));
        assertEquals("1", form.get("secureType"));
        assertNull(form.get("videoProfile"));
        assertEquals(config.channel, second.channel); // same channel, same cid
        assertTrue(second.p2p);

        // A reply without cid or token is refused; an error reply only carries its description.
        for (String key : new String[]{"cid", "token"}) {
            // Each pass parses a fresh copy, so removing cid does not carry over into the token
            // case.
            JSONObject broken = new JSONObject(response.result);
            broken.remove(key);
            try {
                new RtcServerConfigParser(broken.toString());
                fail("accepted a reply without " + key);
            } catch (Exception expected) {
            }
        }
        // An error reply still yields a config object, but its token stays null.
        RtcServerConfigParser error = new RtcServerConfigParser("{\"code\":417,\"desc\":\"checksum error\"}");
        assertEquals(417, error.getCode());
        assertEquals("checksum error", error.getError());
        assertNull(error.getConfig().token);
    }
}
