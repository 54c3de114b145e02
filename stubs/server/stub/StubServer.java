/*
 * Stand-in for the app's own servers (every *.example host in the code, mapped to 127.0.0.1 by
 * stubs/hosts). One HTTP server on 127.0.0.1:80 (or -Dstub.host / -Dstub.port) answers by host and path,
 * keeping its state in memory. Each area of the app registers its routes in its own *Routes class.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** One request: host without port, path, method and the query and form parameters merged. */
    public static class Request {
        public String host;
        public String path;
        public String method;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public byte[] body;
        /** Request headers, names in lower case (e.g. "range"). */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** An answer with its own status and headers, e.g. 206 Partial Content with Content-Range. */
    public static class Response {
        public int status = 200;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];
    }

    /** Answers a request with a String (sent as UTF-8), a byte[], a Response, or null for 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<String, Handler>();
    private static HttpServer server;

    /** Registers a handler for host + path, e.g. route("api.example", "/api/v3/user/login.api.php", h). */
    public static synchronized void route(String host, String path, Handler handler) {
        ROUTES.put(host + path, handler);
    }

    private static final Map<String, Handler> PREFIX_ROUTES = new LinkedHashMap<String, Handler>();

    /** Registers a handler for every path under host + prefix, e.g. ("mr.service.example", "/mrapi/"), where the path carries data. */
    public static synchronized void routePrefix(String host, String prefix, Handler handler) {
        PREFIX_ROUTES.put(host + prefix, handler);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            // started here before: listen again if another sandbox's copy took the port since
            if (server != System.getProperties().get("stub.server")) {
                listen();
            }
            return;
        }
        CoreRoutes.register();
        AccountRoutes.register();
        MeetingRoutes.register();
        ContentRoutes.register();
        RefRoutes.register();
        MrRoutes.register();
        DicRoutes.register();
        listen();
    }

    private static void listen() throws IOException {
        int port = Integer.getInteger("stub.port", 80);
        // A test class in another Robolectric sandbox (e.g. another graphics mode) has its own copy
        // of this class: the server that copy started is stopped, so this copy's routes answer.
        Object other = System.getProperties().get("stub.server");
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), port), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        System.getProperties().put("stub.server", server);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String host = exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = exchange.getRequestURI().getRawPath();
        request.method = exchange.getRequestMethod();
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Handler handler;
        synchronized (StubServer.class) {
            handler = ROUTES.get(request.host + request.path);
            for (Map.Entry<String, Handler> e : PREFIX_ROUTES.entrySet()) {
                if (handler == null && (request.host + request.path).startsWith(e.getKey())) {
                    handler = e.getValue();
                }
            }
        }
        Object answer;
        try {
            answer = handler == null ? null : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            answer = null;
        }
        if (answer instanceof Response) {
            Response response = (Response) answer;
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(response.body);
            }
            return;
        }
        byte[] out = answer == null ? new byte[0]
                : answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        if (answer != null && !(answer instanceof byte[])) {
            // Text answers are UTF-8, declared as the real servers do, so clients decode them as such.
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The seed records of a data file in stubs/server/data (-Dstub.data moves the folder): one a
     * line, "kind|key=value|key=value...", in file order; blank lines and # comments are skipped.
     */
    public static List<Map.Entry<String, Map<String, String>>> records(String fileName) {
        File file = new File(System.getProperty("stub.data", "stubs/server/data"), fileName);
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
        }
        List<Map.Entry<String, Map<String, String>>> records = new ArrayList<Map.Entry<String, Map<String, String>>>();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> rec = new LinkedHashMap<String, String>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                rec.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            records.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(parts[0], rec));
        }
        return records;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    /** A JSON string literal ("" for null). */
    static String q(String s) {
        if (s == null) {
            return "\"\"";
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** The usual answer: {"success":true|false,"msg":...}. */
    static String ok(boolean success, String msg) {
        return "{\"success\":" + success + ",\"msg\":" + q(msg) + "}";
    }

    /** The usual refusal: {"success":false,"msg":...}. */
    static String fail(String msg) {
        return ok(false, msg);
    }

    /** The whole number in s (a request parameter or data field), or def. */
    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** At most count rows from index start on: one page of a list, as start/limit (or page/pagesize) ask. */
    static <T> List<T> page(List<T> all, int start, int count) {
        List<T> out = new ArrayList<T>();
        for (int i = Math.max(0, start); i < all.size() && out.size() < count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Text answers go out as UTF-8 with their charset named (JSON, or HTML for pages). */
    static Handler utf8(final Handler h) {
        return r -> {
            Object answer = h.handle(r);
            if (answer instanceof String) {
                String text = (String) answer;
                Response resp = new Response();
                resp.headers.put("Content-Type", (text.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
                resp.body = text.getBytes(StandardCharsets.UTF_8);
                return resp;
            }
            return answer;
        };
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
