// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), account group (api.md §6 A): key, SMS codes, login by
 * password (user/login) and by code (user/register without password), register, WeChat login
 * and phone binding, user info, change phone, password reset and change, log off, log out, avatar.
 * There is no SMS service: codes are kept in the Store (StubServer.smsCode(phone)) and logged.
 */
public class AccountRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("cryptographic/cryptographicKey", req -> Reply.ok(StubServer.map("key", server.key())));
        server.route("user/operation/sendsms", this::sendSms);
        server.route("user/login", this::login);
        server.route("user/register", this::registerOrCodeLogin);
        server.route("api/ucenter/wx/callback", this::wechatLogin);
        server.route("api/ucenter/wx/bindPhone", this::bindPhone);
        server.route("homepageController/getuser", this::userInfo);
        server.route("my/alterphone", this::changePhone);
        server.route("my/reallogout", this::logOff);
        server.route("user/logout", this::logout);
        server.route("cryptographic/backandalter/password", this::resetPassword);
        server.route("cryptographic/alter/password", this::changePassword);
        server.route("homepageController/smsverification", this::verifyCode);
        server.route("my/creatmessage/creatuser", this::avatar);
    }

    static void checkPhone(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new Fail("手机号格式不正确");
        }
    }

    private void checkCode(String phone, String code) {
        if (code == null || code.isEmpty()) {
            throw new Fail("请输入验证码");
        }
        if (!store.useSmsCode(phone, code)) {
            throw new Fail("验证码错误或已失效");
        }
    }

    private static Map<String, Object> loginBody(Store.Session s, Store.User u) {
        return StubServer.map("JSESSIONID", s.jsessionId, "jeeplussessionid", s.jeeplusId, "mobile", u.mobile);
    }

    private Reply sendSms(Req req) {
        req.checkKey();
        String phone = req.decOr("phone");
        checkPhone(phone);
        String code = store.issueSmsCode(phone);
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
        return Reply.okMsg("验证码已发送", null);
    }

    private Reply login(Req req) {
        req.checkKey();
        String phone = req.decOr("username");
        String password = req.dec("password");
        checkPhone(phone);
        Store.User u = store.userByMobile(phone);
        if (u == null) {
            boolean closed = store.users.values().stream().anyMatch(x -> x.deleted && phone.equals(x.mobile));
            throw new Fail(closed ? "该账号已注销" : "该手机号未注册");
        }
        if (u.password == null) {
            throw new Fail("该账号未设置密码，请使用验证码登录");
        }
        if (!u.password.equals(password)) {
            throw new Fail("账号或密码错误");
        }
        return Reply.okMsg("登录成功", loginBody(store.newSession(u), u));
    }

    /** RegisterApi: with a password = registration (no body); without = SMS login (LoginBean). */
    private Reply registerOrCodeLogin(Req req) {
        req.checkKey();
        String phone = req.decOr("phone");
        String password = req.dec("password");
        checkPhone(phone);
        Store.User u = store.userByMobile(phone);
        if (password != null) {
            if (password.length() < 8) {
                throw new Fail("密码不能少于8位");
            }
            if (u != null && u.password != null) {
                throw new Fail("该手机号已注册");
            }
            checkCode(phone, req.decOr("code"));
            if (u == null) {
                u = store.newUser(phone);
            }
            u.password = password;
            return Reply.okMsg("注册成功", null);
        }
        checkCode(phone, req.decOr("code"));
        if (u == null) {
            u = store.newUser(phone);
        }
        return Reply.okMsg("登录成功", loginBody(store.newSession(u), u));
    }

    /** GET openid, accessToken: a bound openid logs in; an unknown one answers an empty mobile (bind first). */
    private Reply wechatLogin(Req req) {
        String openid = req.plainOr("openid");
        if (openid.isEmpty()) {
            throw new Fail("微信授权失败");
        }
        Store.User u = store.userByOpenid(openid);
        if (u == null || u.mobile == null || u.mobile.isEmpty()) {
            return Reply.ok(StubServer.map("JSESSIONID", "", "jeeplussessionid", "", "mobile", ""));
        }
        return Reply.okMsg("登录成功", loginBody(store.newSession(u), u));
    }

    private Reply bindPhone(Req req) {
        req.checkKey();
        String phone = req.decOr("phone");
        String openid = req.decOr("openid");
        checkPhone(phone);
        if (openid.isEmpty()) {
            throw new Fail("微信授权信息缺失，请重新授权");
        }
        Store.User u = store.userByMobile(phone);
        if (u != null && u.openid != null && !u.openid.equals(openid)) {
            throw new Fail("该手机号已绑定其他微信");
        }
        checkCode(phone, req.decOr("code"));
        Store.User old = store.userByOpenid(openid);
        if (old != null && old != u) {
            old.openid = null;
        }
        if (u == null) {
            u = store.newUser(phone);
        }
        u.openid = openid;
        return Reply.okMsg("绑定成功", loginBody(store.newSession(u), u));
    }

    /** UserInfoBean: user = enc JSON of UserBean (company absent when the user has none). */
    private Reply userInfo(Req req) {
        Store.User u = req.user();
        Store.Company c = store.currentCompany(u);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("id", u.id);
        bean.put("realname", u.real ? u.realName : "");
        bean.put("name", u.displayName());
        bean.put("idnum", u.real ? u.idnum : "");
        bean.put("mobile", u.mobile);
        bean.put("isrealname", u.real ? "1" : "0");
        bean.put("photo", req.url(u.photo));
        bean.put("legalFlag", store.isLegal(c, u) ? "1" : "0");
        if (c != null) {
            bean.put("company", StubServer.map("id", c.id, "name", c.name, "master", c.creditCode,
                    "legalPerson", c.legalName));
        }
        return Reply.ok(StubServer.map("user", req.encJson(bean)));
    }

    /** Step 1 oldphone + code (code sent to the old phone); step 2 newphone + code (sent to the new one). */
    private Reply changePhone(Req req) {
        Store.User u = req.user();
        Store.Session s = req.session();
        String code = req.decOr("code");
        String newPhone = req.dec("newphone");
        if (newPhone == null) {
            String old = req.decOr("oldphone");
            if (!old.equals(u.mobile)) {
                throw new Fail("原手机号不正确");
            }
            checkCode(old, code);
            s.oldPhoneVerified = true;
            return Reply.ok();
        }
        newPhone = newPhone.trim();
        if (!s.oldPhoneVerified) {
            throw new Fail("请先验证原手机号");
        }
        checkPhone(newPhone);
        if (newPhone.equals(u.mobile)) {
            throw new Fail("新手机号不能与原手机号相同");
        }
        if (store.userByMobile(newPhone) != null) {
            throw new Fail("该手机号已被注册");
        }
        checkCode(newPhone, code);
        u.mobile = newPhone;
        s.oldPhoneVerified = false;
        return Reply.okMsg("手机号更换成功", null);
    }

    /** 注销账号: code sent to the phone, name and ID number as verified (when verified). */
    private Reply logOff(Req req) {
        Store.User u = req.user();
        String phone = req.decOr("phone");
        String name = req.decOr("name");
        String idnumber = req.decOr("idnumber");
        if (!phone.equals(u.mobile)) {
            throw new Fail("手机号与当前账号不一致");
        }
        if (u.real && (!name.equals(u.realName) || !idnumber.equalsIgnoreCase(u.idnum))) {
            throw new Fail("姓名或身份证号与实名信息不一致");
        }
        for (Store.Company c : store.companies.values()) {
            if (store.isLegal(c, u)) {
                throw new Fail("您是企业「" + c.name + "」的法人，请先解绑企业后再注销");
            }
        }
        checkCode(phone, req.decOr("code"));
        for (Store.Company c : store.companies.values()) {
            store.removeMember(c, u.id);
        }
        u.deleted = true;
        store.dropSessions(u.id);
        return Reply.okMsg("账号已注销", null);
    }

    private Reply logout(Req req) {
        Store.Session s = req.session();
        if (s != null) {
            store.dropSession(s);
        }
        return Reply.okMsg("已退出登录", null);
    }

    /** 忘记密码: phone, smsCode (or smscode), newpassword. */
    private Reply resetPassword(Req req) {
        req.checkKey();
        String phone = req.decOr("phone");
        String code = req.param("smsCode") != null ? req.decOr("smsCode") : req.decOr("smscode");
        String password = req.decOr("newpassword");
        checkPhone(phone);
        Store.User u = store.userByMobile(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        if (password.length() < 8) {
            throw new Fail("密码不能少于8位");
        }
        checkCode(phone, code);
        u.password = password;
        return Reply.okMsg("密码重置成功", null);
    }

    private Reply changePassword(Req req) {
        Store.User u = req.user();
        String old = req.decOr("oldpassword");
        String password = req.decOr("newpassword");
        if (u.password != null && !u.password.equals(old)) {
            throw new Fail("原密码错误");
        }
        if (password.length() < 8) {
            throw new Fail("密码不能少于8位");
        }
        u.password = password;
        return Reply.okMsg("密码修改成功", null);
    }

    private Reply verifyCode(Req req) {
        String phone = req.decOr("phone");
        checkPhone(phone);
        checkCode(phone, req.decOr("code"));
        return Reply.ok();
    }

    /** 头像: a raw image part `file`; answers its URL. */
    private Reply avatar(Req req) {
        Store.User u = req.user();
        byte[] data = req.encFile("file");
        if (data == null || RealNameRoutes.readImage(data) == null) {
            throw new Fail("请选择图片");
        }
        u.photo = server.saveFile(data, RealNameRoutes.imageExt(data));
        return Reply.ok(StubServer.map("url", req.url(u.photo)));
    }
}
