// Stand-in for the station's servers (userhub accounts, feeds, weather, search, the licence check
// and the web pages), on loopback: users, tokens, preferences and bookmarks live in memory; every
// other GET is served from the data files of stubs/data, with {server} replaced by its own url; the
// weather of a place from weather/<zip>.json, a folder from its index.html.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Pattern USER_PATH = Pattern.compile(
            "/userhub/api/v[23]/user/([^/]+)/(refresh-token|logout|app/([^/]+)(/prefs|/bookmarks)?)/");

    private static StandInServer running;

    private final HttpServer server;
    private final File dataDir;
    private final String base;
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private int lastId;

    private static class User {
        String email;
        String password;
        String uref;
        final Map<String, JsonObject> preferences = new HashMap<>();
        final Map<String, Set<String>> bookmarks = new HashMap<>();
    }

    public StandInServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.base = "http://localhost:" + port;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
    }

    public static void main(String[] args) throws IOException {
        new StandInServer(Integer.parseInt(args[0]), new File(args[1])).server.start();
        System.out.println("stand-in server on http://localhost:" + args[0] + "/");
    }

    /**
     * Starts the server once in this process; a port already bound means one is running.
     */
    public static synchronized void ensureStarted(int port, File dataDir) throws IOException {
        if (running == null) {
            try {
                StandInServer server = new StandInServer(port, dataDir);
                server.server.start();
                running = server;
            } catch (BindException alreadyRunning) {
                // another copy in this machine serves the port
            }
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/userhub/api/v2/user/register/") || path.equals("/userhub/api/v2/user/login/")) {
            json(exchange, 200, authenticate(path.endsWith("register/"), body(exchange)));
            return;
        }
        Matcher user = USER_PATH.matcher(path);
        if (user.matches()) {
            userRequest(exchange, user, method);
        } else if (path.equals("/weather")) {
            file(exchange, "weather/" + query(exchange, "zip") + ".json");
        } else if (path.equals("/search")) {
            json(exchange, 200, search(query(exchange, "term"), query(exchange, "scope")));
        } else if (path.equals("/noads/check")) {
            JsonObject refused = new JsonObject();
            refused.addProperty("success", false);
            refused.add("licenses", new JsonArray());
            json(exchange, 200, refused);
        } else {
            file(exchange, path.substring(1) + (path.endsWith("/") ? "index.html" : ""));
        }
    }

    private JsonObject authenticate(boolean register, JsonObject credentials) {
        String email = credentials.get("email").getAsString();
        String password = credentials.get("password").getAsString();
        User user = usersByEmail.get(email);
        JsonObject answer = new JsonObject();
        if (register ? user != null : user == null || !user.password.equals(password)) {
            answer.addProperty("authenticated", false);
            answer.addProperty("code", register ? 401 : 404);
            return answer;
        }
        if (register) {
            user = new User();
            user.email = email;
            user.password = password;
            user.uref = "u" + (++lastId);
            usersByEmail.put(email, user);
        }
        answer.addProperty("authenticated", true);
        answer.addProperty("code", 200);
        answer.addProperty("uref", user.uref);
        answer.addProperty("token", newToken(user));
        return answer;
    }

    private void userRequest(HttpExchange exchange, Matcher path, String method) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null ? authorization.replaceFirst("^Token ", "") : "";
        String uref = path.group(1);
        if (!uref.equals(tokens.get(token))) {
            send(exchange, 401, "text/plain", "unauthorized");
            return;
        }
        User user = userByUref(uref);
        String app = path.group(3);
        JsonObject answer = new JsonObject();
        if ("refresh-token".equals(path.group(2))) {
            answer.addProperty("token", newToken(user));
        } else if ("logout".equals(path.group(2))) {
            tokens.remove(token);
            answer.addProperty("success", true);
        } else if ("/bookmarks".equals(path.group(4))) {
            Set<String> links = user.bookmarks.computeIfAbsent(app, a -> new LinkedHashSet<>());
            if (method.equals("POST")) {
                JsonObject change = body(exchange);
                String link = change.get("bookmark_url").getAsString();
                if (change.has("hidden") && change.get("hidden").getAsBoolean()) {
                    links.remove(link);
                } else {
                    links.add(link);
                }
            }
            JsonArray array = new JsonArray();
            for (String link : links) {
                array.add(link);
            }
            answer.add("bookmarks", array);
        } else {
            JsonObject preferences = preferences(user, app);
            if (method.equals("POST")) {
                for (Map.Entry<String, JsonElement> entry : body(exchange).entrySet()) {
                    preferences.add(entry.getKey(), entry.getValue());
                }
            }
            JsonObject apps = new JsonObject();
            apps.add(app, preferences);
            answer.addProperty("email", user.email);
            answer.add("preferences", apps);
        }
        json(exchange, 200, answer);
    }

    private JsonObject preferences(User user, String app) {
        JsonObject preferences = user.preferences.get(app);
        if (preferences == null) {
            preferences = new JsonObject();
            preferences.addProperty("autoPlay", true);
            JsonObject closings = new JsonObject();
            closings.add("organizations", new JsonArray());
            preferences.add("closings", closings);
            user.preferences.put(app, preferences);
        }
        return preferences;
    }

    private User userByUref(String uref) {
        for (User user : usersByEmail.values()) {
            if (user.uref.equals(uref)) {
                return user;
            }
        }
        return null;
    }

    private String newToken(User user) {
        String token = "t" + (++lastId);
        tokens.put(token, user.uref);
        return token;
    }

    /**
     * The items of search-<scope>.json whose title holds the term, in any case.
     */
    private JsonObject search(String term, String scope) throws IOException {
        JsonObject all = new JsonParser().parse(read(new File(dataDir, "search-" + scope + ".json"))).getAsJsonObject();
        JsonArray found = new JsonArray();
        for (JsonElement item : all.getAsJsonArray("newsItems")) {
            String title = item.getAsJsonObject().get("title").getAsString();
            if (term != null && title.toLowerCase().contains(term.toLowerCase())) {
                found.add(item);
            }
        }
        JsonObject feed = new JsonObject();
        feed.add("newsItems", found);
        return feed;
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".html") ? "text/html"
                : name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        if (type.startsWith("image") || type.startsWith("video")) {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 200, type, read(file));
        }
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{server}", base);
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name)) {
                return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }

    private static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json", body.toString());
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        send(exchange, code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
