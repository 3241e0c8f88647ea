// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory state of the backend stand-in (see StubServer), shared by all route groups: users,
 * sessions, SMS codes, companies with members and join requests, seals and their grants, messages,
 * feedback, and the reference data from data.json. Plain objects with public fields; handlers run
 * one at a time under this object's lock.
 */
public final class Store {

    public static final class User {
        public String id;
        public String mobile;
        public String password;
        public String openid;
        /** 实名信息 */
        public boolean real;
        public String realName = "";
        public String idnum = "";
        public String address = "";
        public String idStart = "";
        public String idEnd = "";
        /** server-relative paths of the real-name pictures and the avatar */
        public String idFrontImg = "";
        public String idBackImg = "";
        public String faceImg = "";
        public String photo = "";
        public String defaultCompanyId;
        public boolean deleted;
        public long createdAt = Store.now();

        /** 显示名：实名后为真实姓名，否则为手机号 */
        public String displayName() {
            return real && !realName.isEmpty() ? realName : mobile;
        }
    }

    public static final class Session {
        /** JSESSIONID and jeeplussessionid; the Cookie may carry either */
        public String jsessionId;
        public String jeeplusId;
        public String userId;
        /** 更换手机号：原手机号已验证 */
        public boolean oldPhoneVerified;
    }

    public static final class Company {
        public String id;
        public String name;
        public String creditCode;
        public String legalUserId;
        public String legalName;
        public String enttype = "";
        public String faceImg = "";
        public String businessImg = "";
        public long createdAt = Store.now();
        /** members in joining order, the legal person included */
        public final List<String> memberIds = new ArrayList<>();
        /** users waiting for approval */
        public final List<String> pendingIds = new ArrayList<>();
    }

    public static final class Seal {
        public String id;
        public String companyId;
        public String sealName;
        public String number = "";
        public String midText = "";
        /** server-relative path of the PNG */
        public String image;
        /** 0 审核中, 1 可用 */
        public int isOnOff;
        public long createdAt = Store.now();
    }

    public static final class SealGrant {
        public String sealId;
        public String userId;
        public boolean longTerm;
        /** epoch ms as picked on the phone (any time of the day) */
        public long start;
        public long end;
    }

    public static final class Message {
        public String id;
        public String userId;
        /** MessageApi tab: contract (文件), over (已完成), xitong (系统) */
        public String tab;
        public String bigTitle;
        public String smallTitle;
        /** contractOrCredit: contract, contractdelete, sealimpower, membervariation, officemessvariation, Requesttojoin, pay, credit */
        public String routing;
        /** the "contract" field: target id (contract id, company id, ...) */
        public String target = "";
        public String fileSrc = "";
        public long time = Store.now();
        public String state = "0";
    }

    public static final class Feedback {
        public String userId;
        public String text;
        public final List<String> pictures = new ArrayList<>();
        public long time = Store.now();
    }

    /** data.json */
    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** by JSESSIONID and by jeeplussessionid */
    public final Map<String, Session> sessions = new HashMap<>();
    /** phone -> last code issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Company> companies = new LinkedHashMap<>();
    public final Map<String, Seal> seals = new LinkedHashMap<>();
    public final List<SealGrant> grants = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedbacks = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();

    Store(JsonObject data) {
        this.data = data;
    }

    /** Wall-clock time (not System.currentTimeMillis, which Robolectric may replace in loaded classes). */
    public static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---------------------------------------------------------------- users, sessions, codes

    public User user(String id) {
        User u = id == null ? null : users.get(id);
        return u == null || u.deleted ? null : u;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.deleted && u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User userByOpenid(String openid) {
        for (User u : users.values()) {
            if (!u.deleted && openid != null && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    public User newUser(String mobile) {
        User u = new User();
        u.id = newId();
        u.mobile = mobile;
        users.put(u.id, u);
        return u;
    }

    public Session newSession(User u) {
        Session s = new Session();
        s.jsessionId = newId();
        s.jeeplusId = newId();
        s.userId = u.id;
        sessions.put(s.jsessionId, s);
        sessions.put(s.jeeplusId, s);
        return s;
    }

    /** Cookie "jeeplus.session.id=A;JSESSIONID=B": either value finds the session. */
    public Session sessionFromCookie(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split("[;,]")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String name = part.substring(0, eq).trim();
            if (name.equals("jeeplus.session.id") || name.equals("JSESSIONID")) {
                Session s = sessions.get(part.substring(eq + 1).trim());
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    public void dropSession(Session s) {
        sessions.values().removeIf(x -> x == s);
    }

    public void dropSessions(String userId) {
        sessions.values().removeIf(x -> x.userId.equals(userId));
    }

    /** A new 6-digit code for the phone; it replaces the one before. */
    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks and uses up the code sent to the phone. */
    public boolean useSmsCode(String phone, String code) {
        String c = phone == null ? null : smsCodes.get(phone);
        if (c == null || code == null || !c.equals(code.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---------------------------------------------------------------- companies

    public Company company(String id) {
        return id == null ? null : companies.get(id);
    }

    public List<Company> companiesOf(User u) {
        List<Company> list = new ArrayList<>();
        for (Company c : companies.values()) {
            if (c.memberIds.contains(u.id)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The user's current (default) company: the chosen one, else the first one joined; null if none. */
    public Company currentCompany(User u) {
        Company c = company(u.defaultCompanyId);
        if (c != null && c.memberIds.contains(u.id)) {
            return c;
        }
        List<Company> all = companiesOf(u);
        u.defaultCompanyId = all.isEmpty() ? null : all.get(0).id;
        return all.isEmpty() ? null : all.get(0);
    }

    public boolean isLegal(Company c, User u) {
        return c != null && u != null && u.id.equals(c.legalUserId);
    }

    /** Takes the user out of the company: membership, default company, seal grants. */
    public void removeMember(Company c, String userId) {
        c.memberIds.remove(userId);
        c.pendingIds.remove(userId);
        grants.removeIf(g -> g.userId.equals(userId) && c.id.equals(sealCompany(g.sealId)));
        User u = users.get(userId);
        if (u != null && c.id.equals(u.defaultCompanyId)) {
            u.defaultCompanyId = null;
        }
    }

    public void deleteCompany(Company c) {
        for (String uid : new ArrayList<>(c.memberIds)) {
            removeMember(c, uid);
        }
        for (Seal s : sealsOf(c.id)) {
            deleteSeal(s);
        }
        companies.remove(c.id);
    }

    // ---------------------------------------------------------------- seals

    public List<Seal> sealsOf(String companyId) {
        List<Seal> list = new ArrayList<>();
        for (Seal s : seals.values()) {
            if (s.companyId.equals(companyId)) {
                list.add(s);
            }
        }
        return list;
    }

    private String sealCompany(String sealId) {
        Seal s = seals.get(sealId);
        return s == null ? null : s.companyId;
    }

    public void deleteSeal(Seal s) {
        seals.remove(s.id);
        grants.removeIf(g -> g.sealId.equals(s.id));
    }

    public SealGrant grant(String sealId, String userId) {
        for (SealGrant g : grants) {
            if (g.sealId.equals(sealId) && g.userId.equals(userId)) {
                return g;
            }
        }
        return null;
    }

    /** Whether the user may use the seal now: the legal person always, a member with a grant in force. */
    public boolean maySeal(User u, Seal s) {
        Company c = company(s.companyId);
        if (c == null || !c.memberIds.contains(u.id)) {
            return false;
        }
        if (isLegal(c, u)) {
            return true;
        }
        SealGrant g = grant(s.id, u.id);
        return g != null && grantInForce(g, Store.now());
    }

    /** A dated grant holds from the start day's beginning to the end day's end (days in local time). */
    public static boolean grantInForce(SealGrant g, long now) {
        if (g.longTerm) {
            return true;
        }
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        java.time.LocalDate from = java.time.Instant.ofEpochMilli(g.start).atZone(zone).toLocalDate();
        java.time.LocalDate to = java.time.Instant.ofEpochMilli(g.end).atZone(zone).toLocalDate();
        return !today.isBefore(from) && !today.isAfter(to);
    }

    // ---------------------------------------------------------------- messages

    /**
     * Adds a message for a user (for every route group: contract sent, signed, paid, ...).
     * tab: "contract" (文件消息), "over" (已完成) or "xitong" (系统消息); routing = contractOrCredit (see
     * Message); target = the "contract" field (the id the app opens). Returns it, e.g. to set its id.
     */
    public Message addMessage(String userId, String tab, String bigTitle, String smallTitle,
                              String routing, String target, String fileSrc) {
        Message m = new Message();
        m.id = newId();
        m.userId = userId;
        m.tab = tab;
        m.bigTitle = bigTitle;
        m.smallTitle = smallTitle;
        m.routing = routing;
        m.target = target == null ? "" : target;
        m.fileSrc = fileSrc == null ? "" : fileSrc;
        messages.add(m);
        return m;
    }
}
