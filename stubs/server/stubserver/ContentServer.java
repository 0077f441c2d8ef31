// Stand-in for the app's content server: answers the app's paths (README.md, Stand-ins) from a JSON data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The content server's stand-in. Data comes from the data file (with {@code {server}} replaced by the
 * base URL); what users send (accounts, tokens, feedback, orders, devices) is kept in memory.
 */
public final class ContentServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String basePath;
    private final Path imgDir;
    private final JsonObject data;

    /** Accounts by login account (phone number, or the third-party id). */
    private final Map<String, JsonObject> accounts = new HashMap<>();
    /** Token to login account. */
    private final Map<String, String> tokens = new HashMap<>();
    /** All feedback, in arrival order (seeded rows first); each row has an imei. */
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong();

    private ContentServer(String baseUrl, Path dataFile) throws IOException {
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        URI uri = URI.create(base);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        this.basePath = path.endsWith("/") ? path : path + "/";
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{server}", base);
        this.data = JsonParser.parseString(text).getAsJsonObject();
        Path parent = dataFile.toAbsolutePath().getParent();
        this.imgDir = parent != null && Files.isDirectory(parent.resolve("img")) ? parent.resolve("img") : Paths.get("stubs/server/img");
        for (JsonElement e : array("feedback")) {
            feedback.add(e.getAsJsonObject().deepCopy());
        }
        int port = uri.getPort() < 0 ? 80 : uri.getPort();
        this.http = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
        this.pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext(basePath, this::handle);
    }

    /** Listens on the host and port of {@code baseUrl}, loads {@code dataFile}, and serves until {@link #stop()}. */
    public static ContentServer start(String baseUrl, Path dataFile) throws IOException {
        ContentServer server = new ContentServer(baseUrl, dataFile);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        String base = System.getProperty("poster.server", "http://127.0.0.1:8077/");
        Path file = Paths.get(System.getProperty("poster.data", "stubs/server/data.json"));
        ContentServer server = start(base, file);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("content server stand-in on " + base + " with " + file);
        Thread.currentThread().join();
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String rel = ex.getRequestURI().getPath();
            rel = rel.length() >= basePath.length() ? rel.substring(basePath.length()) : "";
            if (rel.startsWith("img/")) {
                serveImage(ex, rel.substring(4));
                return;
            }
            JsonObject req;
            try (InputStream in = ex.getRequestBody()) {
                JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                req = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException bad) {
                req = new JsonObject();
            }
            JsonObject reply = answer(rel, req);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Path file = imgDir.resolve(name.isEmpty() ? "." : name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- paths ----

    private synchronized JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "config/get": {
                JsonElement rows = object("configs").get(str(req, "keyword"));
                return ok(rows == null ? new JsonArray() : rows.deepCopy());
            }
            case "ad/platform": {
                JsonElement ad = object("adsense").get(str(req, "adsenseCode"));
                return ok(ad == null ? JsonNull.INSTANCE : ad.deepCopy());
            }
            case "ad/list": {
                JsonElement list = object("adLists").get(str(req, "code"));
                return list == null ? fail("广告位不存在") : ok(list.deepCopy());
            }
            case "category/list":
                return page(req, toList(array("categories")));
            case "video/list": {
                String category = str(req, "categoryId");
                String type = str(req, "videoType");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject v : toList(array("videos"))) {
                    if ((category.isEmpty() || category.equals(str(v, "categoryId")))
                            && (type.isEmpty() || type.equals(str(v, "videoType")))) {
                        rows.add(v);
                    }
                }
                return page(req, rows);
            }
            case "feedback/add":
                return feedbackAdd(req);
            case "feedback/list":
                return feedbackList(req);
            case "user/register":
                return register(req);
            case "user/login":
                return login(req);
            case "user/info": {
                JsonObject account = accountOf(req);
                if (account == null) {
                    return fail("登录已失效");
                }
                JsonObject info = new JsonObject();
                info.addProperty("userName", str(account, "nickName"));
                info.addProperty("avatar", str(account, "avatar"));
                info.addProperty("userType", "0");
                info.addProperty("endDate", "");
                return ok(info);
            }
            case "user/logoff": {
                JsonObject account = accountOf(req);
                if (account == null) {
                    return fail("登录已失效");
                }
                String login = str(account, "loginAccount");
                accounts.remove(login);
                tokens.values().removeIf(login::equals);
                return ok(JsonNull.INSTANCE);
            }
            case "product/list":
                return ok(array("products").deepCopy());
            case "order/create":
                return orderCreate(req);
            case "order/success":
                return page(req, toList(array("paidOrders")));
            case "app/version": {
                JsonElement v = data.get("version");
                return ok(v == null ? JsonNull.INSTANCE : v.deepCopy());
            }
            case "device/add": {
                String deviceNo = str(req, "deviceNo");
                if (deviceNo.isEmpty()) {
                    return fail("设备号为空");
                }
                devices.putIfAbsent(deviceNo, req.deepCopy());
                return ok(JsonNull.INSTANCE);
            }
            default:
                return fail("unknown path");
        }
    }

    private JsonObject feedbackAdd(JsonObject req) {
        String phone = str(req, "phone_num");
        String opinion = str(req, "feed_back");
        if (phone.isEmpty() || opinion.isEmpty()) {
            return fail("联系方式和反馈内容不能为空");
        }
        JsonObject row = new JsonObject();
        row.addProperty("imei", str(req, "imei"));
        row.addProperty("phone", phone);
        row.addProperty("opinion", opinion);
        row.addProperty("createTime", LocalDateTime.now().format(TIME));
        row.addProperty("reply", "");
        feedback.add(row);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject feedbackList(JsonObject req) {
        String imei = str(req, "imei");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) { // later arrivals first among equal times
            JsonObject f = feedback.get(i);
            if (imei.equals(str(f, "imei")) || "*".equals(str(f, "imei"))) {
                JsonObject row = f.deepCopy();
                row.remove("imei");
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "createTime")).reversed());
        return page(req, rows);
    }

    private JsonObject register(JsonObject req) {
        String phone = str(req, "phoneNumber");
        String password = str(req, "passWord");
        if (phone.isEmpty() || password.isEmpty()) {
            return fail("手机号和密码不能为空");
        }
        if (accounts.containsKey(phone)) {
            return fail("该手机号已注册");
        }
        JsonObject account = new JsonObject();
        account.addProperty("loginAccount", phone);
        account.addProperty("password", password);
        account.addProperty("nickName", str(req, "nickName"));
        account.addProperty("avatar", "");
        accounts.put(phone, account);
        return ok(new JsonPrimitive(newToken(phone)));
    }

    private JsonObject login(JsonObject req) {
        String login = str(req, "loginAccount");
        String type = str(req, "accountType");
        if ("2".equals(type) || "3".equals(type)) { // WeChat / QQ: find or create the account
            if (login.isEmpty()) {
                return fail("登录失败");
            }
            JsonObject account = accounts.get(login);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("loginAccount", login);
                account.addProperty("password", "");
                account.addProperty("nickName", str(req, "nickName"));
                account.addProperty("avatar", str(req, "avatar"));
                account.addProperty("sex", str(req, "sex"));
                accounts.put(login, account);
            }
            return ok(new JsonPrimitive(newToken(login)));
        }
        JsonObject account = accounts.get(login);
        if (login.isEmpty() || account == null || !str(account, "password").equals(str(req, "password"))) {
            return fail("账号或密码错误");
        }
        return ok(new JsonPrimitive(newToken(login)));
    }

    private JsonObject orderCreate(JsonObject req) {
        JsonObject account = accountOf(req);
        if (account == null) {
            return fail("登录已失效");
        }
        JsonObject product = null;
        for (JsonObject p : toList(array("products"))) {
            if (str(p, "productId").equals(str(req, "productId"))) {
                product = p;
            }
        }
        if (product == null) {
            return fail("商品不存在");
        }
        JsonObject order = new JsonObject();
        order.addProperty("prepayid", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("orderNo", System.currentTimeMillis() + String.format("%04d", orderSeq.incrementAndGet() % 10000));
        order.addProperty("productId", str(product, "productId"));
        order.addProperty("productName", str(product, "name"));
        order.addProperty("amount", str(product, "salePrice"));
        order.addProperty("payType", str(req, "payType"));
        order.addProperty("status", "0");
        JsonObject stored = order.deepCopy();
        stored.addProperty("loginAccount", str(account, "loginAccount"));
        orders.add(stored);
        return ok(order);
    }

    // ---- helpers ----

    private String newToken(String login) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, login);
        return token;
    }

    private JsonObject accountOf(JsonObject req) {
        String login = tokens.get(str(req, "token"));
        return login == null ? null : accounts.get(login);
    }

    private JsonObject page(JsonObject req, List<JsonObject> rows) {
        int index = number(req, "pageIndex", 1);
        int size = number(req, "pageSize", 10);
        long from = (long) (index - 1) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < Math.min(rows.size(), from + size); i++) {
            out.add(rows.get((int) i).deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "success");
        reply.addProperty("total", String.valueOf(rows.size()));
        reply.add("rows", out);
        return reply;
    }

    private static int number(JsonObject req, String name, int fallback) {
        try {
            int n = Integer.parseInt(str(req, name).trim());
            return n >= 1 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.addProperty("msg", "success");
        reply.add("data", payload);
        return reply;
    }

    private static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1");
        reply.addProperty("msg", msg);
        reply.add("data", JsonNull.INSTANCE);
        return reply;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private JsonObject object(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private JsonArray array(String name) {
        JsonElement e = data.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
