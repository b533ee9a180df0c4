// Stand-in for the themes API server (not reachable from here): the JDK's HTTP server on the loopback address,
// serving catalogue.json beside this file. GET /themes filters by dashboard and recommended, orders by the
// field named in ordering (a leading minus is descending) and pages by offset and limit; GET /best_app gives
// the best-app entry. Tests and the start run it in-process and point NetworkConstants.BASE_URL at url().
package themesapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemesApiServer {

    private final JsonObject catalogue;
    private final HttpServer server;

    /** Starts serving on the given port of the loopback address; 0 takes a free one. */
    public ThemesApiServer(int port) throws IOException {
        try (Reader reader = new FileReader("stubs/themesapi/catalogue.json")) {
            catalogue = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/themes", exchange -> reply(exchange, themes(query(exchange))));
        server.createContext("/best_app", exchange -> reply(exchange, catalogue.get("best_app")));
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    JsonArray themes(Map<String, String> query) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("themes")) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item, "dashboard", query) && matches(item, "recommended", query)) {
                items.add(item);
            }
        }
        String ordering = query.get("ordering");
        if (ordering != null) {
            String field = ordering.startsWith("-") ? ordering.substring(1) : ordering;
            Comparator<JsonObject> order = (a, b) -> compare(a.getAsJsonPrimitive(field), b.getAsJsonPrimitive(field));
            items.sort(ordering.startsWith("-") ? order.reversed() : order);
        }
        int offset = Math.min(number(query.get("offset"), 0), items.size());
        int end = Math.min(offset + number(query.get("limit"), items.size()), items.size());
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(offset, end)) {
            page.add(item);
        }
        return page;
    }

    private static boolean matches(JsonObject item, String field, Map<String, String> query) {
        return !query.containsKey(field) || item.get(field).getAsString().equals(query.get(field));
    }

    private static int compare(JsonPrimitive a, JsonPrimitive b) {
        return a.isNumber() && b.isNumber() ? Double.compare(a.getAsDouble(), b.getAsDouble())
                : a.getAsString().compareTo(b.getAsString());
    }

    private static int number(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
