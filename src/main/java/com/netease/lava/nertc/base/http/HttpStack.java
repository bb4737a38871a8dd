package com.netease.lava.nertc.base.http;

import com.netease.lava.api.Trace;
import com.netease.lava.nertc.base.device.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP requests over HttpURLConnection.
 */
public class HttpStack {
    private static final String TAG = "HttpStack";

    /**
     * The reply of a request: the same response type the rest of the SDK uses.
     */
    public static class HttpStackResponse extends com.netease.lava.base.http.HttpStackResponse {
    }

    /**
     * Posts body to url with the given request headers, on the calling thread. timeoutMs bounds
     * both the connect and each read. The response holds the status code, the body of a success or
     * error reply as UTF-8 text, the Last-Modified time and the reply headers as
     * "name: value" lines. When no reply arrives (bad URL, refused connection, timeout) the code is
     * -1 and the result is null.
     */
    public static HttpStackResponse doPost(String url, Map<String, String> headers, byte[] body,
                                           int timeoutMs) {
        HttpStackResponse response = new HttpStackResponse();
        response.code = -1;
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] data = body != null ? body : new byte[0];
            conn.setFixedLengthStreamingMode(data.length);
            os = conn.getOutputStream();
            os.write(data);
            os.flush();

            response.code = conn.getResponseCode();
            response.lastModified = conn.getLastModified();
            response.headers = headersToString(conn.getHeaderFields());
            is = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            response.result = is != null ? readText(is) : null;
        } catch (IOException e) {
            Trace.e(TAG, "post " + url + " error: " + e);
        } finally {
            StreamUtils.closeQuietly(os);
            StreamUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private static String readText(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * One "name: value" line per header value; the status line, which has no name, is left out.
     */
    private static String headersToString(Map<String, List<String>> fields) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(field.getKey()).append(": ").append(value);
            }
        }
        return builder.toString();
    }
}
