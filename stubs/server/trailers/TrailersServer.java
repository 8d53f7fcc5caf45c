// Stand-in for the trailers API (http://trailers.example), which can't be reached here. It serves
// the feeds, search, movie details, trailer videos and the two pages from movies.json beside it.
// The app's URLs stay as written: the JVM's http.proxyHost and http.proxyPort send them here.
package trailers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class TrailersServer {
    private static final int PAGE_SIZE = 10;
    private final HttpServer server;
    private final JSONObject pages;
    private final List<JSONObject> movies = new ArrayList<>();

    /** Starts serving on 127.0.0.1 at port, or at a free port when port is 0. */
    public TrailersServer(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/trailers/movies.json")), StandardCharsets.UTF_8));
        pages = data.getJSONObject("pages");
        JSONArray array = data.getJSONArray("movies");
        for (int i = 0; i < array.length(); i++) {
            movies.add(array.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/api/trailersz/")) {
                String name = path.substring("/api/trailersz/".length());
                if (name.equals("movDetail")) {
                    JSONObject movie = findMovie(query.get("trailer_id"));
                    if (movie == null) {
                        send(exchange, 404, "application/json", "{\"error\":\"unknown trailer_id\"}");
                    } else {
                        send(exchange, 200, "application/json", detail(movie).toString());
                    }
                } else if (name.equals("search")) {
                    String q = query.getOrDefault("q", "").trim().toLowerCase();
                    if (q.isEmpty()) {
                        send(exchange, 200, "application/json", "{\"error\":\"q is required\"}");
                    } else {
                        send(exchange, 200, "application/json", page(query, "title", q).toString());
                    }
                } else if (name.equals("nowPlaying") || name.equals("trending") || name.equals("upComing")) {
                    send(exchange, 200, "application/json", page(query, "feed", name).toString());
                } else {
                    send(exchange, 404, "text/plain", "Not found");
                }
            } else if (pages.has(path)) {
                send(exchange, 200, "text/html", pages.getString(path));
            } else if (path.startsWith("/video/") && path.endsWith(".mp4")) {
                send(exchange, 200, "video/mp4", new String(new char[4096]));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * One page of {"FreeMovies":[{"trailer_id":...}]}: the movies whose field equals value, or
     * whose title contains it, ten a page, an empty array past the end.
     */
    private JSONObject page(Map<String, String> query, String field, String value) throws JSONException {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        JSONArray ids = new JSONArray();
        int matched = 0;
        for (JSONObject movie : movies) {
            boolean matches = field.equals("title")
                    ? movie.getString("title").toLowerCase().contains(value)
                    : movie.getString(field).equals(value);
            if (matches && matched++ / PAGE_SIZE == page - 1) {
                ids.put(new JSONObject().put("trailer_id", movie.getString("trailer_id")));
            }
        }
        return new JSONObject().put("FreeMovies", ids);
    }

    /** {"FreeMovies":{"Info":{...},"More":{...}}}, nested once more for movies marked "nested". */
    private JSONObject detail(JSONObject movie) throws JSONException {
        JSONObject info = new JSONObject()
                .put("title", movie.getString("title"))
                .put("trailer_urls", movie.getString("trailer_urls"))
                .put("thumbnail", movie.getString("thumbnail"))
                .put("vote_average", movie.getDouble("vote_average"));
        JSONObject more = new JSONObject()
                .put("overview", movie.getString("overview"))
                .put("backdrop_path", movie.getString("backdrop_path"))
                .put("release_date", movie.getString("release_date"));
        JSONObject freeMovies = new JSONObject().put("Info", info).put("More", more);
        if (movie.optBoolean("nested")) {
            freeMovies = new JSONObject().put("FreeMovies", freeMovies);
        }
        return new JSONObject().put("FreeMovies", freeMovies);
    }

    private JSONObject findMovie(String id) throws JSONException {
        for (JSONObject movie : movies) {
            if (movie.getString("trailer_id").equals(id)) {
                return movie;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
