/*
 * Stand-in for the app's server: a small in-memory replacement of the "bbx" API (every path of
 * com.pridalor.yyh.source.ApiService) plus the Qiniu form upload, for tests and the local start.
 * Plain Java 8 + Gson + com.sun.net.httpserver; no Android or app classes. It loads ONE seed file
 * (stubs/server/seed.json, relative to the project root) and computes every answer from the
 * request and what it holds. The handlers are in Routes.java.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * One server per JVM. {@link #start()} starts it (or returns the running one), {@link #reset()}
 * reloads the seed. Envelope: HTTP 200 {"code":0,"msg":…,"data":…}; refused: code 1 (or 11/402)
 * with a Chinese msg; no valid Token header on a login-only path: {"code":401,…}.
 */
public final class BackendServer {
    public static final String SEED = System.getProperty("yyh.backend.seed", "stubs/server/seed.json");
    /** The app's own area data (provinces and their cities), which names a profile's area. */
    static final String AREAS = "src/main/assets/city.json";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static int port;
    static JsonObject db;
    static final Map<String, String> tokens = new HashMap<>();      // token -> user id
    static final Map<String, Boolean> upTokens = new HashMap<>();   // issued Qiniu tokens
    static final Map<String, byte[]> files = new HashMap<>();       // uploaded files by key
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private BackendServer() {}

    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext("/", BackendServer::exchange);
                s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; }));
                // started from a daemon thread so that the dispatcher thread is a daemon too
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                port = s.getAddress().getPort();
                server = s;
                reset();
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty("yyh.api.url", apiUrl());
        System.setProperty("yyh.qiniu.url", host());
        return apiUrl();
    }

    public static String apiUrl() { return host() + "/bbx/"; }

    public static String host() { return "http://127.0.0.1:" + port; }

    /** Reloads the seed: forgets every change, token and upload. */
    public static synchronized void reset() {
        if (server == null) { start(); return; }   // start() loads the seed itself
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            db = new JsonParser().parse(text.replace("{files}", host() + "/files")).getAsJsonObject();
            db.add("areas", new JsonParser().parse(new String(Files.readAllBytes(Paths.get(AREAS)), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + SEED + " (run from the project root)", e);
        }
        tokens.clear();
        upTokens.clear();
        files.clear();
    }

    // ---- helpers for tests -------------------------------------------------------------------

    /** The whole in-memory store (live object; lock on BackendServer.class to change it). */
    public static JsonObject store() { return db; }

    /** The live user record with this phone, or null. */
    public static synchronized JsonObject user(String phone) { return find("users", "phone", phone); }

    /** Logs in as the user with this phone (created if unknown) and returns a token for the Token header. */
    public static synchronized String login(String phone) { return issueToken(Routes.userByPhone(phone, true)); }

    /** Makes every planted red envelope mature now. */
    public static synchronized void ripenRedEnvelopes() {
        for (JsonElement e : arr("redPackets")) e.getAsJsonObject().addProperty("matureTime", System.currentTimeMillis() - 1000);
    }

    // ---- HTTP --------------------------------------------------------------------------------

    static final class Refuse extends RuntimeException {
        final int code;
        Refuse(int code, String msg) { super(msg); this.code = code; }
    }

    static Refuse no(String msg) { return new Refuse(1, msg); }

    /** One request: query parameters, headers, the logged-in user (or null) and the reply msg. */
    static final class Req {
        final Map<String, String> q;
        final com.sun.net.httpserver.Headers h;
        JsonObject user;
        String msg = "操作成功";
        Req(Map<String, String> q, com.sun.net.httpserver.Headers h) { this.q = q; this.h = h; }
        String s(String k) { String v = q.get(k); return v == null ? "" : v.trim(); }
        String need(String k, String msg) { String v = s(k); if (v.isEmpty()) throw no(msg); return v; }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        String header(String k) { String v = h.getFirst(k); return v == null ? "" : v.trim(); }
        String uid() { return str(user, "id"); }
    }

    interface Handler { Object handle(Req r) throws Exception; }

    static final class Route {
        final boolean auth; final Handler h;
        Route(boolean auth, Handler h) { this.auth = auth; this.h = h; }
    }

    static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    static void on(String path, boolean auth, Handler h) { ROUTES.put(path, new Route(auth, h)); }

    private static void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files")) { serveFile(ex, path.substring(6)); return; }
            if (path.equals("/") && "POST".equals(ex.getRequestMethod())
                    && String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                qiniuUpload(ex);
                return;
            }
            String p = path.startsWith("/bbx/") ? path.substring(5) : path.substring(1);
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            readAll(ex.getRequestBody());
            JsonObject env = new JsonObject();
            synchronized (BackendServer.class) {
                Route route = ROUTES.get(p);
                Req r = new Req(q, ex.getRequestHeaders());
                try {
                    if (route == null) throw new Refuse(404, "接口不存在: " + p);
                    r.user = userOfToken(r.header("Token"));
                    if (route.auth && r.user == null) throw new Refuse(401, "未登录或登录过期");
                    Object data = route.h.handle(r);
                    env.addProperty("code", 0);
                    env.addProperty("msg", r.msg);
                    env.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
                } catch (Refuse e) {
                    env.addProperty("code", e.code);
                    env.addProperty("msg", e.getMessage());
                }
            }
            ex.getResponseHeaders().add("isLogin", String.valueOf(true));
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static Map<String, String> parseQuery(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    // ---- Qiniu stand-in ----------------------------------------------------------------------

    /** An upload token in Qiniu's shape (ak:sign:urlsafe-base64 policy) that the SDK can parse. */
    static String newUpToken() {
        String policy = "{\"scope\":\"yyh\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        // The middle part stands where Qiniu puts an HMAC-SHA1 signature of the encoded policy
        // made with the secret key; here it is random, so only this server's own lookup accepts
        // the token.
        String token = "stubAccessKey:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        upTokens.put(token, true);
        return token;
    }

    /** The SDK's form upload: multipart POST "/" with token, key, file (+ crc32, x:…). */
    private static void qiniuUpload(HttpExchange ex) throws Exception {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        // Only the token, key and file parts are used here; a crc32 part is ignored and x:
        // variables are dropped. Qiniu checks a sent crc32 against the file and can echo x:
        // variables in its reply.
        Map<String, byte[]> parts = multipart(readAll(ex.getRequestBody()), boundary);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        ex.getResponseHeaders().set("X-Reqid", "stub" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        ex.getResponseHeaders().set("X-Log", "stub-up");
        JsonObject out = new JsonObject();
        int status = 200;
        synchronized (BackendServer.class) {
            // The token passes only if this server issued it: its middle part is a random string
            // that is never checked as a signature, and the policy's deadline is not enforced.
            // Qiniu instead verifies the signature against the account's secret key and rejects a
            // token past its deadline.
            if (!upTokens.containsKey(token)) { status = 401; out.addProperty("error", "bad token"); }
            else if (file == null) { status = 400; out.addProperty("error", "file is empty"); }
            else {
                // This hash is the hex SHA-1 of the file, not Qiniu's etag. An upload without a
                // key is therefore stored under this hex string rather than under the name Qiniu
                // would give it.
                String hash = hex(MessageDigest.getInstance("SHA-1").digest(file));
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
                files.put(key, file);
                out.addProperty("key", key);
                out.addProperty("hash", hash);
            }
        }
        send(ex, status, "application/json", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange ex, String rest) throws Exception {
        String key = rest.startsWith("/") ? rest.substring(1) : rest;
        byte[] body;
        synchronized (BackendServer.class) { body = files.get(key); }
        // A Qiniu bucket domain answers 404 for a key that was never uploaded; here any key under
        // seed/ still returns a picture.
        if (body == null && key.startsWith("seed/")) body = PIXEL;   // seeded pictures: a 1×1 PNG
        if (body == null) { send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8)); return; }
        send(ex, 200, key.endsWith(".png") || body == PIXEL ? "image/png" : "application/octet-stream", body);
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                int end = next - 2;  // the CRLF before the delimiter
                byte[] v = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, v, 0, v.length);
                parts.put(name, v);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- store helpers -----------------------------------------------------------------------

    static JsonArray arr(String name) { return db.getAsJsonArray(name); }

    static JsonObject cfg(String name) { return db.getAsJsonObject("config").getAsJsonObject(name); }

    static List<JsonObject> list(String name, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(String name, String key, String value) {
        for (JsonElement e : arr(name)) if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** The record with this id, or a refusal with msg. */
    static JsonObject get(String name, String id, String msg) {
        JsonObject o = find(name, "id", id);
        if (o == null) throw no(msg);
        return o;
    }

    /** The record with this id that belongs to the caller, or a refusal. */
    static JsonObject mine(String name, String id, Req r) {
        JsonObject o = find(name, "id", id);
        if (o == null || !r.uid().equals(str(o, "userId"))) throw no("记录不存在");
        return o;
    }

    static void remove(String name, JsonObject o) { arr(name).remove(o); }

    static String newId() {
        int n = db.get("nextId").getAsInt() + 1;
        db.addProperty("nextId", n);
        return String.valueOf(n);
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal dec(JsonObject o, String k) {
        try { return new BigDecimal(str(o, k)); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    static BigDecimal money(String s, String msg) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            if (v.signum() <= 0) throw no(msg);
            return v;
        } catch (NumberFormatException e) { throw no(msg); }
    }

    static void setMoney(JsonObject o, String k, BigDecimal v) { o.addProperty(k, v.setScale(2, RoundingMode.HALF_UP).toPlainString()); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    /** Page of a list: offset is the 1-based page number the app sends, limit the page size. */
    static JsonArray page(List<JsonObject> all, Req r, java.util.function.Function<JsonObject, JsonObject> view) {
        int pageNo = Math.max(1, r.i("offset", 1)), size = Math.max(1, r.i("limit", 20));
        JsonArray out = new JsonArray();
        long from = (long) (pageNo - 1) * size;
        for (long i = from; i < all.size() && i < from + size; i++) out.add(view.apply(all.get((int) i)));
        return out;
    }

    /** A copy holding only these keys (absent keys become ""). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject v = new JsonObject();
        for (String k : keys) v.add(k, o.has(k) ? o.get(k).deepCopy() : new com.google.gson.JsonPrimitive(""));
        return v;
    }

    static JsonArray strings(String commaList) {
        JsonArray a = new JsonArray();
        for (String s : commaList.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    static String issueToken(JsonObject user) {
        String t = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, str(user, "id"));
        return t;
    }

    static JsonObject userOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** Distance in metres between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static {
        Routes.install();
    }

    /** Manual try: java -cp … backend.BackendServer  (prints the api url and stays up). */
    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.sleep(Long.MAX_VALUE);
    }
}
