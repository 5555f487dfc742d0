/*
 * StandInServer: a stand-in for the app's backend, which is not served (there is no
 * backend to talk to while developing or testing). It is a small HTTP server bound to
 * localhost that answers the API paths under /api/ from the data in data.json (a classpath
 * resource next to this class), computing every answer from the request: filters, paging,
 * ordering, search, detail look-ups, and the sign-in check of "add attention".
 * Static files (store tabs, banner, placeholder images) are served under /res/ from the
 * classpath folder /stubserver/res/.
 *
 * Only the JDK's com.sun.net.httpserver and Gson are used.
 * Run: java stubserver.StandInServer [port]     (default port 8086; 0 picks a free one)
 * In tests: StandInServer s = StandInServer.start(0); ... s.getPort() ...
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /** Request parameters that filter lists by the item field of the same name. */
    private static final String[] FILTERS = {"category", "sub_category", "year", "variety", "class", "type"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;

    /** An error answer: HTTP code plus {"status":"1","msg":...}. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts a server on localhost; port 0 picks a free port (see {@link #getPort()}). */
    public static StandInServer start(int port) {
        try {
            JsonObject data;
            try (InputStream in = StandInServer.class.getResourceAsStream("/stubserver/data.json")) {
                if (in == null) throw new IOException("classpath resource /stubserver/data.json not found");
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            final StandInServer s = new StandInServer(http, data);
            http.createContext("/", s::handle);
            // The dispatcher thread inherits daemon status from the thread that starts it,
            // so start it from a daemon thread: a test JVM can then exit while it runs.
            Thread starter = new Thread(http::start, "stand-in-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("Stand-in server on http://localhost:" + s.getPort());
        Thread.currentThread().join(); // keep running until the process is killed
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                JsonObject answer = api(path.substring(5), params(ex), baseUrl(ex));
                send(ex, 200, JSON_TYPE, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/res/")) {
                resource(ex, path.substring(5));
            } else {
                throw new Fail(404, "no such path: " + path);
            }
        } catch (Fail f) {
            sendError(ex, f.code, f.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, "stand-in server error: " + e);
        } finally {
            ex.close();
        }
    }

    private static void sendError(HttpExchange ex, int code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("msg", msg);
        send(ex, code, JSON_TYPE, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void resource(HttpExchange ex, String path) throws IOException {
        if (path.isEmpty() || path.contains("..")) throw new Fail(404, "no such file: " + path);
        try (InputStream in = StandInServer.class.getResourceAsStream("/stubserver/res/" + path)) {
            if (in == null) throw new Fail(404, "no such file: " + path);
            String type = path.endsWith(".json") ? JSON_TYPE
                    : path.endsWith(".png") ? "image/png" : "application/octet-stream";
            send(ex, 200, type, readAll(in));
        }
    }

    /** Parameters from the query string and, for a form body, from the body (body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** "http://" + the request's Host header + "/res/": prefix for image paths. */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "localhost:" + getPort();
        return "http://" + host + "/res/";
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String route, Map<String, String> p, String base) {
        switch (route) {
            case "product/search_product": {
                String key = get(p, "search_key");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject o : list("products")) if (str(o, "title").contains(key)) found.add(o);
                return items(found, base);
            }
            case "product/product_list":
            case "product/product_tab_list":
                return page(filter(list("products"), p), p, base);
            case "product/product_navs": {
                String cls = get(p, "class");
                List<JsonObject> navs = new ArrayList<JsonObject>();
                for (JsonObject o : list("product_navs")) {
                    if (cls.isEmpty() || cls.equals("0") || cls.equals(str(o, "class"))) navs.add(o);
                }
                return items(navs, base, "title", "type", "category", "variety");
            }
            case "souvenir/get_souvenir_list":
                return page(filter(list("souvenirs"), p), p, base,
                        "svno", "title", "publish_date", "price", "fares_amount", "image");
            case "souvenir/souvenir_banknote_navs":
                return items(where(list("souvenir_navs"), "category", "纸钞"), base);
            case "souvenir/souvenir_coin_navs":
                return items(where(list("souvenir_navs"), "category", "纪念币"), base);
            case "stamp/year_navs":
                return items(list("year_navs"), base);
            case "msg/get_store_msg_list":
                return items(list("notices"), base);
            case "stamp/get_stamp_list_by_topic":
                return page(where(list("stamps"), "topic_id", get(p, "topic_id")), p, base, "stamp_id", "title",
                        "fares_amount", "image", "publish_date", "price", "comment_qty", "like_qty", "read_qty", "share_qty");
            case "stamp/get_stamp_sub_category_list":
                return items(where(list("stamps"), "parent_id", get(p, "parent_id")), base,
                        "stamp_id", "title", "publish_date", "image", "price", "parent_id", "fares_amount");
            case "stamp/get_stamp_detail":
                return stampDetail(stamp(get(p, "stamp_id")), base);
            case "market/last_seven_days_stamp_market": {
                JsonObject s = stamp(get(p, "stamp_id"));
                JsonObject out = ok();
                out.addProperty("prefix", "¥");
                out.add("items", s.has("market") ? s.get("market").deepCopy() : new JsonArray());
                return out;
            }
            case "attention/add_attention": {
                String sid = get(p, "sid");
                if (sid.isEmpty()) throw new Fail(401, "请先登录");
                stamp(get(p, "stamp_id"));
                return ok();
            }
            default:
                throw new Fail(404, "no such API: " + route);
        }
    }

    private JsonObject stampDetail(JsonObject s, String base) {
        JsonObject out = ok();
        for (String f : new String[] {"title", "publish_date"}) out.add(f, s.get(f));
        out.addProperty("thumbnail", url(base, str(s, "image")));
        out.add("stamp_price", s.get("price"));
        for (String f : new String[] {"fares_amount", "qty", "printery", "designer", "specification", "versions",
                "tooth_hole", "content"}) {
            out.add(f, s.get(f));
        }
        out.add("topic_topic_id", s.get("topic_id"));
        out.add("parent_id", s.get("parent_id"));
        JsonArray images = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("images")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject img = new JsonObject();
            img.addProperty("url", url(base, str(i, "image")));
            img.add("title", i.get("title"));
            img.add("fares", i.get("fares"));
            images.add(img);
        }
        out.add("images", images);
        return out;
    }

    // ---------------------------------------------------------------- data helpers

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject stamp(String id) {
        for (JsonObject s : list("stamps")) if (str(s, "stamp_id").equals(id)) return s;
        throw new Fail(404, "邮票不存在");
    }

    private static List<JsonObject> where(List<JsonObject> in, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : in) if (str(o, field).equals(value)) out.add(o);
        return out;
    }

    /** Applies every filter parameter the request sends; "" or "0" means no filter. */
    private static List<JsonObject> filter(List<JsonObject> in, Map<String, String> p) {
        List<JsonObject> out = in;
        for (String f : FILTERS) {
            String v = get(p, f);
            if (!v.isEmpty() && !v.equals("0")) out = where(out, f, v);
        }
        return out;
    }

    /** Orders by orderBy, then answers the page [start, start+step) and last_start. */
    private static JsonObject page(List<JsonObject> in, Map<String, String> p, String base, String... fields) {
        List<JsonObject> all = order(in, get(p, "orderBy"));
        int start = Math.max(0, toInt(get(p, "start"), 0));
        int step = Math.max(0, toInt(get(p, "step"), 6));
        int from = Math.min(start, all.size());
        int to = Math.min(all.size(), from + step);
        JsonObject out = items(all.subList(from, to), base, fields);
        out.addProperty("last_start", String.valueOf(start + (to - from)));
        return out;
    }

    /** Sorts by the given numeric field when items have it, lowest first; otherwise keeps data order. */
    private static List<JsonObject> order(List<JsonObject> in, final String field) {
        List<JsonObject> out = new ArrayList<JsonObject>(in);
        if (field.isEmpty() || out.isEmpty() || !out.get(0).has(field)) return out;
        Collections.sort(out, Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(str(o, field))));
        return out;
    }

    /** {"status":"0","msg":"","items":[...]} with the given fields (all if none) and absolute image urls. */
    private static JsonObject items(List<JsonObject> in, String base, String... fields) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : in) {
            JsonObject v = new JsonObject();
            if (fields.length == 0) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) v.add(e.getKey(), e.getValue().deepCopy());
            } else {
                for (String f : fields) if (o.has(f)) v.add(f, o.get(f).deepCopy());
            }
            if (v.has("image")) v.addProperty("image", url(base, str(v, "image")));
            arr.add(v);
        }
        JsonObject out = ok();
        out.add("items", arr);
        return out;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("msg", "");
        return o;
    }

    private static String url(String base, String path) {
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + path;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s, int dflt) {
        try {
            return s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
