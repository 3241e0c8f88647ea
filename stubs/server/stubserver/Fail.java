// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

/**
 * Thrown by a route to refuse a request: the reply becomes {"success":false,"errorCode":code,"msg":msg}
 * (the app shows msg). Part of the backend stand-in (see StubServer).
 */
public class Fail extends RuntimeException {

    public final String code;

    public Fail(String msg) {
        this("-1", msg);
    }

    public Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** Not logged in, or the session is gone (log out, log off). */
    public static Fail login() {
        return new Fail("401", "请先登录");
    }
}
