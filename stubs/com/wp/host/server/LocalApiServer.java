package com.wp.host.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (it can't be had here): a small HTTP server on this machine
 * that serves the program's API calls from the data files in stubs/server-data/.
 * <ul>
 * <li>GET /NAME answers NAME.json (the root "/" answers index.json);</li>
 * <li>when that JSON is an array, each query parameter but {@code current} and {@code size}
 * keeps the items whose field of that name equals its value, and {@code current} (from 1)
 * with {@code size} answers one page: {"records": [...], "total": N, "current": C, "size": S};</li>
 * <li>any other file is served as it is (e.g. a video).</li>
 * </ul>
 */
public final class LocalApiServer {

    private final HttpServer server;
    private final File dataDir;

    private LocalApiServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts a server on a free port of the loopback address, serving the given folder. */
    public static LocalApiServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LocalApiServer api = new LocalApiServer(server, dataDir);
        server.createContext("/", api::handle);
        server.start();
        return api;
    }

    /** Starts a server on stubs/server-data of the project (the working folder). */
    public static LocalApiServer start() throws IOException {
        return start(new File("stubs/server-data"));
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (path.contains("..")) {
                answer(exchange, 400, "text/plain", "bad path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(dataDir, path.isEmpty() ? "index.json" : path);
            if (!file.isFile()) {
                file = new File(dataDir, path + ".json");
            }
            if (!file.isFile()) {
                answer(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (!file.getName().endsWith(".json")) {
                answer(exchange, 200, "application/octet-stream", bytes);
                return;
            }
            Object json = JSON.parse(new String(bytes, StandardCharsets.UTF_8));
            if (json instanceof JSONArray) {
                json = select((JSONArray) json, query(exchange.getRequestURI().getRawQuery()));
            }
            answer(exchange, 200, "application/json", JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Object select(JSONArray items, Map<String, String> query) {
        JSONArray kept = new JSONArray();
        for (Object item : items) {
            if (matches(item, query)) {
                kept.add(item);
            }
        }
        if (!query.containsKey("current") || !query.containsKey("size")) {
            return kept;
        }
        int current = Math.max(1, Integer.parseInt(query.get("current")));
        int size = Math.max(1, Integer.parseInt(query.get("size")));
        int from = Math.min(kept.size(), (current - 1) * size);
        int to = Math.min(kept.size(), from + size);
        JSONObject page = new JSONObject(true);
        page.put("records", new JSONArray(kept.subList(from, to)));
        page.put("total", kept.size());
        page.put("current", current);
        page.put("size", size);
        return page;
    }

    private static boolean matches(Object item, Map<String, String> query) {
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getKey().equals("current") || entry.getKey().equals("size")) {
                continue;
            }
            Object value = item instanceof JSONObject ? ((JSONObject) item).get(entry.getKey()) : null;
            if (value == null || !String.valueOf(value).equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value);
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
