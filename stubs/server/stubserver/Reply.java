// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A reply of the backend stand-in (see StubServer): the envelope HttpData reads
 * ({"success","errorCode","msg","body"}), a raw JSON reply (api.md §4.4), or bytes (files, pages).
 */
public final class Reply {

    final int status;
    final String contentType;
    final byte[] bytes;
    final Map<String, String> headers = new LinkedHashMap<>();
    private final String summary;

    private Reply(int status, String contentType, byte[] bytes, String summary) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
        this.summary = summary;
    }

    static Map<String, Object> envelope(boolean success, String code, String msg, Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("errorCode", code);
        m.put("msg", msg);
        if (body != null) {
            m.put("body", body);
        }
        return m;
    }

    /** Success without a body (HttpData<Void>). */
    public static Reply ok() {
        return ok(null);
    }

    /** Success with a body (a bean-shaped map or object, serialised with Gson). */
    public static Reply ok(Object body) {
        return okMsg("操作成功", body);
    }

    public static Reply okMsg(String msg, Object body) {
        return json(200, envelope(true, "0", msg, body), "ok " + msg);
    }

    public static Reply fail(String code, String msg) {
        return json(200, envelope(false, code, msg, null), "fail " + code + " " + msg);
    }

    /** A raw (non-envelope) JSON reply: a String is sent as it is, anything else through Gson. */
    public static Reply raw(Object json) {
        String text = json instanceof String ? (String) json : StubServer.GSON.toJson(json);
        return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8), "raw");
    }

    static Reply status(int status, Object json) {
        return json(status, json, "status " + status);
    }

    private static Reply json(int status, Object json, String summary) {
        byte[] b = StubServer.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        return new Reply(status, "application/json;charset=utf-8", b, summary);
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data, contentType + " " + data.length + " bytes");
    }

    public static Reply html(String html) {
        return bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    String summary() {
        return summary;
    }
}
