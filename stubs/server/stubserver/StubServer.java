// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had here; written from the app's request classes
 * and their callers (shared/reference/api.md). A small HTTP server on this machine (JDK
 * com.sun.net.httpserver) that keeps its state in memory ({@link Store}) and its uploaded files in a
 * temporary folder, served back under /files/... Reference data (areas, about-us, protocols, app
 * version, the business registry for the licence lookup) comes from /stubserver/data.json.
 *
 * Wire format (api.md §1, §4, §5):
 * - URL = base + api path; double slashes are folded ("//my/reallogout"). Parameters arrive as
 *   query (GET), form, multipart or JSON body; names are the request classes' field names.
 * - Reply envelope {"success","errorCode","msg","body"} (errorCode "0" ok, "-1" refused, "401" not
 *   logged in); raw replies where the app reads raw JSON ({@link Reply#raw}).
 * - One AES key per server run (GetKeyApi): AES/ECB/PKCS5Padding, key bytes = key UTF-8, Base64
 *   text. Encrypted parameters are decrypted with it (a value that does not decrypt is taken as
 *   plain text); encrypted reply fields are encrypted with it.
 * - Encrypted file uploads (§5.4): "e1, e2, ..., en]" -> each piece decrypted -> joined -> Base64
 *   decoded ({@link #decodeFileBody}).
 * - Session: login replies carry JSESSIONID and jeeplussessionid; the Cookie
 *   "jeeplus.session.id=A;JSESSIONID=B" finds the session by either value.
 *
 * Start: {@code new StubServer().start(port)} (0 = a free port), {@link #stop()}; or
 * {@code java stubserver.StubServer [port]} (default 18080, the port of server_url).
 *
 * Public test hooks:
 * - {@link #smsCode(String)} (static, last started server) / {@link #lastSmsCode(String)}: the last
 *   SMS code issued for a phone (there is no SMS service: codes are kept here and logged).
 * - {@link #key()}: this run's AES key; {@link #encrypt}/{@link #decrypt} with it.
 * - {@link #store()}: the in-memory state (users, sessions, companies, seals, messages, feedback).
 * - {@link #setAppVersion(int, String, String)}: the version UpdateAppApi reports.
 * - {@link #fileOf(String)} / {@link #saveFile(byte[], String)}: stored files by URL or path.
 * - {@link #baseUrl()}: this run's address.
 *
 * Adding routes: a route group implements {@link RouteGroup} and registers its paths with
 * {@link #route(String, Route)}; add it to {@link #groups()}. Routes read parameters through
 * {@link Req}, throw {@link Fail} to refuse, and return a {@link Reply}. Handlers run one at a
 * time (under the Store's lock). Other groups make messages with
 * {@link Store#addMessage}, and may add lines to the performance report with
 * {@link #addReportSection}.
 */
public class StubServer {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    public static final int DEFAULT_PORT = 18080;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** 一次处理一个请求 */
    public interface Route {
        Reply handle(Req req) throws Exception;
    }

    /** 一组接口 */
    public interface RouteGroup {
        void register(StubServer server);
    }

    /** 履约报告的一段：往 lines 里加文字 */
    public interface ReportSection {
        void write(Store store, Store.User user, String type, List<String> lines);
    }

    private static volatile StubServer current;

    private final String key;
    private final Store store;
    private final Path fileDir;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final List<ReportSection> reportSections = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private int port;

    public StubServer() {
        key = randomKey();
        store = new Store(loadJson("data.json"));
        try {
            fileDir = Files.createTempDirectory("stubserver-files");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        prefixRoutes.put("files/", this::serveFile);
        for (RouteGroup group : groups()) {
            group.register(this);
        }
    }

    /** The route groups; parts 2 and 3 add theirs here. */
    protected List<RouteGroup> groups() {
        return Arrays.asList(new AccountRoutes(), new RealNameRoutes(), new CompanyRoutes(),
                new SealRoutes(), new MessageRoutes(), new MiscRoutes(),
                new ContractRoutes(), new TemplateRoutes(), new SignRoutes(),
                new MoneyRoutes(), new PromiseRoutes(), new CreditRoutes());
    }

    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer();
        server.start(p);
        System.out.println("[stub] backend stand-in on " + server.baseUrl() + " (key " + server.key() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts on the port (0 = a free one) of this machine's loopback address; returns the port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        // the dispatcher thread takes the daemon flag of the thread that starts it: a forgotten
        // stop() then keeps no JVM alive
        Thread starter = new Thread(http::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.port = http.getAddress().getPort();
        current = this;
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
        if (current == this) {
            current = null;
        }
        try (Stream<Path> walk = Files.walk(fileDir)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public Store store() {
        return store;
    }

    // ---------------------------------------------------------------- routes

    /** Registers a route by path (no leading slash, e.g. "office/myenterprise"); any method. */
    public void route(String path, Route route) {
        routes.put(normalise(path), route);
    }

    /** Registers a route for every path under a prefix (e.g. "report/"). */
    public void routePrefix(String prefix, Route route) {
        prefixRoutes.put(normalise(prefix) + "/", route);
    }

    public void addReportSection(ReportSection section) {
        reportSections.add(section);
    }

    public List<ReportSection> reportSections() {
        return reportSections;
    }

    static String normalise(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            // "//my/reallogout" is read as authority "my" + path "/reallogout"
            raw = "/" + uri.getRawAuthority() + raw;
        }
        String path = normalise(raw);
        Reply reply;
        try {
            Req req = new Req(this, ex, path);
            synchronized (store) {
                Route route = routes.get(path);
                if (route == null) {
                    for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                        if (path.startsWith(e.getKey())) {
                            route = e.getValue();
                            break;
                        }
                    }
                }
                if (route == null) {
                    reply = Reply.status(404, Reply.envelope(false, "404", "接口不存在：" + path, null));
                } else {
                    try {
                        reply = route.handle(req);
                    } catch (Fail f) {
                        reply = Reply.fail(f.code, f.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, Reply.envelope(false, "500", "服务器错误：" + e, null));
        }
        System.out.println("[stub] " + ex.getRequestMethod() + " /" + path + " -> " + reply.summary());
        byte[] bytes = reply.bytes;
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- crypto

    public String key() {
        return key;
    }

    public String encrypt(String plain) {
        return aesEncrypt(plain, key);
    }

    public String decrypt(String cipherText) throws GeneralSecurityException {
        return aesDecrypt(cipherText, key);
    }

    /** Decrypts, or gives the value back as it is when it is not this run's ciphertext (api.md §9.6). */
    public String decryptLenient(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            return decrypt(value);
        } catch (Exception e) {
            return value;
        }
    }

    /** AES/ECB/PKCS5Padding, key = key.getBytes(UTF-8), standard Base64 with padding. */
    public static String aesEncrypt(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = c.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String aesDecrypt(String cipherText, String key) throws GeneralSecurityException {
        byte[] data;
        try {
            data = base64Lenient(cipherText);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        if (data.length == 0 || data.length % 16 != 0) {
            throw new GeneralSecurityException("not a cipher text");
        }
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(data), StandardCharsets.UTF_8);
    }

    /** Standard or URL-safe alphabet, padding optional, white space ignored ('+' read as ' ' fixed). */
    static byte[] base64Lenient(String s) {
        String t = s.trim().replace(' ', '+').replace('-', '+').replace('_', '/').replaceAll("[\\r\\n\\t]", "");
        while (t.length() % 4 != 0) {
            t += "=";
        }
        return Base64.getDecoder().decode(t);
    }

    /**
     * Inverse of AESUtils.getFileBody + the app's upload ("e1, e2, ..., en]"): pieces decrypted,
     * joined, Base64-decoded. An upload that is not in that form (a plain file) is given back as is.
     */
    public byte[] decodeFileBody(byte[] uploaded) {
        if (uploaded == null) {
            return null;
        }
        try {
            String text = new String(uploaded, StandardCharsets.UTF_8).trim();
            if (text.startsWith("[")) {
                text = text.substring(1);
            }
            while (text.endsWith("]")) {
                text = text.substring(0, text.length() - 1).trim();
            }
            if (text.isEmpty()) {
                return uploaded;
            }
            StringBuilder sb = new StringBuilder();
            for (String piece : text.split(",")) {
                sb.append(decrypt(piece.trim()));
            }
            return Base64.getMimeDecoder().decode(sb.toString());
        } catch (Exception e) {
            return uploaded;
        }
    }

    private static String randomKey() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(r.nextInt(chars.length())));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- files

    /** Keeps the bytes in the temp folder; returns the server-relative path "files/<name>.<ext>". */
    public String saveFile(byte[] data, String ext) {
        String e = ext == null || ext.isEmpty() ? "bin" : ext.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        String name = UUID.randomUUID().toString().replace("-", "") + "." + e;
        try {
            Files.write(fileDir.resolve(name), data);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return "files/" + name;
    }

    /** The stored file for an absolute URL or a server-relative path ("files/..."), or null. */
    public File fileOf(String urlOrPath) {
        if (urlOrPath == null) {
            return null;
        }
        String p = urlOrPath.replace('\\', '/');
        int files = p.indexOf("files/");
        if (files < 0) {
            return null;
        }
        String name = p.substring(files + "files/".length());
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            return null;
        }
        File f = fileDir.resolve(name).toFile();
        return f.isFile() ? f : null;
    }

    public byte[] readFile(String urlOrPath) throws IOException {
        File f = fileOf(urlOrPath);
        return f == null ? null : Files.readAllBytes(f.toPath());
    }

    private Reply serveFile(Req req) throws IOException {
        File f = fileOf(req.path);
        if (f == null) {
            return Reply.status(404, Reply.envelope(false, "404", "文件不存在", null));
        }
        return Reply.bytes(contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (n.endsWith(".doc")) return "application/msword";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- test hooks

    /** The last SMS code the last started server issued for the phone (null if none). */
    public static String smsCode(String phone) {
        StubServer s = current;
        return s == null ? null : s.lastSmsCode(phone);
    }

    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    public void setAppVersion(int versionCode, String versionName, String content) {
        synchronized (store) {
            JsonObject v = store.data.getAsJsonObject("version");
            v.addProperty("versionCode", versionCode);
            v.addProperty("versionName", versionName);
            v.addProperty("content", content);
        }
    }

    // ---------------------------------------------------------------- helpers for route groups

    /** An ordered map for reply bodies: map("a", 1, "b", "x"). Null values are left out of the JSON. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** One page (pageNo from 1; defaults 1 and 10) of a list. */
    public static <T> List<T> page(List<T> all, String pageNo, String pageSize) {
        int no = parseInt(pageNo, 1);
        int size = parseInt(pageSize, 10);
        if (no < 1) no = 1;
        if (size < 1) size = 10;
        int from = (no - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in ms. */
    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** A JSON data file of this folder, e.g. "data.json" (also contracts.json, promises.json). */
    static JsonObject loadJson(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) {
                throw new IllegalStateException("/stubserver/" + name + " not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
