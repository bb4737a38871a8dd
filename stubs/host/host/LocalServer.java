// Host stand-in: a small local HTTP server (JDK com.sun.net.httpserver, 127.0.0.1, a free port) that
// stands in for the servers the code talks to. It records every request it receives and answers from
// the request. Built in: REPORT (report SDK events) and NOS (upload SDK files). Other servers are added
// with handle(path, handler). Runs point the code at it through the code's settings, e.g.
// System.setProperty("yunxin.report.server", LocalServer.get().url(LocalServer.REPORT)). It lives
// outside com.netease so that Robolectric does not instrument it (its clock stays the real one).
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Keeps one server per JVM, started on first get() on a port the system picks. Every path goes
 * through serve(), which records the request and wakes any await() before it looks for a handler.
 * Requests with no handler, or whose handler throws, are therefore still counted. Of the handlers
 * whose path equals the request path or is a "/"-bounded prefix of it, the longest path wins: with
 * REPORT and NOS registered, "/nos/b/o" goes to NOS and "/other" gets a JSON 404. A
 * RuntimeException or IOException from a handler becomes a JSON 500 reply with the exception text
 * escaped. An empty reply body is sent with no content. REPORT and NOS answer with the body's size
 * and lowercase hex MD5. NOS first demands a non-empty x-nos-token header, then bucket and object
 * query values. Query keys without "=" get an empty value. clear() forgets received requests but
 * keeps handlers. await() returns fewer than count requests when the time runs out.
 */
public final class LocalServer {
    /** Report SDK events: a JSON body; answers {"code":200,"size":n,"md5":"..."}. */
    public static final String REPORT = "/report";
    /** Upload SDK files: query bucket, object, name; header x-nos-token; the file as body. */
    public static final String NOS = "/nos";

    /** One received request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query,
                Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** First value of a header, any case; null when absent. */
        public String header(String name) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** An answer: status code, content type and body. */
    public static final class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int code, String json) {
            return new Reply(code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests of one path. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static LocalServer sInstance;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> received = new ArrayList<>();

    /** The server of this run, started on first use. */
    public static synchronized LocalServer get() {
        if (sInstance == null) {
            try {
                sInstance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException("local server did not start", e);
            }
        }
        return sInstance;
    }

    private LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "local-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::serve);
        handlers.put(REPORT, request -> Reply.json(200,
                "{\"code\":200,\"size\":" + request.body.length + ",\"md5\":\"" + md5(request.body) + "\"}"));
        handlers.put(NOS, this::upload);
        server.start();
    }

    /** "http://127.0.0.1:<port><path>". */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers requests to path (and below it, where no longer path has a handler) with handler. */
    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The requests received so far on path, oldest first. */
    public List<Request> received(String path) {
        List<Request> result = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    /** Waits until path has received count requests or timeoutMs passed; returns those received. */
    public List<Request> await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        synchronized (received) {
            List<Request> result = received(path);
            while (result.size() < count) {
                long left = (end - System.nanoTime()) / 1_000_000L;
                if (left <= 0) {
                    break;
                }
                received.wait(left);
                result = received(path);
            }
            return result;
        }
    }

    /** Forgets what was received. */
    public void clear() {
        synchronized (received) {
            received.clear();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseQuery(exchange.getRequestURI().getRawQuery()),
                    Collections.unmodifiableMap(new LinkedHashMap<>(exchange.getRequestHeaders())), body);
            synchronized (received) {
                received.add(request);
                received.notifyAll();
            }
            Handler handler = findHandler(path);
            Reply reply = handler == null
                    ? Reply.json(404, "{\"code\":404,\"path\":\"" + escape(path) + "\"}")
                    : handler.handle(request);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException | IOException e) {
            byte[] error = ("{\"code\":500,\"msg\":\"" + escape(e.toString()) + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, error.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(error);
            }
        } finally {
            exchange.close();
        }
    }

    private Handler findHandler(String path) {
        String best = null;
        for (String key : handlers.keySet()) {
            boolean matches = path.equals(key) || path.startsWith(key.endsWith("/") ? key : key + "/");
            if (matches && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    /** Takes a file for bucket/object; refuses one without token, bucket or object. */
    private Reply upload(Request request) {
        String token = request.header("x-nos-token");
        String bucket = request.query.get("bucket");
        String object = request.query.get("object");
        if (token == null || token.isEmpty()) {
            return Reply.json(403, "{\"code\":403,\"msg\":\"no token\"}");
        }
        if (bucket == null || bucket.isEmpty() || object == null || object.isEmpty()) {
            return Reply.json(400, "{\"code\":400,\"msg\":\"no bucket or object\"}");
        }
        String name = request.query.get("name");
        return Reply.json(200, "{\"code\":200,\"bucket\":\"" + escape(bucket)
                + "\",\"object\":\"" + escape(object)
                + "\",\"name\":\"" + escape(name == null ? "" : name)
                + "\",\"size\":" + request.body.length
                + ",\"md5\":\"" + md5(request.body)
                + "\",\"url\":\"" + escape(url(NOS + "/" + bucket + "/" + object)) + "\"}");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                builder.append('\\').append(c);
            } else if (c < 0x20) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
