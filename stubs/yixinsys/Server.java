/* Stand-in for the app's HTTP server: answers from data.json by the request's parameters. */
package yixinsys;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

/**
 * Answers /yixinsys/ requests on localhost from data.json: form body parameters select department
 * or user rows whose friends or fans list holds userid (for suggestions, lacks it and matches
 * areaid and departsysname), at most pageSize, default 20.
 */
public class Server {
    public final JsonObject data;
    private final HttpServer mServer;

    public Server(int port) throws Exception {
        data = JsonParser.parseString(Files.readString(Path.of("stubs/yixinsys/data.json"))).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/yixinsys/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
            params.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        boolean orgs = path.contains("/org/");
        boolean suggest = path.endsWith("/getSuggestDepartment.action");
        int size = Integer.parseInt(params.getOrDefault("pageSize", "20"));
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(orgs ? "departments" : "users")) {
            JsonObject row = element.getAsJsonObject();
            if (row.getAsJsonArray(path.endsWith("/getFriendList.action") ? "friends" : "fans")
                    .contains(new JsonPrimitive(params.get("userid"))) != suggest
                    && (!suggest || row.get("areaid").getAsString().equals(params.get("areaid"))
                            && row.get("orgname").getAsString().contains(params.get("departsysname")))
                    && rows.size() < size) {
                rows.add(row);
            }
        }
        String json = "{\"data\":" + (orgs ? "{\"datalist\":" + rows + "}" : rows) + "}";
        if (suggest) {
            json = json.replace("\"orgid\"", "\"departsysid\"").replace("\"orgname\"", "\"departsysname\"");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        exchange.getResponseBody().write(json.getBytes("UTF-8"));
        exchange.close();
    }
}
