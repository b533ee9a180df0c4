// Stand-in for the themes API server (not reachable from here), on the loopback address, serving catalogue.json:
// GET /themes filters by dashboard and recommended, orders by the numeric field in ordering (a leading minus is
// descending) and pages by offset and limit; GET /best_app gives the best app.
package themesapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemesApiServer {

    private final JsonObject catalogue;
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public ThemesApiServer(int port) throws IOException {
        try (FileReader reader = new FileReader("stubs/themesapi/catalogue.json")) {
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

    private JsonArray themes(Map<String, String> query) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("themes")) {
            JsonObject item = element.getAsJsonObject();
            if (matches(item, "dashboard", query) && matches(item, "recommended", query)) {
                items.add(item);
            }
        }
        String ordering = query.get("ordering");
        if (ordering != null) {
            String field = ordering.replaceFirst("^-", "");
            Comparator<JsonObject> order = Comparator.comparingDouble(item -> item.get(field).getAsDouble());
            items.sort(ordering.startsWith("-") ? order.reversed() : order);
        }
        int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), items.size());
        int limit = Integer.parseInt(query.getOrDefault("limit", "" + items.size()));
        JsonArray page = new JsonArray();
        items.subList(offset, Math.min(offset + limit, items.size())).forEach(page::add);
        return page;
    }

    private static boolean matches(JsonObject item, String field, Map<String, String> query) {
        return !query.containsKey(field) || item.get(field).getAsString().equals(query.get(field));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return query;
    }

    private static void reply(HttpExchange exchange, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
