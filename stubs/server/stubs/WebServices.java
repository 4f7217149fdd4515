// Stand-in for the two web services the app calls, which this machine cannot reach: the
// Dailymotion data API (/videos) and the saveoffline link resolver (/process/). It is a JDK HTTP
// server on 127.0.0.1 that answers from the small catalogue in videos.tsv (id, title), and the
// JVM's https handler sends those two hosts' requests to it, as a device's network would carry
// them; other hosts are not reachable, as on this machine.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WebServices {
    private static final List<String> HOSTS = Arrays.asList("api.dailymotion.com", "www.saveoffline.com");
    private static final String EMBED = "https://www.dailymotion.com/embed/video/";
    private static final List<String[]> CATALOGUE = new ArrayList<>();
    private static String base;
    /** Set by a test to take the device's network down: every request then fails to connect. */
    public static volatile boolean offline;

    /** Starts the stand-in once per JVM, routes the two hosts to it and returns its base link. */
    public static synchronized String start() throws IOException {
        if (base != null) {
            return base;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                WebServices.class.getResourceAsStream("videos.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                CATALOGUE.add(line.split("\t", 2));
            }
        }
        byte[] thumbnail;
        try (InputStream in = WebServices.class.getResourceAsStream("thumbnail.png")) {
            thumbnail = in.readAllBytes();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(server, "/videos", "application/json", WebServices::videos);
        serve(server, "/process/", "application/json", WebServices::process);
        serve(server, "/thumbnail.png", "image/png", query -> thumbnail);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (offline || !HOSTS.contains(url.getHost())) {
                    throw new UnknownHostException(url.getHost());
                }
                return new URL(base + url.getFile()).openConnection();
            }
        } : null);
        return base;
    }

    /** The catalogue videos whose title holds every word of "search", with the fields asked for. */
    private static byte[] videos(Map<String, String> query) throws JSONException {
        String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).split("\\s+");
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        List<String> fields = Arrays.asList(query.getOrDefault("fields", "id").split(","));
        JSONArray list = new JSONArray();
        for (String[] video : CATALOGUE) {
            String title = video[1].toLowerCase(Locale.ROOT);
            if (list.length() < limit && Arrays.stream(words).allMatch(title::contains)) {
                Map<String, String> values = Map.of("id", video[0], "title", video[1],
                        "thumbnail_url", base + "/thumbnail.png?id=" + video[0]);
                JSONObject entry = new JSONObject();
                for (String field : fields) {
                    if (values.containsKey(field)) {
                        entry.put(field, values.get(field));
                    }
                }
                list.put(entry);
            }
        }
        return json(new JSONObject().put("list", list));
    }

    /** The direct file link of a page link: a catalogue video's own file, else one named after the link. */
    private static byte[] process(Map<String, String> query) throws JSONException {
        String page = query.getOrDefault("url", "");
        JSONArray urls = new JSONArray();
        if (page.matches("https?://\\S+")) {
            String name = page.replaceFirst("^https?://", "").replaceAll("[^A-Za-z0-9]+", "-");
            for (String[] video : CATALOGUE) {
                if (page.equals(EMBED + video[0])) {
                    name = video[0];
                }
            }
            urls.put(new JSONObject().put("id", base + "/files/" + name + ".mp4"));
        }
        return json(new JSONObject().put("urls", urls));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static byte[] json(JSONObject answer) {
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private interface Service {
        byte[] answer(Map<String, String> query) throws JSONException;
    }

    private static void serve(HttpServer server, String path, String type, Service service) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                body = service.answer(query(exchange));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }
}
