package com.zenrenix.team.live.server;

// Stands in for the app's HTTP backend (every TaylorAction endpoint, answered from in-memory state)
// and for the Qiniu upload host (form upload at "/", files served back with GET /<key>).

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * In-memory backend: StubServer.start(0) for tests, main() for a standalone run on server.port.
 * Paths are those of TaylorAction relative to url(); answers are {code, message, data}.
 */
public class StubServer {

    private static final int PAGE = 15;
    private static final int REPLY_PAGE = 3;
    private static final Gson GSON = new Gson();

    interface Handler {
        Object on(Req r);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: body fields merged with query fields, and the caller when the token is known. */
    static class Req {
        final JsonObject p;
        final User me;

        Req(JsonObject p, User me) {
            this.p = p;
            this.me = me;
        }

        String s(String k) {
            return str(p, k);
        }

        int i(String k) {
            return num(p, k);
        }

        int page() {
            return Math.max(1, i("pageNum"));
        }

        String need(String k, String message) {
            if (s(k).trim().isEmpty()) {
                throw new Fail(1, message);
            }
            return s(k);
        }
    }

    static class User {
        String uid, ccId, upToken, phone = "", wxId;
        int displayPhone, isverify, views;
        boolean banned;
        final JsonObject o = new JsonObject(); // name, avatar, gender, area, age, personalityLabel, role, backgroud
        final Set<String> follows = new LinkedHashSet<>(), black = new HashSet<>(), hidden = new HashSet<>();
    }

    /** A video, topic, point, comment, message or report; o keeps what was sent. */
    static class Item {
        final String id, uid, time;
        final JsonObject o;
        final Set<String> praise = new HashSet<>(), collect = new HashSet<>();
        int views, shares;

        Item(String id, String uid, JsonObject o) {
            this.id = id;
            this.uid = uid;
            this.o = o;
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> needUser = new HashSet<>();
    private final Random random = new Random();
    private final JsonObject data;
    private HttpServer http;
    private InetSocketAddress away;
    private int seq = 1000;

    private final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private final Map<String, Item> videos = new LinkedHashMap<>(), topics = new LinkedHashMap<>(),
            points = new LinkedHashMap<>(), comments = new LinkedHashMap<>();
    private final List<Item> messages = new ArrayList<>(), reports = new ArrayList<>(), impressions = new ArrayList<>();
    private final List<JsonObject> labels = new ArrayList<>();
    private final Map<String, Integer> activityViews = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer s = start(Integer.getInteger("server.port", 8080));
        System.out.println("StubServer listening on " + s.url());
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::exchange);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    /** Takes the server off the network (connections are refused) until online(); its state is kept. */
    public void offline() {
        away = http.getAddress();
        http.stop(0);
    }

    public void online() throws IOException {
        http = HttpServer.create(away, 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The last code sent to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        String[] c = codes.get(phone);
        return c == null ? null : c[0];
    }

    /** Bans a user: every later call with their token, and their logins, answer "账号已被封禁". */
    public synchronized void ban(String uid) {
        users.get(uid).banned = true;
    }

    /** What this user sent as reports and feedback, oldest first. */
    public synchronized List<JsonObject> reports(String uid) {
        return reports.stream().filter(r -> r.uid.equals(uid)).map(r -> r.o.deepCopy()).collect(Collectors.toList());
    }

    private StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("server.data", "stubs/server/com/zenrenix/team/live/server/data.json"));
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("labels")) {
            labels.add(obj("id", next(), "labelName", e.getAsString()));
        }
        // The background music lives on the upload host: each track a second of silence, each cover plain black.
        for (JsonElement e : data.getAsJsonArray("bgm")) {
            files.put(str((JsonObject) e, "musicUrl"), silence());
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            files.put(str((JsonObject) e, "imageUrl"), out.toByteArray());
        }
        routes();
    }

    /** 38 MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) with all-zero data. */
    private static byte[] silence() {
        byte[] b = new byte[417 * 38];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = (byte) 0xFF;
            b[i + 1] = (byte) 0xFB;
            b[i + 2] = (byte) 0x90;
            b[i + 3] = (byte) 0xC4;
        }
        return b;
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] f;
                synchronized (this) {
                    f = files.get(path);
                }
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, f == null ? 404 : 200, type == null ? "application/octet-stream" : type, f == null ? new byte[0] : f);
            } else if (path.isEmpty()) {
                upload(ex, body);
            } else if (routes.containsKey(path)) {
                String answer = call(path, query(ex.getRequestURI().getRawQuery()), body);
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private synchronized String call(String path, Map<String, String> query, byte[] body) {
        JsonObject answer = new JsonObject();
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonObject p = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (!p.has(q.getKey())) {
                    p.addProperty(q.getKey(), q.getValue());
                }
            }
            User me = tokens.get(str(p, "access_token"));
            if (me == null && needUser.contains(path)) {
                throw new Fail(2, "登录已过期，请重新登录");
            }
            if (me != null && me.banned) {
                throw new Fail(1, "账号已被封禁");
            }
            Object d = routes.get(path).on(new Req(p, me));
            answer.addProperty("code", 200);
            answer.addProperty("message", "操作成功");
            if (d != null) {
                answer.add("data", d instanceof JsonElement ? (JsonElement) d : GSON.toJsonTree(d));
            }
        } catch (Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "请求有误: " + e);
        }
        return answer.toString();
    }

    /** Qiniu form upload: multipart fields token, key and file; answers {key, hash}. */
    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype == null ? "" : ctype);
        Map<String, byte[]> parts = m.find() ? multipart(body, m.group(1)) : new HashMap<>();
        JsonObject answer = new JsonObject();
        int status = 200;
        byte[] file = parts.get("file");
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        synchronized (this) {
            // This check only looks for the exact token in the issued set. Qiniu instead verifies
            // the token's HMAC-SHA1 signature with the account's secret key, and it refuses the
            // token once the deadline in its put policy has passed; both checks are skipped here.
            if (!upTokens.contains(token)) {
                status = 401;
                answer.addProperty("error", "bad token");
            } else if (file == null) {
                status = 400;
                answer.addProperty("error", "file is empty");
            } else {
                String hash = hash(file);
                String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
                // An existing key is overwritten here. With a bucket-only scope such as the "live"
                // policy in these tokens, Qiniu answers 614 when the key already holds different
                // content.
                files.put(key, file);
                answer.addProperty("key", key);
                answer.addProperty("hash", hash);
            }
        }
        ex.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString());
        send(ex, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(byte[] b, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int p = indexOf(b, dash, 0);
        while (p >= 0 && p + dash.length + 2 <= b.length && b[p + dash.length] != '-') {
            int head = p + dash.length + 2;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            int end = headEnd < 0 ? -1 : indexOf(b, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(b, head, headEnd - head, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(b, headEnd + 4, end));
            }
            p = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] w, int from) {
        outer:
        for (int i = from; i <= b.length - w.length; i++) {
            for (int j = 0; j < w.length; j++) {
                if (b[i + j] != w[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String hash(byte[] b) {
        try {
            // This hash is the bare 20-byte SHA-1 in URL-safe Base64 without padding, 27
            // characters long. Qiniu's hash (its etag) puts a 0x16 byte before the digest for data
            // up to 4 MB, giving 28 characters, so the two never match for the same file.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private void on(String path, boolean user, Handler h) {
        routes.put(path, h);
        if (user) {
            needUser.add(path);
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray array(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static <T> JsonArray json(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T t : items) {
            a.add(f.apply(t));
        }
        return a;
    }

    private static JsonArray split(String joined) {
        JsonArray a = new JsonArray();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                a.add(s.trim());
            }
        }
        return a;
    }

    /** {total, list} with page pageNum of PAGE (or size) items. */
    private static JsonObject page(List<JsonElement> all, int pageNum, int size) {
        List<JsonElement> l = all.subList(Math.min(all.size(), (pageNum - 1) * size), Math.min(all.size(), pageNum * size));
        return obj("total", all.size(), "list", json(l, e -> e));
    }

    private static JsonObject page(List<JsonElement> all, int pageNum) {
        return page(all, pageNum, PAGE);
    }

    /** Newest first, filtered, each turned into its answer form. */
    private static List<JsonElement> list(Map<String, Item> m, Predicate<Item> keep, Function<Item, JsonElement> f) {
        List<Item> l = new ArrayList<>(m.values());
        Collections.reverse(l);
        return l.stream().filter(keep).map(f).collect(Collectors.toList());
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private Item add(Map<String, Item> m, User u, JsonObject o) {
        Item i = new Item(next(), u.uid, o);
        m.put(i.id, i);
        return i;
    }

    private String abs(String u) {
        return u.isEmpty() || u.contains("://") ? u : url() + u;
    }

    private static <T> T found(T t, String message) {
        if (t == null) {
            throw new Fail(1, message);
        }
        return t;
    }

    private static void own(Req r, String uid) {
        if (!r.me.uid.equals(uid)) {
            throw new Fail(1, "没有权限");
        }
    }

    /** The status sent is the current one: 0 turns it on, anything else turns it off. */
    private static boolean toggle(Set<String> set, Req r, String statusKey) {
        if (r.i(statusKey) == 0) {
            return set.add(r.me.uid);
        }
        set.remove(r.me.uid);
        return false;
    }

    private static int focus(User viewer, User u) {
        if (viewer == null || !viewer.follows.contains(u.uid)) {
            return 0;
        }
        return u.follows.contains(viewer.uid) ? 2 : 1;
    }

    private List<User> fans(User u) {
        return users.values().stream().filter(f -> f.follows.contains(u.uid)).collect(Collectors.toList());
    }

    private boolean visible(Item v, User me) {
        return me == null || !me.hidden.contains(v.id) && !me.black.contains(v.uid);
    }

    private void message(String to, User from, int type, String content, String videoId, String tid) {
        if (users.containsKey(to) && (from == null || !from.uid.equals(to))) {
            messages.add(new Item(next(), to, obj("msgType", type, "from", from == null ? "" : from.uid,
                    "content", content, "videoId", videoId, "tid", tid)));
        }
    }

    private String code(Req r) {
        String[] c = codes.get(r.s("phone"));
        if (c == null || !c[0].equals(r.s("verifiCode")) || !r.s("bizId").isEmpty() && !c[1].equals(r.s("bizId"))) {
            throw new Fail(1, "验证码错误");
        }
        codes.remove(r.s("phone"));
        return r.s("phone");
    }

    private User newUser(String name) {
        User u = new User();
        u.uid = next();
        u.ccId = String.valueOf(100000 + users.size() + 1);
        String policy = obj("scope", "live", "deadline", System.currentTimeMillis() / 1000 + 30 * 24 * 3600).toString();
        u.upToken = "stub" + u.uid + ":" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        upTokens.add(u.upToken);
        for (String k : new String[]{"avatar", "gender", "area", "age", "personalityLabel", "role", "backgroud"}) {
            u.o.addProperty(k, "");
        }
        u.o.addProperty("name", name);
        users.put(u.uid, u);
        return u;
    }

    private JsonObject login(User u) {
        if (u.banned) {
            throw new Fail(1, "账号已被封禁");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        JsonObject j = user(u, u);
        j.addProperty("access_token", token);
        return j;
    }

    private User phoneUser(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User userOf(Req r, String... keys) {
        for (String k : keys) {
            if (!r.s(k).isEmpty()) {
                return found(users.get(r.s(k)), "用户不存在");
            }
        }
        return found(r.me, "用户不存在");
    }

    // ---------------------------------------------------------------- answer forms (bean/*Dao)

    private JsonObject user(User u, User viewer) {
        JsonObject j = u.o.deepCopy();
        List<Item> vs = videos.values().stream().filter(v -> v.uid.equals(u.uid)).collect(Collectors.toList());
        j.addProperty("uid", u.uid);
        j.addProperty("ccId", u.ccId);
        j.addProperty("fansNumber", String.valueOf(fans(u).size()));
        j.addProperty("focusNumber", String.valueOf(u.follows.size()));
        j.addProperty("total", String.valueOf(vs.size()));
        j.addProperty("praiseCount", String.valueOf(vs.stream().mapToInt(v -> v.praise.size()).sum()));
        j.addProperty("collectedCount", String.valueOf(vs.stream().mapToInt(v -> v.collect.size()).sum()));
        j.addProperty("views", String.valueOf(u.views));
        j.addProperty("focusStatus", focus(viewer, u));
        j.addProperty("blackStatus", viewer != null && viewer.black.contains(u.uid) ? 1 : 0);
        j.addProperty("displayPhone", u.displayPhone);
        j.addProperty("phone", viewer == u || u.displayPhone == 1 ? u.phone : "");
        if (viewer == u) {
            j.addProperty("qiniuToken", u.upToken);
            j.addProperty("loginStatus", str(u.o, "role").isEmpty() ? 0 : 1);
        }
        return j;
    }

    private String name(String uid, String k) {
        return users.containsKey(uid) ? str(users.get(uid).o, k) : "";
    }

    private JsonArray mentioned(String joined) {
        JsonArray a = new JsonArray();
        for (JsonElement e : split(joined)) {
            if (users.containsKey(e.getAsString())) {
                a.add(obj("uid", e.getAsString(), "name", name(e.getAsString(), "name")));
            }
        }
        return a;
    }

    private int commentCount(String target) {
        return (int) comments.values().stream().filter(c -> str(c.o, "target").equals(target)).count();
    }

    private JsonObject video(Item v, User me) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"url", "cover", "title", "latitude", "longitude", "province", "city", "district",
                "area", "commodityName", "commodityImage", "commodityUrl"}) {
            j.addProperty(k, str(v.o, k));
        }
        j.addProperty("id", v.id);
        j.addProperty("markUrl", str(v.o, "url"));
        j.addProperty("description", str(v.o, "title"));
        j.addProperty("uid", v.uid);
        j.addProperty("userName", name(v.uid, "name"));
        j.addProperty("avatar", name(v.uid, "avatar"));
        j.addProperty("role", name(v.uid, "role"));
        j.addProperty("uri", url() + "share/video/" + v.id);
        j.addProperty("praiseCount", v.praise.size());
        j.addProperty("praiseStatus", me != null && v.praise.contains(me.uid) ? 1 : 0);
        j.addProperty("collectCount", v.collect.size());
        j.addProperty("collectionStatus", me != null && v.collect.contains(me.uid) ? 1 : 0);
        j.addProperty("viewCount", String.valueOf(v.views));
        j.addProperty("commentCount", commentCount(v.id));
        j.addProperty("shareCount", v.shares);
        j.addProperty("focusStatus", focus(me, users.get(v.uid)));
        j.addProperty("createTime", v.time);
        j.add("labelNames", array(v.o, "labelNames"));
        j.add("videoShopWindow", obj("commodityName", str(v.o, "commodityName"),
                "commodityImage", str(v.o, "commodityImage"), "commodityUrl", str(v.o, "commodityUrl")));
        return j;
    }

    private JsonObject topic(Item t, User me) {
        Set<String> avatars = new LinkedHashSet<>();
        for (Item p : points.values()) {
            if (str(p.o, "topicId").equals(t.id) && !name(p.uid, "avatar").isEmpty()) {
                avatars.add(name(p.uid, "avatar"));
            }
        }
        return obj("id", t.id, "uri", url() + "share/topic/" + t.id, "title", str(t.o, "title"),
                "content", str(t.o, "content"), "description", str(t.o, "content"), "cover", str(t.o, "cover"),
                "createdTime", t.time, "uid", t.uid, "userName", name(t.uid, "name"), "avatar", name(t.uid, "avatar"),
                "role", name(t.uid, "role"), "pointCount", points.values().stream().filter(p -> str(p.o, "topicId").equals(t.id)).count(),
                "aUid", str(t.o, "aUid"), "aUserList", mentioned(str(t.o, "aUid")), "urlType", num(t.o, "urlType"),
                "urlList", split(str(t.o, "url")), "partAvatar", json(avatars, a -> GSON.toJsonTree(a)),
                "collectionStatus", me != null && t.collect.contains(me.uid) ? 1 : 0);
    }

    private JsonObject point(Item p, User me) {
        Set<String> avatars = new LinkedHashSet<>();
        for (Item c : comments.values()) {
            if (str(c.o, "target").equals(p.id) && !name(c.uid, "avatar").isEmpty()) {
                avatars.add(name(c.uid, "avatar"));
            }
        }
        return obj("id", p.id, "uid", p.uid, "userName", name(p.uid, "name"), "avatar", name(p.uid, "avatar"),
                "role", name(p.uid, "role"), "top", num(p.o, "top"), "content", str(p.o, "pointContent"),
                "pointContent", str(p.o, "pointContent"), "createdTime", p.time, "praiseCount", p.praise.size(),
                "praiseStatus", me != null && p.praise.contains(me.uid) ? 1 : 0, "commentCount", commentCount(p.id),
                "collectionStatus", me != null && p.collect.contains(me.uid) ? 1 : 0, "pointAUid", str(p.o, "pointAUid"),
                "aUid", str(p.o, "pointAUid"), "aUserList", mentioned(str(p.o, "pointAUid")),
                "partAvatar", json(avatars, a -> GSON.toJsonTree(a)), "cover", str(p.o, "cover"),
                "urlType", num(p.o, "urlType"), "urlList", split(str(p.o, "pointUrl")));
    }

    private List<Item> replies(String commentId) {
        return comments.values().stream().filter(c -> str(c.o, "commentId").equals(commentId)).collect(Collectors.toList());
    }

    private JsonObject reply(Item c, User me) {
        return obj("commentId", str(c.o, "commentId"), "replyId", c.id, "replyUserId", c.uid,
                "replyUserName", name(c.uid, "name"), "replyAvatar", name(c.uid, "avatar"), "replyRole", name(c.uid, "role"),
                "replyContent", str(c.o, "content"), "replyCreatedTimeStr", c.time, "replyPraiseCount", c.praise.size(),
                "replyPraiseStatus", me != null && c.praise.contains(me.uid) ? 1 : 0,
                "aUserId", str(c.o, "aUserId"), "aUserName", name(str(c.o, "aUserId"), "name"));
    }

    private JsonObject comment(Item c, User me) {
        List<Item> rs = replies(c.id);
        return obj("id", c.id, "userId", c.uid, "videoId", str(c.o, "target"), "userName", name(c.uid, "name"),
                "avatar", name(c.uid, "avatar"), "role", name(c.uid, "role"), "content", str(c.o, "content"),
                "createdTimeStr", c.time, "praiseCount", c.praise.size(),
                "praiseStatus", me != null && c.praise.contains(me.uid) ? 1 : 0, "replyTotal", rs.size(),
                "commentReplyVo", json(rs.subList(0, Math.min(REPLY_PAGE, rs.size())), x -> reply(x, me)));
    }

    // ---------------------------------------------------------------- shared endpoint bodies

    private JsonObject comments(Req r, String target) {
        JsonObject d = page(list(comments, c -> str(c.o, "target").equals(target) && str(c.o, "commentId").isEmpty(),
                c -> comment(c, r.me)), r.page());
        d.addProperty("total", commentCount(target));
        return d;
    }

    private Object addComment(Req r, String target, Item video) {
        String content = r.need("content", "请输入评论");
        add(comments, r.me, obj("target", target, "content", content));
        if (video != null) {
            message(video.uid, r.me, 0, content, video.id, "");
        }
        return null;
    }

    private Object addReply(Req r) {
        Item c = found(comments.get(r.s("commentId")), "评论不存在");
        String top = str(c.o, "commentId").isEmpty() ? c.id : str(c.o, "commentId");
        String content = r.need("replyContent", "请输入评论");
        String target = str(c.o, "target");
        add(comments, r.me, obj("target", target, "commentId", top, "aUserId", r.s("aUserId"), "content", content));
        if (videos.containsKey(target)) {
            message(r.s("aUserId").isEmpty() ? c.uid : r.s("aUserId"), r.me, 0, content, target, "");
        }
        return null;
    }

    private Object praiseComment(Req r) {
        String id = r.s("videoCommentId").isEmpty() ? r.s("topicCommentId") : r.s("videoCommentId");
        toggle(found(comments.get(id), "评论不存在").praise, r, "praiseStatus");
        return null;
    }

    private Object moreReplies(Req r) {
        return page(replies(r.s("id")).stream().map(c -> (JsonElement) reply(c, r.me)).collect(Collectors.toList()), r.page(), REPLY_PAGE);
    }

    private Object removeComment(Req r) {
        Item c = found(comments.get(r.s("replyId").isEmpty() ? r.s("id") : r.s("replyId")), "评论不存在");
        own(r, c.uid);
        comments.remove(c.id);
        comments.values().removeIf(x -> str(x.o, "commentId").equals(c.id));
        return null;
    }

    private Object report(Req r) {
        reports.add(new Item(next(), r.me.uid, r.p));
        messages.add(new Item(next(), r.me.uid, obj("msgType", -1, "content", "已收到你的反馈，我们会尽快处理")));
        return null;
    }

    private Object topics(Req r, Predicate<Item> keep) {
        return page(list(topics, keep, t -> topic(t, r.me)), r.page());
    }

    private Object videos(Req r, Predicate<Item> keep) {
        return page(list(videos, v -> visible(v, r.me) && keep.test(v), v -> video(v, r.me)), r.page());
    }

    private boolean matches(Item v, String key) {
        StringBuilder text = new StringBuilder(str(v.o, "title")).append(' ').append(name(v.uid, "name"));
        for (JsonElement l : array(v.o, "labelNames")) {
            text.append(' ').append(str(l.getAsJsonObject(), "labelName"));
        }
        for (JsonElement t : tags()) {
            if (array(v.o, "categoryTagId").contains(((JsonObject) t).get("id"))) {
                text.append(' ').append(str((JsonObject) t, "tagName"));
            }
        }
        return text.toString().toLowerCase().contains(key.toLowerCase());
    }

    private JsonArray tags() {
        JsonArray all = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            all.addAll(categoryTags((JsonObject) c));
        }
        return all;
    }

    private JsonArray categoryTags(JsonObject c) {
        return json(toList(array(c, "tags")), t -> obj("id", str((JsonObject) t, "id"), "tagName", str((JsonObject) t, "tagName"), "type", 0,
                        "categoryId", str(c, "id"), "createTime", "", "updateTime", ""));
    }

    private static List<JsonElement> toList(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    private List<JsonElement> users(Collection<User> us, User viewer) {
        return us.stream().map(u -> (JsonElement) user(u, viewer)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- endpoints (TaylorAction)

    private void routes() {
        on("console/message/sendsms", false, r -> {
            String phone = r.s("phone");
            if (!phone.matches("\\d{11}")) {
                throw new Fail(1, "请输入正确手机号");
            }
            String[] c = {String.format("%06d", random.nextInt(1000000)), UUID.randomUUID().toString()};
            codes.put(phone, c);
            System.out.println("[sms] " + phone + " code " + c[0]);
            return obj("bizId", c[1]);
        });
        on("auth/oauth/token", false, r -> {
            r.p.addProperty("phone", r.s("username"));
            r.p.addProperty("verifiCode", r.s("password"));
            return str(login(found(phoneUser(code(r)), "用户不存在")), "access_token");
        });
        on("mu/login/handle_login", false, r -> {
            String phone = code(r);
            User u = phoneUser(phone);
            return login(u != null ? u : register(phone));
        });
        on("mu/login/thirdPartyLogin", false, r -> {
            String wxId = r.need("wxId", "缺少第三方账号");
            User u = users.values().stream().filter(x -> wxId.equals(x.wxId)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(r.s("nickname").isEmpty() ? "微信用户" : r.s("nickname"));
                u.wxId = wxId;
                u.o.addProperty("avatar", r.s("avatar"));
            }
            return login(u);
        });
        on("mu/login/addPhone", false, r -> {
            String phone = code(r);
            User owner = phoneUser(phone);
            if (r.me == null) {
                return login(owner != null ? owner : register(phone));
            }
            if (owner != null && owner != r.me) {
                throw new Fail(1, "该手机号已绑定其他账号");
            }
            r.me.phone = phone;
            JsonObject j = user(r.me, r.me);
            j.addProperty("access_token", r.s("access_token"));
            return j;
        });
        on("mu/login/logOut", false, r -> {
            tokens.remove(r.s("access_token"));
            return null;
        });
        on("mu/userInfo/selectParentRole", false, r -> json(toList(data.getAsJsonArray("roles")),
                e -> obj("Id", str((JsonObject) e, "id"), "Role", str((JsonObject) e, "role"), "ParentId", "0", "ParentRole", str((JsonObject) e, "role"))));
        on("mu/userInfo/selectRole", false, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("roles")) {
                JsonObject parent = (JsonObject) e;
                if (str(parent, "id").equals(r.s("parentId"))) {
                    for (JsonElement c : array(parent, "children")) {
                        a.add(obj("Id", str((JsonObject) c, "id"), "Role", str((JsonObject) c, "role"),
                                "ParentId", str(parent, "id"), "ParentRole", str(parent, "role")));
                    }
                }
            }
            return a;
        });
        on("mu/userInfo/editUser", true, r -> {
            if (!r.s("uid").isEmpty()) {
                own(r, r.s("uid"));
            }
            for (String k : new String[]{"name", "avatar", "gender", "area", "personalityLabel", "role"}) {
                if (r.p.has(k) && !r.p.get(k).isJsonNull() && !(k.equals("name") && r.s(k).trim().isEmpty())) {
                    r.me.o.addProperty(k, r.s(k));
                }
            }
            return null;
        });
        on("mu/userInfo/selectUser", false, r -> user(userOf(r, "userId", "uid"), r.me));
        on("mu/userInfo/selectUserInfoAndFocus", false, r -> {
            User viewer = r.me != null ? r.me : users.get(r.s("userId"));
            return user(found(users.get(r.s("focusUid")), "用户不存在"), viewer);
        });
        on("mu/userInfo/userFocus", true, r -> {
            User u = found(users.get(r.s("focusUid")), "用户不存在");
            if (u == r.me) {
                throw new Fail(1, "不能关注自己");
            }
            if (r.i("focusStatus") == 0) {
                r.me.follows.add(u.uid);
            } else {
                r.me.follows.remove(u.uid);
            }
            return obj("focusStatus", focus(r.me, u));
        });
        on("mu/userInfo/selectUserFocus", false, r -> {
            User u = userOf(r, "userId");
            return page(users(u.follows.stream().map(users::get).collect(Collectors.toList()), r.me), r.page());
        });
        on("mu/userInfo/selectUserFans", false, r -> page(users(fans(userOf(r, "userId")), r.me), r.page()));
        on("mu/userInfo/blackList", true, r -> {
            User u = found(users.get(r.s("blackUserId")), "用户不存在");
            if (r.i("blackStatus") == 0) {
                r.me.black.add(u.uid);
            } else {
                r.me.black.remove(u.uid);
            }
            return null;
        });
        on("mu/userInfo/displayPhone", true, r -> {
            r.me.displayPhone = r.i("displayPhone") == 0 ? 0 : 1;
            return null;
        });
        on("mu/userInfo/recommend", false, r -> {
            JsonObject rec = data.getAsJsonObject("recommend");
            return obj("title", str(rec, "title"), "description", str(rec, "description"), "url", abs(str(rec, "url")),
                    "cover", abs(str(rec, "cover")), "labelNames", new JsonArray());
        });
        on("mu/userInfo/goodThing", false, r -> {
            JsonObject g = data.getAsJsonObject("goods");
            return obj("url", abs(str(g, "url")), "hwRatio", str(g, "hwRatio"));
        });
        on("mu/userInfo/activity", false, r -> page(toList(data.getAsJsonArray("activities")).stream().map(e -> {
            JsonObject a = (JsonObject) e;
            return (JsonElement) obj("id", str(a, "id"), "title", str(a, "title"), "description", str(a, "description"),
                    "banner", abs(str(a, "banner")), "url", abs(str(a, "url")), "hwRatio", a.get("hwRatio"),
                    "viewCount", activityViews.getOrDefault(str(a, "id"), 0));
        }).collect(Collectors.toList()), r.page()));
        on("mu/userInfo/updateActivity", false, r -> {
            activityViews.merge(r.s("id"), 1, Integer::sum);
            return null;
        });
        on("mu/userInfo/auditInformation", true, r -> {
            JsonObject w = data.getAsJsonObject("window");
            int videoCount = (int) videos.values().stream().filter(v -> v.uid.equals(r.me.uid)).count();
            int fans = fans(r.me).size();
            boolean met = r.me.views >= w.get("browse").getAsInt() && videoCount >= w.get("video").getAsInt()
                    && fans >= w.get("fans").getAsInt();
            // An application is under review (1) until its status has been read once, and open (2) from the next read on.
            int isverify = r.me.isverify;
            if (isverify == 1) {
                r.me.isverify = 2;
            }
            return obj("userId", r.me.uid, "isverify", isverify, "buttonStatus", met && isverify == 0 ? 1 : 0,
                    "videoCountVo", obj("videoCount", videoCount, "videoCondition", w.get("video")),
                    "fansCountVo", obj("fansCount", fans, "fansCondition", w.get("fans")),
                    "browseCountVo", obj("browseCount", r.me.views, "browseCondition", w.get("browse")));
        });
        on("mu/userInfo/windowReview", true, r -> {
            JsonObject status = (JsonObject) routes.get("mu/userInfo/auditInformation").on(r);
            if (status.get("isverify").getAsInt() == 0 && status.get("buttonStatus").getAsInt() == 0) {
                throw new Fail(1, "未达到开通条件");
            }
            // Under review until the status is read (auditInformation), then open (2, which the goods editor needs).
            r.me.isverify = 1;
            return obj("userName", str(r.me.o, "name"), "userPhone", r.me.phone);
        });
        on("mu/userInfo/userFansPression", true, r -> {
            User u = found(users.get(r.s("userId")), "用户不存在");
            impressions.add(new Item(next(), r.me.uid, obj("userId", u.uid, "fanMpression", r.need("fanMpression", "请输入印象标签"))));
            return null;
        });
        on("mu/userInfo/selectFansPression", false, r -> {
            String uid = userOf(r, "userId").uid;
            return json(impressions.stream().filter(i -> str(i.o, "userId").equals(uid)).collect(Collectors.toList()),
                    i -> obj("userId", uid, "fanUid", i.uid, "fanMpression", str(i.o, "fanMpression"), "type", 1));
        });
        on("mu/userInfo/newMyMessage", true, r -> {
            List<Item> mine = new ArrayList<>();
            for (Item m : messages) {
                if (m.uid.equals(r.me.uid) && num(m.o, "msgType") == r.i("msgType") && !str(m.o, "msgType").equals("-1")) {
                    mine.add(0, m);
                }
            }
            JsonObject d = page(mine.stream().map(m -> (JsonElement) obj("userId", str(m.o, "from"),
                    "userName", name(str(m.o, "from"), "name"), "avatar", name(str(m.o, "from"), "avatar"),
                    "content", str(m.o, "content"), "createdTime", m.time, "msgType", m.o.get("msgType"),
                    "videoId", str(m.o, "videoId"), "tid", str(m.o, "tid"),
                    "videoVo", videos.containsKey(str(m.o, "videoId")) ? video(videos.get(str(m.o, "videoId")), r.me) : null))
                    .collect(Collectors.toList()), r.page());
            d.addProperty("total", String.valueOf(mine.size()));
            return d;
        });
        on("mu/userInfo/systemMessage", true, r -> {
            List<JsonElement> l = new ArrayList<>();
            for (Item m : messages) {
                if (m.uid.equals(r.me.uid) && str(m.o, "msgType").equals("-1")) {
                    l.add(0, obj("id", m.id, "videoId", "", "createTimeStr", m.time, "content", str(m.o, "content"), "url", "", "avatar", ""));
                }
            }
            return page(l, r.page());
        });
        on("mu/userInfo/report", true, this::report);
        on("mv/topic/report", true, this::report);
        on("mu/userInfo/userFeedBack", true, this::report);
        on("mu/userInfo/userOpera", true, r -> {
            Item v = found(videos.get(r.s("videoId")), "视频不存在");
            v.views++;
            users.get(v.uid).views++;
            return null;
        });
        on("console/login/upToken", true, r -> json(Collections.singletonList(r.me.upToken), t -> obj("Id", t, "Role", "")));

        // videos
        on("mv/video/releaseVideo", true, r -> {
            r.need("url", "视频上传失败");
            JsonArray names = new JsonArray();
            for (JsonElement e : array(r.p, "labelName")) {
                String n = str(e.getAsJsonObject(), "labelName").trim();
                JsonObject l = labels.stream().filter(x -> str(x, "labelName").equals(n)).findFirst().orElse(null);
                if (l == null && !n.isEmpty()) {
                    l = obj("id", next(), "labelName", n);
                    labels.add(l);
                }
                if (l != null) {
                    names.add(l.deepCopy());
                }
            }
            JsonObject o = r.p.deepCopy();
            o.add("labelNames", names);
            add(videos, r.me, o);
            return null;
        });
        on("mv/video/homePage", false, r -> {
            JsonArray wanted = array(r.p, "categoryTagId");
            return videos(r, v -> wanted.size() == 0 || toList(wanted).stream().anyMatch(t -> array(v.o, "categoryTagId").contains(t)));
        });
        on("mv/video/videoList", false, r -> videos(r, v -> !v.id.equals(r.s("id"))));
        on("mv/video/searchTypeVideo", false, r -> videos(r, v -> matches(v, r.s("searchContent"))));
        on("mu/userInfo/userDynamic", false, r -> {
            String uid = userOf(r, "userId").uid;
            return videos(r, v -> v.uid.equals(uid));
        });
        on("mu/userInfo/collectionVideoList", true, r -> videos(r, v -> v.collect.contains(r.me.uid)));
        on("mv/video/selectVideoInfo", false, r -> video(found(videos.get(r.s("id")), "视频不存在"), r.me));
        on("mv/video/share", false, r -> {
            Item v = found(videos.get(r.s("id")), "视频不存在");
            v.shares++;
            return video(v, r.me);
        });
        on("mv/video/praiseVideo", true, r -> {
            Item v = found(videos.get(r.s("videoId")), "视频不存在");
            if (toggle(v.praise, r, "praiseStatus")) {
                message(v.uid, r.me, 1, str(v.o, "title"), v.id, "");
            }
            return null;
        });
        on("mv/video/collectionVideo", true, r -> {
            toggle(found(videos.get(r.s("collectUid")), "视频不存在").collect, r, "collectStatus");
            return null;
        });
        on("mv/video/removeVideo", true, r -> {
            Item v = videos.containsKey(r.s("id")) ? videos.get(r.s("id")) : found(topics.get(r.s("id")), "内容不存在");
            own(r, v.uid);
            if (!videos.containsKey(v.id)) {
                return routes.get("mv/topic/removeTopic").on(r);
            }
            videos.remove(v.id);
            comments.values().removeIf(c -> str(c.o, "target").equals(v.id));
            return null;
        });
        on("mv/video/blackList", true, r -> {
            r.me.hidden.add(found(videos.get(r.s("videoId")), "视频不存在").id);
            return null;
        });
        on("mv/video/bgm", false, r -> json(toList(data.getAsJsonArray("bgm")), e -> {
            JsonObject m = (JsonObject) e;
            return obj("musicName", str(m, "musicName"), "userName", str(m, "userName"),
                    "imageUrl", abs(str(m, "imageUrl")), "musicUrl", abs(str(m, "musicUrl")));
        }));
        on("mv/video/categoryList", false, r -> json(toList(data.getAsJsonArray("categories")), e -> obj("id", str((JsonObject) e, "id"),
                "categoryName", str((JsonObject) e, "categoryName"), "type", 0, "createTime", "", "updateTime", "",
                "list", categoryTags((JsonObject) e))));
        on("mv/video/categoryTagList", false, r -> {
            for (JsonElement c : data.getAsJsonArray("categories")) {
                if (str((JsonObject) c, "id").equals(r.s("categoryId"))) {
                    return categoryTags((JsonObject) c);
                }
            }
            return new JsonArray();
        });
        on("mv/video/hotCategoryTag", false, r -> {
            List<JsonElement> all = toList(tags());
            all.sort((a, b) -> Long.compare(uses(b), uses(a)));
            return json(all.subList(0, Math.min(10, all.size())), e -> e);
        });
        on("mv/video/videoLabel", false, r -> json(labels.stream().filter(l -> str(l, "labelName").contains(r.s("labelName")))
                .collect(Collectors.toList()), l -> l));
        on("mv/video/recomVideoLabel", false, r -> json(labels, l -> l));
        on("mv/video/selectHotWords", false, r -> {
            Set<String> words = new LinkedHashSet<>();
            data.getAsJsonArray("hotWords").forEach(w -> words.add(w.getAsString()));
            for (Item v : videos.values()) {
                array(v.o, "labelNames").forEach(l -> words.add(str(l.getAsJsonObject(), "labelName")));
            }
            return json(words, w -> obj("id", w, "words", w, "isRemove", "0", "createTime", ""));
        });
        on("mv/video/searchTypeUser", false, r -> {
            String key = r.s("searchContent").toLowerCase();
            return page(users.values().stream().filter(u -> str(u.o, "name").toLowerCase().contains(key))
                    .map(u -> (JsonElement) obj("name", str(u.o, "name"), "uid", u.uid, "avatar", str(u.o, "avatar"),
                            "fansNumber", String.valueOf(fans(u).size()), "focusNumber", String.valueOf(u.follows.size())))
                    .collect(Collectors.toList()), r.page());
        });

        // video comments
        on("mv/video/selectComment", false, r -> {
            return page(list(comments, c -> str(c.o, "target").equals(r.s("videoId")) && str(c.o, "commentId").isEmpty(),
                    c -> obj("id", c.id, "userId", c.uid, "videoId", str(c.o, "target"), "content", str(c.o, "content"),
                            "createdTimeStr", c.time, "avatar", name(c.uid, "avatar"), "role", name(c.uid, "role"),
                            "praiseCount", c.praise.size(), "praiseStatus", r.me != null && c.praise.contains(r.me.uid) ? 1 : 0)), r.page());
        });
        on("mv/video/newSelectComment", false, r -> comments(r, r.s("videoId")));
        on("mv/video/selectCommentMore", false, this::moreReplies);
        on("mv/video/appendComment", true, r -> {
            Item v = found(videos.get(r.s("videoId")), "视频不存在");
            return addComment(r, v.id, v);
        });
        on("mv/video/appendCommentReply", true, this::addReply);
        on("mv/video/praiseOnComment", true, this::praiseComment);
        on("mv/video/removeVideoComment", true, this::removeComment);

        // topics and points
        on("mv/topic/releaseTopic", true, r -> {
            r.need("title", "请输入标题");
            r.need("content", "请输入内容");
            Item t = add(topics, r.me, r.p.deepCopy());
            for (JsonElement u : split(r.s("aUid"))) {
                message(u.getAsString(), r.me, 2, r.s("title"), "", t.id);
            }
            return null;
        });
        on("mv/topic/removeTopic", true, r -> {
            Item t = found(topics.get(r.s("id")), "话题不存在");
            own(r, t.uid);
            topics.remove(t.id);
            for (Item p : new ArrayList<>(points.values())) {
                if (str(p.o, "topicId").equals(t.id)) {
                    points.remove(p.id);
                    comments.values().removeIf(c -> str(c.o, "target").equals(p.id));
                }
            }
            return null;
        });
        on("mv/topic/topicList", false, r -> {
            if (r.i("type") == 1) {
                List<JsonElement> l = list(topics, t -> true, t -> topic(t, r.me));
                l.sort((a, b) -> ((JsonObject) b).get("pointCount").getAsInt() - ((JsonObject) a).get("pointCount").getAsInt());
                return page(l, r.page());
            }
            if (r.i("type") == 2) { // 最近: the topic with the latest point (or the newest topic) first
                List<Item> l = new ArrayList<>(topics.values());
                l.sort((x, y) -> active(y) - active(x));
                return page(l.stream().map(t -> (JsonElement) topic(t, r.me)).collect(Collectors.toList()), r.page());
            }
            return topics(r, t -> true);
        });
        on("mv/topic/searchTypeTopic", false, r -> topics(r, t -> (str(t.o, "title") + " " + str(t.o, "content"))
                .toLowerCase().contains(r.s("searchContent").toLowerCase())));
        on("mv/topic/userTopicList", false, r -> {
            String uid = userOf(r, "uid").uid;
            return topics(r, t -> "2".equals(r.s("pType"))
                    ? points.values().stream().anyMatch(p -> p.uid.equals(uid) && str(p.o, "topicId").equals(t.id))
                    : t.uid.equals(uid));
        });
        on("mv/topic/collectionTopicList", true, r -> topics(r, t -> t.collect.contains(r.me.uid)));
        on("mv/topic/selectTopicInfo", false, r -> topic(found(topics.get(r.s("topicId").isEmpty() ? r.s("id") : r.s("topicId")),
                "话题不存在"), r.me));
        on("mv/topic/share", false, r -> {
            Item t = found(topics.get(r.s("id")), "话题不存在");
            t.shares++;
            return topic(t, r.me);
        });
        on("mv/topic/collectionTopic", true, r -> {
            Item t = topics.containsKey(r.s("collectUid")) ? topics.get(r.s("collectUid")) : found(points.get(r.s("collectUid")), "话题不存在");
            toggle(t.collect, r, "collectStatus");
            return null;
        });
        on("mv/topic/releasePoint", true, r -> {
            Item t = found(topics.get(r.s("topicId")), "话题不存在");
            r.need("pointContent", "请输入内容");
            JsonObject o = r.p.deepCopy();
            o.addProperty("top", "0");
            add(points, r.me, o);
            for (JsonElement u : split(r.s("pointAUid"))) {
                message(u.getAsString(), r.me, 2, r.s("pointContent"), "", t.id);
            }
            return null;
        });
        on("mv/topic/pointList", false, r -> {
            List<JsonElement> l = list(points, p -> str(p.o, "topicId").equals(r.s("topicId")), p -> point(p, r.me));
            l.sort((a, b) -> ((JsonObject) b).get("top").getAsInt() - ((JsonObject) a).get("top").getAsInt());
            return page(l, r.page());
        });
        on("mv/topic/praisePoint", true, r -> {
            toggle(found(points.get(r.s("pointId")), "观点不存在").praise, r, "praiseStatus");
            return null;
        });
        on("mv/topic/topPoint", true, r -> {
            Item p = found(points.get(r.s("id")), "观点不存在");
            own(r, topics.get(str(p.o, "topicId")).uid);
            p.o.addProperty("top", "1".equals(r.s("top")) ? "1" : "0");
            return null;
        });
        on("mv/topic/removePoint", true, r -> {
            Item p = found(points.get(r.s("id")), "观点不存在");
            Item t = topics.get(str(p.o, "topicId"));
            if (!p.uid.equals(r.me.uid)) {
                own(r, t.uid);
                message(p.uid, r.me, 3, "你在话题「" + str(t.o, "title") + "」的观点被删除", "", t.id);
            }
            points.remove(p.id);
            comments.values().removeIf(c -> str(c.o, "target").equals(p.id));
            return null;
        });
        on("mv/topic/selectCommentTopic", false, r -> comments(r, r.s("pointId")));
        on("mv/topic/selectCommentMore", false, this::moreReplies);
        on("mv/topic/appendCommentTopic", true, r -> addComment(r, found(points.get(r.s("pointId")), "观点不存在").id, null));
        on("mv/topic/appendCommentReply", true, this::addReply);
        on("mv/topic/praiseOnCommentTopic", true, this::praiseComment);
        on("mv/topic/removeComment", true, this::removeComment);
    }

    private User register(String phone) {
        User u = newUser("用户" + phone.substring(phone.length() - 4));
        u.phone = phone;
        return u;
    }

    private int active(Item t) {
        return points.values().stream().filter(p -> str(p.o, "topicId").equals(t.id))
                .mapToInt(p -> Integer.parseInt(p.id)).max().orElse(Integer.parseInt(t.id));
    }

    private long uses(JsonElement tag) {
        return videos.values().stream().filter(v -> array(v.o, "categoryTagId").contains(((JsonObject) tag).get("id"))).count();
    }
}
