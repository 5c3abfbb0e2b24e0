/*
 * Stand-in server (not part of the program): plays, on 127.0.0.1 and an ephemeral port, every server
 * the program talks to: each forum (/forum/<id>/mobiquo/<method>), the forum directory, group and
 * reward service (/directory.example/<call>), and the consent services (ConsentService). It keeps a
 * small in-memory store seeded from stubs/standin/seed.json; writes change the store.
 * start() points the program's hosts at it through the setting HostOverride reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tapatalk.base.network.HostOverride;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** A forum call: the forum's record in the store and the call's parameters; returns JSON. */
    public interface ForumMethod {
        Object call(JSONObject forum, JSONArray params) throws Exception;
    }

    /** A directory call: the request's JSON body (or its query parameters); returns JSON. */
    public interface DirectoryCall {
        Object call(JSONObject request) throws Exception;
    }

    public static final Map<String, ForumMethod> FORUM_METHODS = new HashMap<>();
    public static final Map<String, DirectoryCall> DIRECTORY_CALLS = new HashMap<>();

    public static HttpServer server;
    public static JSONObject store;
    public static String url;

    private StandInServer() {
    }

    /** Starts the server once (per class loader), points the program's hosts at it and returns its URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                store = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/seed.json")),
                        StandardCharsets.UTF_8));
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                url = "http://127.0.0.1:" + server.getAddress().getPort();
                server.createContext("/forum/", StandInServer::forum);
                server.createContext("/directory.example/", StandInServer::directory);
                ForumMethods.register();
                PostMethods.register();
                MemberMethods.register();
                GroupMethods.register();
                RewardCalls.register();
                ConsentService.register(server, store.getJSONObject("consent"));
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HostOverride.PROPERTY, url);
        return url;
    }

    /** The forum record with this id, or null. */
    public static JSONObject forum(int id) {
        JSONArray forums = store.optJSONArray("forums");
        for (int i = 0; i < forums.length(); i++) {
            if (forums.optJSONObject(i).optInt("id") == id) {
                return forums.optJSONObject(i);
            }
        }
        return null;
    }

    /** The URL the program uses for a forum of the store. */
    public static String forumUrl(int id) {
        return url + "/forum/" + id;
    }

    private static void forum(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JSONObject forum = parts.length > 2 ? forum(Integer.parseInt(parts[2])) : null;
        ForumMethod method = parts.length > 4 ? FORUM_METHODS.get(parts[4]) : null;
        if (forum == null || method == null) {
            send(exchange, 404, "{}");
            return;
        }
        try {
            String body = body(exchange);
            JSONArray params = body.isEmpty() ? new JSONArray() : new JSONObject(body).optJSONArray("params");
            synchronized (StandInServer.class) {
                send(exchange, 200, String.valueOf(method.call(forum, params == null ? new JSONArray() : params)));
            }
        } catch (Exception e) {
            send(exchange, 500, "{\"result\":false,\"result_text\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private static void directory(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/directory.example/".length());
        DirectoryCall call = DIRECTORY_CALLS.get(name);
        if (call == null) {
            send(exchange, 404, "{}");
            return;
        }
        try {
            String body = body(exchange);
            JSONObject request = body.startsWith("{") ? new JSONObject(body) : new JSONObject(query(exchange));
            synchronized (StandInServer.class) {
                send(exchange, 200, String.valueOf(call.call(request)));
            }
        } catch (Exception e) {
            send(exchange, 500, "{\"status\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    public static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
