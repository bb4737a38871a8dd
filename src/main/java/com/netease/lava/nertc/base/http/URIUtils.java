package com.netease.lava.nertc.base.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URI helpers.
 */
public class URIUtils {

    /**
     * Percent-encodes each name and value of a joined query string ("a=1&b=x y") in the given
     * charset and keeps the '&' and '=' separators ("a=1&b=x+y"). A pair without '=' is encoded
     * as a bare name.
     */
    public static String encodeQuery(String query, String charset) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return query;
        }
        StringBuilder builder = new StringBuilder();
        String[] pairs = query.split("&", -1);
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            if (i > 0) {
                builder.append('&');
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                builder.append(URLEncoder.encode(pair, charset));
            } else {
                builder.append(URLEncoder.encode(pair.substring(0, eq), charset))
                        .append('=')
                        .append(URLEncoder.encode(pair.substring(eq + 1), charset));
            }
        }
        return builder.toString();
    }
}
