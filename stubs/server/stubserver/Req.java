// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the backend stand-in (see StubServer): its parameters from the query, a form,
 * multipart or JSON body (names = the request classes' field names), its uploads, and its session
 * (from the Cookie header).
 */
public final class Req {

    /** An uploaded file part. */
    public static final class Upload {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Upload(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    public final StubServer server;
    public final HttpExchange exchange;
    /** Normalised path, no leading slash: "my/reallogout". */
    public final String path;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<Upload>> uploads = new LinkedHashMap<>();
    private JsonElement json;

    Req(StubServer server, HttpExchange ex, String path) throws IOException {
        this.server = server;
        this.exchange = ex;
        this.path = path;
        // GET: EasyHttp adds the values as already-encoded query parameters, so '+' stays '+'
        parsePairs(ex.getRequestURI().getRawQuery(), false);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return;
        }
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundary(type));
        } else if (lower.contains("json")) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        add(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else {
            parsePairs(new String(body, StandardCharsets.UTF_8), true);
        }
    }

    // ---------------------------------------------------------------- parameters

    /** The parameter as sent (first value), or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The parameter decrypted with the run's key (taken as plain text if it does not decrypt), or null. */
    public String dec(String name) {
        return server.decryptLenient(param(name));
    }

    /** Decrypted and trimmed, "" when absent. */
    public String decOr(String name) {
        String v = dec(name);
        return v == null ? "" : v.trim();
    }

    /** Plain parameter trimmed, "" when absent. */
    public String plainOr(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    public Upload file(String name) {
        List<Upload> v = uploads.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public List<Upload> files(String name) {
        List<Upload> v = uploads.get(name);
        return v == null ? Collections.emptyList() : v;
    }

    /** An encrypted file upload (api.md §5.4) decoded to the original bytes; a plain upload as is; null if absent. */
    public byte[] encFile(String name) {
        Upload u = file(name);
        return u == null ? null : server.decodeFileBody(u.data);
    }

    /** The JSON body (JSON requests only), or null. */
    public JsonElement json() {
        return json;
    }

    public String header(String name) {
        List<String> v = exchange.getRequestHeaders().get(name);
        return v == null || v.isEmpty() ? null : String.join(";", v);
    }

    // ---------------------------------------------------------------- session

    public Store.Session session() {
        return server.store().sessionFromCookie(header("Cookie"));
    }

    /** The logged-in user; refuses the request (401) otherwise. */
    public Store.User user() {
        Store.User u = userOrNull();
        if (u == null) {
            throw Fail.login();
        }
        return u;
    }

    public Store.User userOrNull() {
        Store.Session s = session();
        if (s == null) {
            return null;
        }
        Store.User u = server.store().users.get(s.userId);
        return u == null || u.deleted ? null : u;
    }

    /** The clear `key` parameter (GetCode, Login, Register, BindPhone) must be this run's key when sent. */
    public void checkKey() {
        String k = param("key");
        if (k != null && !k.isEmpty() && !k.equals(server.key())) {
            throw new Fail("密钥已失效，请重新获取");
        }
    }

    // ---------------------------------------------------------------- replies

    /** Absolute URL for a server-relative path ("" stays ""; an absolute URL stays as it is). */
    public String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) {
            return rel == null ? "" : rel;
        }
        String host = header("Host");
        String base = host == null ? server.baseUrl() : "http://" + host + "/";
        return base + (rel.startsWith("/") ? rel.substring(1) : rel);
    }

    public String enc(String plain) {
        return server.encrypt(plain);
    }

    /** Gson JSON of the object, encrypted with the run's key. */
    public String encJson(Object o) {
        return server.encrypt(StubServer.GSON.toJson(o));
    }

    // ---------------------------------------------------------------- parsing

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parsePairs(String text, boolean form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        String t = form ? s : s.replace("+", "%2B");
        try {
            return URLDecoder.decode(t, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        for (String p : contentType.split(";")) {
            String t = p.trim();
            if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = t.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        throw new Fail("multipart boundary missing");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = Pdf.indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start < body.length && body[start] == '\r') start++;
            if (start < body.length && body[start] == '\n') start++;
            int next = Pdf.indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end - 1 >= start && body[end - 1] == '\n') end--;
            if (end - 1 >= start && body[end - 1] == '\r') end--;
            parsePart(body, start, end);
            pos = next;
        }
    }

    private void parsePart(byte[] body, int start, int end) {
        int headerEnd = Pdf.indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int skip = 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = Pdf.indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            skip = 2;
        }
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                name = attr(line, "name");
                fileName = attr(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        int from = Math.min(headerEnd + skip, end);
        byte[] data = new byte[end - from];
        System.arraycopy(body, from, data, 0, data.length);
        if (fileName != null) {
            String fn = decode(fileName, true);
            uploads.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(name, fn, data));
        } else {
            add(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String line, String attr) {
        for (String p : line.split(";")) {
            String t = p.trim();
            if (t.startsWith(attr + "=")) {
                String v = t.substring(attr.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }
}
