/*
 * Stand-in for the app's backend: the WordPress REST API under
 * <site>/wp-json/sahaj-ereader/v1 (a WordPress plugin) and the few site pages the app opens
 * (checkout, my-account/orders/, my-account/lost-password/, privacy-policy/, book covers). The real server
 * can't be had here. This one runs on the JDK's HTTP server on 127.0.0.1 with in-memory state
 * seeded from stubs/server/seed.json, and computes every answer from the request and that state.
 * Written from the calls that the app makes. POST /auth/logout is an addition: the app's sign-out
 * has no path in the code.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    public static final String API_PREFIX = "/wp-json/sahaj-ereader/v1";
    /** Razorpay key pair of this stand-in; the Razorpay stand-in signs payments with the secret. */
    public static final String KEY_ID = "rzp_test_sahajstandin";
    public static final String KEY_SECRET = "sahaj-stand-in-razorpay-secret";
    static final long DAY = 86_400_000L;
    static final long SESSION_SECONDS = 600;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Pattern BOOK_PATH = Pattern.compile("/book/(\\d{1,9})/([a-z]+)(?:/(\\d{1,9}))?");
    static final Pattern CHECKOUT_PAGE = Pattern.compile("/checkout/order-(pay|received)/(\\d{1,9})/(complete)?");
    static final Pattern BOOK_PAGE = Pattern.compile("/book/(\\d{1,9})/");
    static final Pattern COVER_IMAGE = Pattern.compile("/covers/(\\d{1,9})\\.png");

    // ---- State records -----------------------------------------------------------------------

    /** subscriptionUntil: epoch millis, 0 = never subscribed. */
    public static final class User {
        public int id; public String username, email, password, displayName; public long subscriptionUntil;
        public final Set<Integer> owned = new LinkedHashSet<>();
    }
    public static final class Device { public int id, userId; public String deviceId, name, platform; public long lastSeen; }
    public static final class Session {
        public String token, refreshToken; public int userId, deviceRecordId; public long expiresAt, refreshExpiresAt;
    }
    public static final class Chapter { public String title, html; }
    public static final class Book {
        public int id, sampleCount; public String title, author, lang, description, playProductId;
        public List<String> series, genres; public Integer productId; public Double price; public double regularPrice;
        public boolean free, inSubscription, offlineAllowed; public final List<Chapter> chapters = new ArrayList<>();
        /** The colour of the book's cover image, e.g. "#336699"; null: the book has no cover. */
        public String coverColor;
    }
    /** returnedAt: 0 while the book is out. */
    public static final class Borrow { public int userId, bookId; public long borrowedAt, returnedAt; }
    public static final class Plan { public int productId, days; public String name, description, playProductId; public double price, regularPrice; }
    public static final class Coupon {
        public String code; public int percent;
        public Coupon(String code, int percent) { this.code = code; this.percent = percent; }
    }
    public static final class Order {
        public int id, userId, productId; public double subtotal, discount, total; public long createdAt, sessionExpiresAt;
        public String gateway, coupon = "", status = "pending", razorpayOrderId = "", paymentId = "", checkoutKey = "";
    }
    public static final class Bookmark { public int id, userId, bookId, spineIndex; public double scrollPct; public String note; public long createdAt; }
    public static final class Progress { public int spineIndex; public double scrollPct; public long updatedAt; }
    public static final class Review { public int id, userId, bookId, rating; public String text; public boolean approved; public long date; }
    public static final class SupportMessage { public int id, userId; public String subject, message, device, appVersion; public long sentAt; }
    public static final class PushToken { public String token, app; public int userId, deviceRecordId; public long registeredAt; }
    public static final class RegistrationCode { public String email, code; public long expiresAt; public int attempts; }
    public static final class WebSession { public String token; public int userId; public long expiresAt; }
    public static final class AppInfo {
        public int versionCode, minVersionCode; public String versionName, apkUrl, notes; public boolean nativePay, blockRoot, blockVpn;
    }

    // ---- State (public for tests; guard with synchronized (server) while requests run) -------

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Device> devices = new ArrayList<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<Integer, Book> books = new LinkedHashMap<>();
    public final List<Borrow> borrows = new ArrayList<>();
    public final Map<Integer, Plan> plans = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final List<Bookmark> bookmarks = new ArrayList<>();
    public final Map<String, Progress> progress = new LinkedHashMap<>();
    public final List<Review> reviews = new ArrayList<>();
    public final List<SupportMessage> supportMessages = new ArrayList<>();
    public final Map<String, PushToken> pushTokens = new LinkedHashMap<>();
    public final Map<String, RegistrationCode> registrationCodes = new LinkedHashMap<>();
    /** Google ID token → e-mail; tests fill it for the Google sign-in stand-in. */
    public final Map<String, String> googleTokens = new LinkedHashMap<>();
    public final Map<String, WebSession> webSessions = new LinkedHashMap<>();
    public final List<String> passwordResetRequests = new ArrayList<>();
    public final AppInfo app = new AppInfo();
    public int deviceLimit, borrowLimit, periodLimit, periodDays;
    /** WordPress's "comment must be manually approved": false publishes new reviews at once. */
    public boolean moderateReviews = true;
    public long tokenTtlSeconds, refreshTtlDays;
    /** Added to the wall clock; tests move time forward with it. */
    public long clockOffsetMillis;
    public String siteName = "", privacyPolicy = "";

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private HttpServer http;
    private ExecutorService executor;

    // ---- Life cycle and test access -----------------------------------------------------------

    /** Starts a server seeded from seed.json (system property stubs.seed, classpath, or stubs/server/). */
    public static BackendServer start() throws IOException {
        String configured = System.getProperty("stubs.seed");
        if (configured != null) return start(Paths.get(configured));
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in != null) return start(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (; dir != null; dir = dir.getParent()) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(seed)) return start(seed);
        }
        throw new IOException("stubs/server/seed.json not found");
    }

    public static BackendServer start(Path seed) throws IOException {
        return start(Files.readString(seed, StandardCharsets.UTF_8));
    }

    public static BackendServer start(String seedJson) throws IOException {
        BackendServer server = new BackendServer();
        try {
            server.load(new JSONObject(seedJson));
        } catch (JSONException e) {
            throw new IOException("bad seed: " + e.getMessage(), e);
        }
        // Port 0 lets the system pick a free loopback port, so the site has no fixed address:
        // every URL this server hands out (checkout, covers, book pages, web sessions) is built
        // from siteUrl() and carries that port.
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String siteUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return siteUrl() + API_PREFIX;
    }

    public synchronized String registrationCode(String email) {
        RegistrationCode c = registrationCodes.get(email.trim().toLowerCase(Locale.ROOT));
        return c == null ? null : c.code;
    }

    public synchronized User user(String login) {
        return findUser(login);
    }

    public synchronized List<Device> devicesOf(int userId) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices) if (d.userId == userId) list.add(d);
        return list;
    }

    /** The signature Razorpay returns for a payment: hex HMAC-SHA256 of "orderId|paymentId". */
    public static String sign(String orderId, String paymentId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sum = mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sum) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Seed ---------------------------------------------------------------------------------

    private void load(JSONObject seed) throws JSONException {
        long now = now();
        siteName = seed.optString("site_name");
        privacyPolicy = seed.optString("privacy_policy");
        deviceLimit = seed.getInt("device_limit");
        tokenTtlSeconds = seed.optLong("token_ttl_seconds", 3600);
        refreshTtlDays = seed.optLong("refresh_ttl_days", 30);
        JSONObject a = seed.getJSONObject("app");
        app.versionCode = a.getInt("version_code");
        app.versionName = a.getString("version_name");
        app.minVersionCode = a.optInt("min_version_code");
        app.apkUrl = a.optString("apk_url");
        app.notes = a.optString("notes");
        app.nativePay = a.optBoolean("native_pay");
        app.blockRoot = a.optBoolean("block_root");
        app.blockVpn = a.optBoolean("block_vpn");
        JSONObject limits = seed.getJSONObject("limits");
        borrowLimit = limits.getInt("borrow_limit");
        periodLimit = limits.getInt("period_limit");
        periodDays = limits.getInt("period_days");
        for (JSONObject p : objects(seed.optJSONArray("plans"))) {
            Plan plan = new Plan();
            plan.productId = p.getInt("product_id");
            plan.name = p.getString("name");
            plan.description = p.optString("description");
            plan.days = p.getInt("days");
            plan.price = p.getDouble("price");
            plan.regularPrice = p.optDouble("regular_price", plan.price);
            plan.playProductId = p.optString("play_product_id");
            plans.put(plan.productId, plan);
        }
        for (JSONObject c : objects(seed.optJSONArray("coupons"))) {
            coupons.put(c.getString("code").toUpperCase(Locale.ROOT), new Coupon(c.getString("code"), c.getInt("percent")));
        }
        for (JSONObject b : objects(seed.optJSONArray("books"))) {
            Book book = new Book();
            book.id = b.getInt("id");
            book.title = b.getString("title");
            book.author = b.optString("author");
            book.lang = b.optString("lang", "en");
            book.description = b.optString("description");
            book.series = strings(b.optJSONArray("series"));
            book.genres = strings(b.optJSONArray("genres"));
            book.free = b.optBoolean("free");
            book.inSubscription = b.optBoolean("in_subscription");
            book.offlineAllowed = b.optBoolean("offline_allowed", true);
            book.sampleCount = b.optInt("sample_count");
            book.productId = b.has("product_id") ? b.getInt("product_id") : null;
            book.playProductId = b.optString("play_product_id");
            book.price = b.has("price") ? b.getDouble("price") : null;
            book.regularPrice = b.optDouble("regular_price", book.price == null ? 0 : book.price);
            for (JSONObject c : objects(b.getJSONArray("chapters"))) {
                Chapter chapter = new Chapter();
                chapter.title = c.getString("title");
                chapter.html = c.getString("html");
                book.chapters.add(chapter);
            }
            books.put(book.id, book);
        }
        for (JSONObject u : objects(seed.optJSONArray("users"))) {
            User user = new User();
            user.id = u.getInt("id");
            user.username = u.getString("username");
            user.email = u.getString("email");
            user.password = u.getString("password");
            user.displayName = u.optString("display_name", user.username);
            int days = u.optInt("subscription_days_left");
            user.subscriptionUntil = days > 0 ? now + days * DAY : 0;
            JSONArray owned = u.optJSONArray("owned");
            for (int j = 0; owned != null && j < owned.length(); j++) user.owned.add(owned.getInt(j));
            for (JSONObject b : objects(u.optJSONArray("borrows"))) {
                Borrow borrow = new Borrow();
                borrow.userId = user.id;
                borrow.bookId = b.getInt("book_id");
                borrow.borrowedAt = now - b.optInt("days_ago") * DAY;
                borrows.add(borrow);
            }
            for (JSONObject p : objects(u.optJSONArray("progress"))) {
                Progress pr = new Progress();
                pr.spineIndex = p.getInt("spine_index");
                pr.scrollPct = p.optDouble("scroll_pct", 0);
                pr.updatedAt = now;
                progress.put(user.id + ":" + p.getInt("book_id"), pr);
            }
            for (JSONObject d : objects(u.optJSONArray("devices"))) {
                addDevice(user, d.getString("device_id"), d.optString("name"), d.optString("platform", "android"))
                        .lastSeen = now - d.optInt("days_ago") * DAY;
            }
            users.put(user.id, user);
        }
        for (JSONObject r : objects(seed.optJSONArray("reviews"))) {
            Review review = new Review();
            review.id = nextId++;
            review.userId = r.getInt("user_id");
            review.bookId = r.getInt("book_id");
            review.rating = r.getInt("rating");
            review.text = r.optString("text");
            review.approved = r.optBoolean("approved");
            review.date = now - r.optInt("days_ago") * DAY;
            reviews.add(review);
        }
    }

    private static List<JSONObject> objects(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(array.getString(i));
        return list;
    }

    // ---- HTTP plumbing ------------------------------------------------------------------------

    /** An error answered in WordPress's shape {"code","message","data":{"status",...}}. */
    static final class ApiError extends Exception {
        final int status;
        final String code;
        final JSONObject data;

        ApiError(int status, String code, String message) {
            this(status, code, message, new JSONObject());
        }

        ApiError(int status, String code, String message, JSONObject data) {
            super(message);
            this.status = status;
            this.code = code;
            this.data = data;
        }
    }

    /** An answer: JSON, an HTML page or a redirect (location set). */
    static final class Page {
        int status = 200;
        String contentType = "text/html; charset=UTF-8", location;
        byte[] body = new byte[0];
    }

    /** Runs an API route; its JSON, or its error in WordPress's shape. */
    private Page api(Req r) {
        r.path = r.path.substring(API_PREFIX.length());
        Page page = new Page();
        JSONObject json;
        try {
            json = route(r);
        } catch (ApiError e) {
            page.status = e.status;
            json = e.data;
            put(json, "status", e.status);
            json = obj("code", e.code, "message", e.getMessage(), "data", json);
        } catch (Exception e) {
            page.status = 500;
            json = obj("code", "internal_error", "message", String.valueOf(e), "data", obj("status", 500));
        }
        page.contentType = "application/json; charset=UTF-8";
        page.body = json.toString().getBytes(StandardCharsets.UTF_8);
        return page;
    }

    static final class Req {
        String method, path, bearer, fetch;
        final Map<String, String> form = new LinkedHashMap<>();
        Session session;
        User user;

        String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.bearer = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        r.fetch = ex.getRequestHeaders().getFirst("X-Sahaj-Fetch");
        parseForm(ex.getRequestURI().getRawQuery(), r.form);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), r.form);
        }
        Page page;
        synchronized (this) {
            try {
                page = r.path.startsWith(API_PREFIX + "/") ? api(r) : site(r);
            } catch (RuntimeException e) {
                page = html(500, "Error", "<p>" + esc(String.valueOf(e)) + "</p>");
            }
        }
        ex.getResponseHeaders().set("Content-Type", page.contentType);
        if (page.location != null) ex.getResponseHeaders().set("Location", page.location);
        ex.sendResponseHeaders(page.status, page.body.length == 0 ? -1 : page.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page.body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Builds an object from name/value pairs; a null value becomes JSON null. */
    static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) put(o, (String) pairs[i], pairs[i + 1]);
        return o;
    }

    static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC));
    }

    static String stamp(long millis) {
        return STAMP.format(Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC));
    }

    private String newToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String money(double amount) {
        return amount == Math.rint(amount)
                ? String.format(Locale.US, "₹%.0f", amount)
                : String.format(Locale.US, "₹%.2f", amount);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static int intParam(Req r, String name) throws ApiError {
        double v = numberParam(r, name);
        if (v != (int) v) throw new ApiError(400, "rest_invalid_param", "Invalid parameter: " + name + ".");
        return (int) v;
    }

    static double numberParam(Req r, String name) throws ApiError {
        try {
            double v = Double.parseDouble(r.get(name));
            if (Double.isFinite(v)) return v;
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(400, "rest_invalid_param", "Invalid parameter: " + name + ".");
    }

    // ---- API routes ---------------------------------------------------------------------------

    private JSONObject route(Req r) throws ApiError {
        Matcher m = BOOK_PATH.matcher(r.path);
        if (m.matches()) {
            Book book = books.get(Integer.parseInt(m.group(1)));
            String action = r.method + " " + m.group(2) + (m.group(3) == null ? "" : "/");
            if (book == null) throw new ApiError(404, "unknown_book", "No such book.");
            int index = m.group(3) == null ? -1 : Integer.parseInt(m.group(3));
            switch (action) {
                case "GET manifest": return manifest(authed(r), book);
                case "GET chapter/": return chapter(r, authed(r), book, index);
                case "GET sample/": return sample(authed(r), book, index);
                case "GET bookmarks": return bookmarkList(authed(r), book);
                case "POST bookmarks": return addBookmark(r, authed(r), book);
                case "POST progress": return saveProgress(r, authed(r), book);
                case "POST borrow": return borrow(authed(r), book);
                case "POST return": return giveBack(authed(r), book);
                case "GET reviews": return reviewList(authed(r), book);
                case "POST reviews": return postReview(r, authed(r), book);
                default: throw noRoute();
            }
        }
        switch (r.method + " " + r.path) {
            case "GET /app-version": return appVersion();
            case "POST /auth": return signIn(r, checkPassword(r));
            case "POST /auth/release": return release(r);
            case "POST /auth/refresh": return refresh(r);
            case "POST /auth/google": return google(r);
            case "POST /auth/logout": return logout(r);
            case "POST /register/start": return registerStart(r);
            case "POST /register/verify": return registerVerify(r);
            case "GET /catalogue": return catalogue(r);
            case "GET /library": return library(authed(r));
            case "GET /plans": return plansJson(authed(r));
            case "POST /web-session": return webSession(r, authed(r));
            case "POST /push/register": return pushRegister(r, authed(r));
            case "POST /checkout-session": return checkoutSession(r, authed(r));
            case "POST /plan-session": return planSession(r, authed(r));
            case "POST /order": return quote(r, authed(r));
            case "POST /order/verify": return verify(r, authed(r));
            case "POST /support": return support(r, authed(r));
            default: throw noRoute();
        }
    }

    static ApiError noRoute() {
        return new ApiError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    /** Resolves the bearer token; 401 when it is missing, unknown or expired. */
    private User authed(Req r) throws ApiError {
        if (r.user != null) return r.user;
        if (r.bearer == null || r.bearer.isEmpty()) {
            throw new ApiError(401, "rest_not_logged_in", "You are not signed in.");
        }
        Session s = sessions.get(r.bearer);
        if (s == null) throw new ApiError(401, "invalid_token", "Your session is no longer valid. Please sign in again.");
        if (now() >= s.expiresAt) throw new ApiError(401, "token_expired", "Your session has expired. Please sign in again.");
        User u = users.get(s.userId);
        if (u == null) throw new ApiError(401, "invalid_token", "This account no longer exists.");
        for (Device d : devices) if (d.id == s.deviceRecordId) d.lastSeen = now();
        r.session = s;
        r.user = u;
        return u;
    }

    private JSONObject appVersion() {
        String apk = app.apkUrl == null || app.apkUrl.isEmpty() || app.apkUrl.contains("://") ? app.apkUrl : siteUrl() + app.apkUrl;
        return obj("version_code", app.versionCode, "version_name", app.versionName, "apk_url", apk,
                "min_version_code", app.minVersionCode, "notes", app.notes, "play_min_version_code", app.minVersionCode,
                "native_pay", app.nativePay, "razorpay_key_id", KEY_ID,
                "block_root", app.blockRoot, "block_vpn", app.blockVpn);
    }

    // ---- Accounts, devices, tokens -------------------------------------------------------------

    private User findUser(String login) {
        String key = login == null ? "" : login.trim();
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(key) || u.email.equalsIgnoreCase(key)) return u;
        }
        return null;
    }

    private User checkPassword(Req r) throws ApiError {
        User u = findUser(r.get("username"));
        if (u == null || u.password == null || !u.password.equals(r.form.get("password"))) {
            throw new ApiError(403, "incorrect_password", "The username or password is incorrect.");
        }
        return u;
    }

    private Device addDevice(User u, String deviceId, String name, String platform) {
        Device d = new Device();
        d.id = nextId++;
        d.userId = u.id;
        d.deviceId = deviceId;
        d.name = name;
        d.platform = platform.isEmpty() ? "android" : platform;
        d.lastSeen = now();
        devices.add(d);
        return d;
    }

    /** Registers the request's device for the user (409 over the limit) and opens a session. */
    private JSONObject signIn(Req r, User u) throws ApiError {
        String deviceId = r.get("device_id");
        if (deviceId.isEmpty()) throw new ApiError(400, "missing_device", "A device id is required.");
        Device device = null;
        for (Device d : devices) if (d.userId == u.id && d.deviceId.equals(deviceId)) device = d;
        if (device == null) {
            List<Device> mine = devicesOf(u.id);
            if (mine.size() >= deviceLimit) {
                JSONArray list = new JSONArray();
                for (Device d : mine) {
                    list.put(obj("id", d.id, "name", d.name, "platform", d.platform, "last_seen", stamp(d.lastSeen)));
                }
                throw new ApiError(409, "device_limit", "This account is already signed in on " + mine.size()
                        + " devices. Sign out of one of them to continue.", obj("devices", list, "limit", deviceLimit));
            }
            device = addDevice(u, deviceId, r.get("device_name"), r.get("platform"));
        } else {
            if (!r.get("device_name").isEmpty()) device.name = r.get("device_name");
            device.lastSeen = now();
        }
        final int record = device.id;
        sessions.values().removeIf(s -> s.deviceRecordId == record);
        return authJson(openSession(u.id, record), u);
    }

    private Session openSession(int userId, int deviceRecordId) {
        Session s = new Session();
        s.userId = userId;
        s.deviceRecordId = deviceRecordId;
        s.token = newToken(24);
        s.refreshToken = newToken(32);
        s.expiresAt = (now() / 1000 + tokenTtlSeconds) * 1000;
        s.refreshExpiresAt = now() + refreshTtlDays * DAY;
        sessions.put(s.token, s);
        return s;
    }

    private JSONObject authJson(Session s, User u) {
        return obj("token", s.token, "expires_at", iso(s.expiresAt), "refresh_token", s.refreshToken,
                "user_id", u.id, "email", u.email, "display_name", u.displayName, "subscribed", subscribed(u));
    }

    private JSONObject release(Req r) throws ApiError {
        User u = checkPassword(r);
        int id = intParam(r, "device_id");
        Device device = null;
        for (Device d : devices) if (d.id == id && d.userId == u.id) device = d;
        if (device == null) throw new ApiError(404, "unknown_device", "That device is not signed in to this account.");
        devices.remove(device);
        sessions.values().removeIf(s -> s.deviceRecordId == id);
        pushTokens.values().removeIf(p -> p.deviceRecordId == id);
        return obj("released", true, "device_id", id, "devices", devicesOf(u.id).size());
    }

    private JSONObject refresh(Req r) throws ApiError {
        String token = r.get("refresh_token");
        Session old = null;
        for (Session s : sessions.values()) if (!token.isEmpty() && s.refreshToken.equals(token)) old = s;
        if (old == null || now() >= old.refreshExpiresAt) {
            if (old != null) sessions.remove(old.token);
            throw new ApiError(401, "invalid_refresh_token", "Your session has expired. Please sign in again.");
        }
        sessions.remove(old.token);
        User u = users.get(old.userId);
        if (u == null) throw new ApiError(401, "invalid_refresh_token", "This account no longer exists.");
        for (Device d : devices) if (d.id == old.deviceRecordId) d.lastSeen = now();
        return authJson(openSession(u.id, old.deviceRecordId), u);
    }

    private JSONObject google(Req r) throws ApiError {
        // Nothing is checked with Google here. An id_token counts only if a test put it in
        // googleTokens, and the e-mail mapped to it signs in an existing account or creates a new
        // one without a password.
        String email = googleTokens.get(r.get("id_token"));
        if (email == null) throw new ApiError(401, "invalid_google_token", "Google sign-in could not be verified.");
        User u = findUser(email);
        if (u == null) u = createUser(email, null, "");
        return signIn(r, u);
    }

    /** Ends the session of the bearer token or refresh token and signs its device out. */
    private JSONObject logout(Req r) throws ApiError {
        String refreshToken = r.get("refresh_token");
        List<Session> ended = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.token.equals(r.bearer) || (!refreshToken.isEmpty() && s.refreshToken.equals(refreshToken))) ended.add(s);
        }
        if (ended.isEmpty()) throw new ApiError(401, "invalid_token", "Your session is no longer valid.");
        for (Session s : ended) {
            sessions.remove(s.token);
            devices.removeIf(d -> d.id == s.deviceRecordId);
            pushTokens.values().removeIf(p -> p.deviceRecordId == s.deviceRecordId);
        }
        return obj("logged_out", true);
    }

    private User createUser(String email, String password, String name) {
        User u = new User();
        u.id = 1;
        for (int id : users.keySet()) u.id = Math.max(u.id, id + 1);
        String base = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.-]", "");
        if (base.isEmpty()) base = "reader";
        u.username = base;
        for (int n = 2; findUser(u.username) != null; n++) u.username = base + n;
        u.email = email;
        u.password = password;
        u.displayName = name.isEmpty() ? base : name;
        users.put(u.id, u);
        return u;
    }

    private JSONObject registerStart(Req r) throws ApiError {
        String email = r.get("email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "invalid_email", "Please enter a valid e-mail address.");
        if (findUser(email) != null) throw new ApiError(409, "existing_user_email", "An account with this e-mail already exists. Please sign in.");
        RegistrationCode c = new RegistrationCode();
        c.email = email;
        // No mail leaves this server, although the reply says sent; the code is kept only in
        // registrationCodes, and a test reads it through registrationCode(email).
        c.code = String.format("%06d", random.nextInt(1_000_000));
        c.expiresAt = now() + SESSION_SECONDS * 1000;
        registrationCodes.put(email, c);
        return obj("sent", true, "email", email, "expires_in", SESSION_SECONDS);
    }

    private JSONObject registerVerify(Req r) throws ApiError {
        String email = r.get("email").toLowerCase(Locale.ROOT);
        RegistrationCode c = registrationCodes.get(email);
        if (c == null || now() >= c.expiresAt || c.attempts >= 5) {
            throw new ApiError(400, "code_expired", "The code has expired. Please ask for a new one.");
        }
        if (!c.code.equals(r.get("code"))) {
            c.attempts++;
            throw new ApiError(400, "invalid_code", "The code is not correct.");
        }
        String password = r.form.getOrDefault("password", "");
        if (password.length() < 6) throw new ApiError(400, "weak_password", "The password needs at least 6 characters.");
        if (findUser(email) != null) throw new ApiError(409, "existing_user_email", "An account with this e-mail already exists. Please sign in.");
        registrationCodes.remove(email);
        return signIn(r, createUser(email, password, r.get("name")));
    }

    // ---- Access model ---------------------------------------------------------------------------

    boolean subscribed(User u) {
        return u != null && u.subscriptionUntil > now();
    }

    /** The open borrow of the book; a borrow outliving the subscription is closed here. */
    private Borrow openBorrow(User u, int bookId) {
        for (Borrow b : borrows) {
            if (b.userId != u.id || b.bookId != bookId || b.returnedAt != 0) continue;
            if (subscribed(u)) return b;
            b.returnedAt = Math.max(b.borrowedAt, u.subscriptionUntil);
        }
        return null;
    }

    private int borrowsOut(User u) {
        int n = 0;
        for (Book b : books.values()) if (openBorrow(u, b.id) != null) n++;
        return n;
    }

    private int borrowsInPeriod(User u) {
        long since = now() - periodDays * DAY;
        int n = 0;
        for (Borrow b : borrows) if (b.userId == u.id && b.borrowedAt >= since) n++;
        return n;
    }

    /** "owned", "free", "borrow" or null (no access). */
    private String access(Book book, User u) {
        if (u != null && u.owned.contains(book.id)) return "owned";
        if (book.free) return "free";
        if (u != null && openBorrow(u, book.id) != null) return "borrow";
        return null;
    }

    private boolean canOpen(Book book, User u) {
        return access(book, u) != null;
    }

    private String history(Book book, User u) {
        if (u == null || canOpen(book, u)) return "";
        for (Borrow b : borrows) if (b.userId == u.id && b.bookId == book.id) return "borrowed";
        return progress.containsKey(u.id + ":" + book.id) ? "read" : "";
    }

    private static int words(String html) {
        String text = html.replaceAll("<[^>]*>", " ").trim();
        return text.isEmpty() ? 0 : text.split("\\s+").length;
    }

    private double[] rating(Book book) {
        double sum = 0;
        int count = 0;
        for (Review rv : reviews) {
            if (rv.bookId == book.id && rv.approved) {
                sum += rv.rating;
                count++;
            }
        }
        return new double[] {count == 0 ? 0 : round2(sum / count), count};
    }

    private JSONObject bookJson(Book book, User u) {
        String access = access(book, u);
        boolean purchasable = book.productId != null && book.price != null && !book.free && !"owned".equals(access);
        int wordCount = 0;
        for (Chapter c : book.chapters) wordCount += words(c.html);
        Progress p = u == null ? null : progress.get(u.id + ":" + book.id);
        double pct = p == null || book.chapters.isEmpty() ? 0
                : round2(Math.min(100, (p.spineIndex + p.scrollPct / 100.0) * 100.0 / book.chapters.size()));
        double[] rating = rating(book);
        return obj("id", book.id, "title", book.title, "author", book.author, "lang", book.lang,
                "cover_url", book.coverColor == null ? "" : siteUrl() + "/covers/" + book.id + ".png",
                "description", book.description, "series", new JSONArray(book.series), "genres", new JSONArray(book.genres),
                "chapter_count", book.chapters.size(), "word_count", wordCount, "in_subscription", book.inSubscription,
                "product_id", book.productId, "play_product_id", book.playProductId, "access", access,
                "can_open", access != null, "offline_allowed", book.offlineAllowed, "sample_count", book.sampleCount,
                "share_url", siteUrl() + "/book/" + book.id + "/", "rating", rating[0], "rating_count", (int) rating[1],
                "history", history(book, u), "purchasable", purchasable, "price", book.price,
                "price_text", book.price == null ? null : money(book.price), "currency", "INR",
                "on_sale", book.price != null && book.regularPrice > book.price, "progress_pct", pct);
    }

    // ---- Catalogue, library, plans --------------------------------------------------------------

    /** Open to anyone; with a token the access fields are the user's (a bad token is still 401). */
    private JSONObject catalogue(Req r) throws ApiError {
        User u = r.bearer == null ? null : authed(r);
        JSONArray list = new JSONArray();
        for (Book b : books.values()) list.put(bookJson(b, u));
        return obj("books", list, "total", books.size());
    }

    private JSONObject library(User u) {
        JSONArray list = new JSONArray();
        for (Book b : books.values()) {
            String access = access(b, u);
            boolean started = progress.containsKey(u.id + ":" + b.id);
            if ("owned".equals(access) || "borrow".equals(access) || ("free".equals(access) && started)) {
                list.put(bookJson(b, u));
            }
        }
        return obj("subscribed", subscribed(u), "borrows_out", borrowsOut(u), "borrow_limit", borrowLimit,
                "borrows_30_days", borrowsInPeriod(u), "period_limit", periodLimit, "books", list);
    }

    private JSONObject plansJson(User u) {
        JSONArray list = new JSONArray();
        for (Plan p : plans.values()) {
            list.put(obj("product_id", p.productId, "name", p.name, "description", p.description, "days", p.days,
                    "price", p.price, "currency", "INR", "price_text", money(p.price), "regular_price", p.regularPrice,
                    "on_sale", p.regularPrice > p.price, "play_product_id", p.playProductId));
        }
        boolean active = subscribed(u);
        long left = active ? (u.subscriptionUntil - now() + DAY - 1) / DAY : 0;
        return obj("plans", list, "subscribed", active, "days_left", (int) left,
                "expires_at", active ? u.subscriptionUntil / 1000 : 0L,
                "limits", obj("borrow_limit", borrowLimit, "period_limit", periodLimit, "period_days", periodDays,
                        "borrows_out", borrowsOut(u), "borrows_30_days", borrowsInPeriod(u)));
    }

    private JSONObject webSession(Req r, User u) throws ApiError {
        String page = r.get("page").isEmpty() ? "orders" : r.get("page");
        if (!page.equals("orders")) throw new ApiError(400, "unknown_page", "Unknown page: " + page + ".");
        WebSession w = new WebSession();
        w.token = newToken(16);
        w.userId = u.id;
        w.expiresAt = now() + SESSION_SECONDS * 1000;
        webSessions.put(w.token, w);
        return obj("url", siteUrl() + "/my-account/orders/?session=" + w.token, "expires_in", SESSION_SECONDS);
    }

    private JSONObject pushRegister(Req r, User u) throws ApiError {
        String token = r.get("push_token");
        if (token.isEmpty()) throw new ApiError(400, "missing_token", "A push token is required.");
        PushToken p = new PushToken();
        p.token = token;
        p.app = r.get("app");
        p.userId = u.id;
        p.deviceRecordId = r.session.deviceRecordId;
        p.registeredAt = now();
        pushTokens.put(token, p);
        return obj("registered", true, "tokens", pushTokens.size());
    }

    private JSONObject support(Req r, User u) throws ApiError {
        if (r.get("message").isEmpty()) throw new ApiError(400, "empty_message", "Please write a message.");
        SupportMessage m = new SupportMessage();
        m.id = nextId++;
        m.userId = u.id;
        m.subject = r.get("subject");
        m.message = r.get("message");
        m.device = r.get("device");
        m.appVersion = r.get("app_version");
        m.sentAt = now();
        supportMessages.add(m);
        return obj("sent", true, "id", m.id);
    }

    // ---- Reading -----------------------------------------------------------------------------

    private void requireOpen(Book book, User u) throws ApiError {
        if (!canOpen(book, u)) {
            throw new ApiError(403, "no_access", "You don't have access to \"" + book.title + "\". Buy or borrow it to read it.");
        }
    }

    private String reviewUrl(Book book) {
        return siteUrl() + "/book/" + book.id + "/#reviews";
    }

    private JSONObject chapterJson(Book book, int index, boolean last, String reviewUrl) {
        Chapter c = book.chapters.get(index);
        return obj("book_id", book.id, "spine_index", index, "title", c.title, "html", c.html, "is_last", last,
                "review_url", reviewUrl);
    }

    private JSONObject chapter(Req r, User u, Book book, int index) throws ApiError {
        requireOpen(book, u);
        if (index >= book.chapters.size()) throw new ApiError(404, "unknown_chapter", "No such chapter.");
        if ("offline".equalsIgnoreCase(r.fetch) && !book.offlineAllowed) {
            throw new ApiError(403, "offline_not_allowed", "\"" + book.title + "\" can only be read online.");
        }
        boolean last = index == book.chapters.size() - 1;
        return chapterJson(book, index, last, last ? reviewUrl(book) : "");
    }

    private JSONObject sample(User u, Book book, int index) throws ApiError {
        int count = Math.min(book.sampleCount, book.chapters.size());
        if (index >= count) throw new ApiError(403, "not_in_sample", "This part is not in the free sample.");
        return chapterJson(book, index, index == count - 1, "");
    }

    private JSONArray bookmarksOf(User u, Book book) {
        JSONArray list = new JSONArray();
        for (Bookmark b : bookmarks) {
            if (b.userId == u.id && b.bookId == book.id) {
                list.put(obj("id", b.id, "spine_index", b.spineIndex, "scroll_pct", b.scrollPct, "note", b.note,
                        "created_at", stamp(b.createdAt)));
            }
        }
        return list;
    }

    private JSONObject manifest(User u, Book book) throws ApiError {
        requireOpen(book, u);
        JSONArray chapters = new JSONArray();
        for (int i = 0; i < book.chapters.size(); i++) {
            Chapter c = book.chapters.get(i);
            chapters.put(obj("index", i, "title", c.title, "word_count", words(c.html)));
        }
        Progress p = progress.get(u.id + ":" + book.id);
        return obj("book", bookJson(book, u), "chapters", chapters,
                "progress", obj("spine_index", p == null ? 0 : p.spineIndex, "scroll_pct", p == null ? 0.0 : p.scrollPct),
                "watermark", u.displayName + " · " + u.email, "review_url", reviewUrl(book),
                "bookmarks", bookmarksOf(u, book));
    }

    private int spineIndex(Req r, Book book) throws ApiError {
        int index = intParam(r, "index");
        if (index < 0 || index >= book.chapters.size()) throw new ApiError(400, "rest_invalid_param", "Invalid parameter: index.");
        return index;
    }

    private double scroll(Req r) throws ApiError {
        return Math.max(0, Math.min(100, numberParam(r, "scroll")));
    }

    private JSONObject bookmarkList(User u, Book book) throws ApiError {
        requireOpen(book, u);
        return obj("bookmarks", bookmarksOf(u, book));
    }

    private JSONObject addBookmark(Req r, User u, Book book) throws ApiError {
        requireOpen(book, u);
        Bookmark b = new Bookmark();
        b.id = nextId++;
        b.userId = u.id;
        b.bookId = book.id;
        b.spineIndex = spineIndex(r, book);
        b.scrollPct = scroll(r);
        b.note = r.get("note");
        b.createdAt = now();
        bookmarks.add(b);
        return obj("saved", true, "id", b.id);
    }

    private JSONObject saveProgress(Req r, User u, Book book) throws ApiError {
        requireOpen(book, u);
        Progress p = new Progress();
        p.spineIndex = spineIndex(r, book);
        p.scrollPct = scroll(r);
        p.updatedAt = now();
        progress.put(u.id + ":" + book.id, p);
        return obj("saved", true, "spine_index", p.spineIndex, "scroll_pct", p.scrollPct);
    }

    // ---- Borrowing ---------------------------------------------------------------------------

    private JSONObject borrow(User u, Book book) throws ApiError {
        if (!book.inSubscription) throw new ApiError(400, "not_in_subscription", "\"" + book.title + "\" can't be borrowed.");
        if (canOpen(book, u)) throw new ApiError(409, "already_available", "You can already read \"" + book.title + "\".");
        if (!subscribed(u)) throw new ApiError(403, "no_subscription", "Borrowing needs an active subscription.");
        int out = borrowsOut(u);
        if (out >= borrowLimit) {
            throw new ApiError(403, "borrow_limit", "You have " + out + " books out. Return one to borrow another.");
        }
        int recent = borrowsInPeriod(u);
        if (recent >= periodLimit) {
            throw new ApiError(403, "period_limit", "You have borrowed " + recent + " books in the last " + periodDays
                    + " days, the most a subscription allows.");
        }
        Borrow b = new Borrow();
        b.userId = u.id;
        b.bookId = book.id;
        b.borrowedAt = now();
        borrows.add(b);
        return obj("borrowed", true, "book_id", book.id, "borrows_out", out + 1, "borrow_limit", borrowLimit,
                "borrows_30_days", recent + 1, "period_limit", periodLimit);
    }

    private JSONObject giveBack(User u, Book book) throws ApiError {
        Borrow b = openBorrow(u, book.id);
        if (b == null) throw new ApiError(400, "not_borrowed", "\"" + book.title + "\" is not borrowed.");
        b.returnedAt = now();
        return obj("returned", true, "book_id", book.id, "borrows_out", borrowsOut(u), "borrow_limit", borrowLimit);
    }

    // ---- Reviews -----------------------------------------------------------------------------

    private Review mine(User u, Book book) {
        for (Review rv : reviews) if (rv.userId == u.id && rv.bookId == book.id) return rv;
        return null;
    }

    private JSONObject reviewJson(Review rv) {
        User author = users.get(rv.userId);
        return obj("id", rv.id, "author", author == null ? "" : author.displayName, "rating", rv.rating,
                "text", rv.text, "date", DATE.format(Instant.ofEpochMilli(rv.date).atOffset(ZoneOffset.UTC)),
                "pending", !rv.approved);
    }

    private boolean mayReview(User u, Book book) {
        return canOpen(book, u) || !history(book, u).isEmpty();
    }

    private JSONObject reviewList(User u, Book book) {
        Review mine = mine(u, book);
        JSONArray list = new JSONArray();
        for (Review rv : reviews) if (rv.bookId == book.id && rv.approved && rv != mine) list.put(reviewJson(rv));
        double[] rating = rating(book);
        return obj("average", rating[0], "count", (int) rating[1], "can_review", mine == null && mayReview(u, book),
                "mine", mine == null ? null : reviewJson(mine), "reviews", list);
    }

    /** A new or edited review waits for moderation (approved = false) until a test approves it, unless moderation is off. */
    private JSONObject postReview(Req r, User u, Book book) throws ApiError {
        int rating = intParam(r, "rating");
        if (rating < 1 || rating > 5) throw new ApiError(400, "invalid_rating", "Please choose 1 to 5 stars.");
        if (!mayReview(u, book)) throw new ApiError(403, "cannot_review", "You can review only books you have read.");
        Review rv = mine(u, book);
        if (rv == null) {
            rv = new Review();
            rv.id = nextId++;
            rv.userId = u.id;
            rv.bookId = book.id;
            reviews.add(rv);
        }
        rv.rating = rating;
        rv.text = r.get("review");
        rv.approved = !moderateReviews;
        rv.date = now();
        return obj("saved", true, "pending", !rv.approved, "mine", reviewJson(rv));
    }

    // ---- Orders and payment --------------------------------------------------------------------

    private Book bookByProduct(int productId) {
        for (Book b : books.values()) if (b.productId != null && b.productId == productId) return b;
        return null;
    }

    private Order newOrder(User u, int productId, double price, String gateway) {
        Order o = new Order();
        o.id = nextId++;
        o.userId = u.id;
        o.productId = productId;
        o.gateway = gateway;
        o.subtotal = price;
        o.total = price;
        o.createdAt = now();
        orders.put(o.id, o);
        return o;
    }

    /** The price of a product the user may buy now; refuses owned, free and unknown products. */
    private double priceFor(User u, int productId) throws ApiError {
        Plan plan = plans.get(productId);
        if (plan != null) return plan.price;
        Book book = bookByProduct(productId);
        if (book == null) throw new ApiError(404, "unknown_product", "No such product.");
        if (u.owned.contains(book.id)) throw new ApiError(409, "already_owned", "You already own \"" + book.title + "\".");
        if (book.free) throw new ApiError(409, "free_book", "\"" + book.title + "\" is free to read.");
        if (book.price == null) throw new ApiError(400, "not_purchasable", "\"" + book.title + "\" is not for sale.");
        return book.price;
    }

    private String productName(int productId) {
        Plan plan = plans.get(productId);
        if (plan != null) return plan.name + " subscription (" + plan.days + " days)";
        Book book = bookByProduct(productId);
        return book == null ? "Product " + productId : book.title;
    }

    /** Marks the order paid and grants what it bought: the book, or subscription days. */
    private void pay(Order o, String paymentId) {
        if (o.status.equals("completed")) return;
        o.status = "completed";
        o.paymentId = paymentId;
        User u = users.get(o.userId);
        Plan plan = plans.get(o.productId);
        if (plan != null) {
            u.subscriptionUntil = Math.max(now(), u.subscriptionUntil) + plan.days * DAY;
            return;
        }
        Book book = bookByProduct(o.productId);
        u.owned.add(book.id);
        Borrow b = openBorrow(u, book.id);
        if (b != null) b.returnedAt = now();
    }

    private JSONObject startCheckout(User u, int productId, int bookId) throws ApiError {
        Order o = newOrder(u, productId, priceFor(u, productId), "web");
        o.checkoutKey = "wc_order_" + newToken(8);
        o.sessionExpiresAt = now() + SESSION_SECONDS * 1000;
        return obj("checkout_url", siteUrl() + "/checkout/order-pay/" + o.id + "/?key=" + o.checkoutKey,
                "expires_in", SESSION_SECONDS, "book_id", bookId);
    }

    private JSONObject checkoutSession(Req r, User u) throws ApiError {
        Book book = books.get(intParam(r, "book_id"));
        if (book == null) throw new ApiError(404, "unknown_book", "No such book.");
        if (book.productId != null) return startCheckout(u, book.productId, book.id);
        if (book.free) throw new ApiError(409, "free_book", "\"" + book.title + "\" is free to read.");
        throw new ApiError(400, "not_purchasable", "\"" + book.title + "\" is not for sale.");
    }

    private JSONObject planSession(Req r, User u) throws ApiError {
        int productId = intParam(r, "product_id");
        if (!plans.containsKey(productId)) throw new ApiError(404, "unknown_plan", "No such plan.");
        return startCheckout(u, productId, 0);
    }

    /** Quotes an in-app order; a coupon of 100% makes it free and paid at once. */
    private JSONObject quote(Req r, User u) throws ApiError {
        int productId = intParam(r, "product_id");
        Order o = newOrder(u, productId, priceFor(u, productId), r.get("gateway").isEmpty() ? "razorpay" : r.get("gateway"));
        String code = r.get("coupon");
        String couponError = "";
        if (!code.isEmpty()) {
            Coupon c = coupons.get(code.toUpperCase(Locale.ROOT));
            if (c == null) {
                couponError = "Coupon \"" + code + "\" does not exist.";
            } else {
                o.coupon = c.code;
                o.discount = round2(o.subtotal * Math.min(100, c.percent) / 100.0);
                o.total = round2(o.subtotal - o.discount);
            }
        }
        boolean free = o.total <= 0;
        if (free) pay(o, "");
        else o.razorpayOrderId = "order_" + newToken(7);
        Book book = bookByProduct(productId);
        Plan plan = plans.get(productId);
        return obj("order_id", o.id, "currency", "INR", "subtotal", o.subtotal, "subtotal_text", money(o.subtotal),
                "discount", o.discount, "discount_text", o.discount > 0 ? "−" + money(o.discount) : "",
                "total", o.total, "total_text", money(o.total), "coupon", o.coupon, "coupon_error", couponError,
                "free", free, "paid", o.status.equals("completed"), "key_id", free ? "" : KEY_ID,
                "razorpay_order_id", o.razorpayOrderId, "amount", (int) Math.round(o.total * 100),
                "play_product_id", plan != null ? plan.playProductId : book.playProductId);
    }

    private JSONObject verify(Req r, User u) throws ApiError {
        Order o = orders.get(intParam(r, "order_id"));
        if (o == null || o.userId != u.id) throw new ApiError(404, "unknown_order", "No such order.");
        String rzpOrder = r.get("razorpay_order_id"), paymentId = r.get("razorpay_payment_id");
        if (o.razorpayOrderId.isEmpty() || !o.razorpayOrderId.equals(rzpOrder)) {
            throw new ApiError(400, "order_mismatch", "The payment is not for this order.");
        }
        if (paymentId.isEmpty() || !sign(rzpOrder, paymentId).equals(r.get("razorpay_signature"))) {
            throw new ApiError(400, "invalid_signature", "The payment could not be verified.");
        }
        pay(o, paymentId);
        return obj("verified", true, "order_id", o.id, "status", o.status);
    }

    // ---- Site pages ----------------------------------------------------------------------------

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Page html(int status, String title, String body) {
        Page p = new Page();
        p.status = status;
        p.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + " – " + esc(siteName)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return p;
    }

    private static Page redirect(String location) {
        Page p = new Page();
        p.status = 302;
        p.location = location;
        return p;
    }

    private Page site(Req r) {
        Matcher m = CHECKOUT_PAGE.matcher(r.path);
        if (m.matches()) return checkoutPage(r, m.group(1), Integer.parseInt(m.group(2)), m.group(3) != null);
        m = BOOK_PAGE.matcher(r.path);
        if (m.matches() && books.containsKey(Integer.parseInt(m.group(1)))) return bookPage(books.get(Integer.parseInt(m.group(1))));
        m = COVER_IMAGE.matcher(r.path);
        if (m.matches() && books.containsKey(Integer.parseInt(m.group(1))) && books.get(Integer.parseInt(m.group(1))).coverColor != null) {
            return coverImage(books.get(Integer.parseInt(m.group(1))));
        }
        switch (r.path) {
            case "/my-account/orders/": return ordersPage(r);
            case "/my-account/lost-password/": return lostPassword(r);
            case "/privacy-policy/": return html(200, "Privacy policy", "<p>" + esc(privacyPolicy) + "</p>");
            default: return html(404, "Page not found", "<p>Nothing lives at " + esc(r.path) + ".</p>");
        }
    }

    /**
     * order-pay shows the order with a pay link; .../complete pays it and redirects to
     * order-received, the URL the app's checkout screen watches for.
     */
    private Page checkoutPage(Req r, String step, int orderId, boolean complete) {
        Order o = orders.get(orderId);
        if (o == null || o.checkoutKey.isEmpty() || !o.checkoutKey.equals(r.get("key"))) {
            return html(404, "Order not found", "<p>This checkout link is not valid.</p>");
        }
        String base = siteUrl() + "/checkout/order-";
        String received = base + "received/" + o.id + "/?key=" + o.checkoutKey;
        if (step.equals("received")) {
            return html(200, "Order received", "<p>Thank you. Order #" + o.id + " (" + esc(productName(o.productId))
                    + ") is " + esc(o.status) + ".</p>");
        }
        if (o.status.equals("completed")) return redirect(received);
        if (now() >= o.sessionExpiresAt) {
            return html(410, "Checkout expired", "<p>This checkout session has expired. Please start again from the app.</p>");
        }
        if (complete) {
            // Following the pay link completes the order at once with a made-up web_ payment id;
            // no payment gateway takes part, unlike a WooCommerce checkout, where the order is
            // paid only after the gateway confirms the payment.
            pay(o, "web_" + newToken(6));
            return redirect(received);
        }
        return html(200, "Checkout", "<p>Order #" + o.id + ": " + esc(productName(o.productId)) + "</p><p>Total: "
                + esc(money(o.total)) + "</p><p><a id=\"pay\" class=\"button\" href=\"" + base + "pay/" + o.id
                + "/complete?key=" + o.checkoutKey + "\">Pay " + esc(money(o.total)) + "</a></p>");
    }

    private Page ordersPage(Req r) {
        WebSession w = webSessions.get(r.get("session"));
        if (w == null || now() >= w.expiresAt || !users.containsKey(w.userId)) {
            return html(200, "My account", "<p>Please sign in to see your orders.</p>"
                    + "<p><a href=\"" + siteUrl() + "/my-account/lost-password/\">Lost your password?</a></p>");
        }
        User u = users.get(w.userId);
        StringBuilder rows = new StringBuilder();
        for (Order o : orders.values()) {
            if (o.userId != u.id) continue;
            rows.append("<tr><td>#").append(o.id).append("</td><td>").append(esc(productName(o.productId)))
                    .append("</td><td>").append(esc(money(o.total))).append("</td><td>").append(esc(o.status))
                    .append("</td><td>").append(DATE.format(Instant.ofEpochMilli(o.createdAt).atOffset(ZoneOffset.UTC)))
                    .append("</td></tr>");
        }
        String table = rows.length() == 0 ? "<p>No orders yet.</p>"
                : "<table><tr><th>Order</th><th>Product</th><th>Total</th><th>Status</th><th>Date</th></tr>" + rows + "</table>";
        return html(200, "Orders", "<p>Signed in as " + esc(u.displayName) + " (" + esc(u.email) + ").</p>" + table);
    }

    private Page lostPassword(Req r) {
        User u = r.method.equals("POST") ? findUser(r.get("user_login")) : null;
        // The request is only recorded in passwordResetRequests, and no e-mail is sent even though
        // the page below says a link was sent; WordPress, by contrast, mails the reset link to the
        // account's address.
        if (u != null) passwordResetRequests.add(u.email);
        if (r.method.equals("POST")) {
            return html(200, "Lost password", u == null ? "<p>There is no account with that username or e-mail address.</p>"
                    : "<p>A password reset link has been sent to your e-mail address.</p>");
        }
        return html(200, "Lost password", "<p>Enter your username or e-mail address. You will get a link to make a new password.</p>"
                + "<form method=\"post\"><input name=\"user_login\"><button type=\"submit\">Reset password</button></form>");
    }

    /** The book's cover (cover_url): a 300×450 PNG in the book's cover colour. */
    private Page coverImage(Book book) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 450, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.decode(book.coverColor));
        g.fillRect(0, 0, 300, 450);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Page p = new Page();
        p.contentType = "image/png";
        p.body = png.toByteArray();
        return p;
    }

    /** The book's page (share_url, review_url): description, price and rating. */
    private Page bookPage(Book book) {
        double[] rating = rating(book);
        return html(200, book.title, "<p>by " + esc(book.author) + "</p>" + book.description
                + (book.price == null ? "" : "<p>" + esc(money(book.price)) + "</p>")
                + "<p id=\"reviews\">Rated " + rating[0] + " by " + (int) rating[1] + " readers.</p>");
    }
}
