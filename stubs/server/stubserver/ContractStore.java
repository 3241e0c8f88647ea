// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Contract state of the backend stand-in (see StubServer), kept beside Store: contracts with their
 * parties, PDF versions, timeline and per-user deletion; the contract templates of
 * /stubserver/contracts.json; the signing fee; the CA and the signing sessions of the cloud-seal
 * service (SignRoutes). One per server: {@link #of(StubServer)}.
 *
 * State machine (flag): ToBeSigned (发起) -> waitaffirm (all who must sign have signed) ->
 * ServiceIng (all parties confirmed, 无异议) -> completed (the validity date has passed; at once
 * when there is none). ToBeSigned -> withdraw (initiator, with a reason) | expired (the signing
 * deadline's day has passed). waitaffirm -> dispute (objection with evidence, solve "0") ->
 * ServiceIng (沟通解决) | completed (诉讼结果上传), solve "1". Dates are checked lazily.
 *
 * Roles: the initiator is the session user (whetherSign "1" = he signs too); signers are matched
 * to accounts by phone (the client finds "me" by phnoe). Each signing party pays the fee
 * (contracts.json "signFee"; with 0 nothing is due and isPay reads "1", while a balance payment
 * for it is still answered as paid by the payment side).
 *
 * Test hooks / other groups (under the Store's lock, or use them from a handler):
 * {@link #contract(String)}, {@link #contracts()},
 * {@link #feeFor(String, Store.User)}, {@link #markPaid(String, Store.User)} (the payment side
 * calls these for creditOrContract "contract"), {@link #currentPdf(String)},
 * {@link #qrPayload(String)} (the PC site's contract QR text for ZXingViewActivity),
 * {@link #creditSign} (the promise side's handler of credit/creditPdfInsertionImg1).
 */
public final class ContractStore {

    public static final String TO_BE_SIGNED = "ToBeSigned";
    public static final String WITHDRAW = "withdraw";
    public static final String WAIT_AFFIRM = "waitaffirm";
    public static final String SERVICE_ING = "ServiceIng";
    public static final String COMPLETED = "completed";
    public static final String DISPUTE = "dispute";
    public static final String EXPIRED = "expired";
    public static final String OTHER = "othercontract";

    /** A party: the initiator or a signer. */
    public static final class Party {
        public String name = "";
        public String phone = "";
        public String officename = "";
        public String officecode = "";
        /** the initiator's account; signers are found by phone */
        public String userId;
        public boolean mustSign = true;
        public boolean signed;
        public long signTime;
        public boolean paid;
        public boolean affirmed;
        public boolean solved;
        /** objection text */
        public String controversy = "";
        /** server-relative paths of the evidence pictures */
        public final List<String> evidence = new ArrayList<>();

        /** signer's own flag */
        String flag() {
            if (!controversy.isEmpty()) return DISPUTE;
            if (affirmed) return "affirm";
            if (signed) return "signed";
            return TO_BE_SIGNED;
        }
    }

    public static final class Event {
        public final long time;
        public final String state;

        Event(long time, String state) {
            this.time = time;
            this.state = state;
        }
    }

    public static final class Contract {
        public String id;
        public String title;
        public String fileName;
        /** GeneralContract, borrowmoney, debt, othercontract */
        public String contractType;
        public String flag = TO_BE_SIGNED;
        /** the uploaded file as sent (PDF, DOC or DOCX) */
        public String originalPath;
        /** PDF versions, server-relative; the last one is the contract's body */
        public final List<String> versions = new ArrayList<>();
        public float width = Pdf.A4_W;
        public float height = Pdf.A4_H;
        /** signing deadline / validity, epoch ms (0 = none) */
        public long deadline;
        public long validity;
        public long createTime = Store.now();
        /** when the last party signed */
        public long signTime;
        public String fee = "0.00";
        public Party initiator;
        /** the initiator's company (Store.Company id) or null */
        public String initiatorOfficeId;
        public final List<Party> signers = new ArrayList<>();
        /** "" no dispute, "0" unresolved, "1" resolved */
        public String solve = "";
        public String withdrawReason = "";
        public String resolution = "";
        public final List<String> resolutionEvidence = new ArrayList<>();
        /** users who deleted it from their lists */
        public final Set<String> hiddenFor = new HashSet<>();
        public final List<Event> events = new ArrayList<>();

        public String body() {
            return versions.isEmpty() ? "" : versions.get(versions.size() - 1);
        }

        public List<Party> parties() {
            List<Party> all = new ArrayList<>();
            all.add(initiator);
            all.addAll(signers);
            return all;
        }

        public boolean allSigned() {
            for (Party p : parties()) {
                if (p.mustSign && !p.signed) return false;
            }
            return true;
        }

        public boolean allAffirmed() {
            for (Party p : parties()) {
                if (!p.affirmed) return false;
            }
            return true;
        }
    }

    public static final class Template {
        public String id;
        public String title;
        public final List<String> paragraphs = new ArrayList<>();
        /** served at templates/<id>.pdf */
        public byte[] pdf;
    }

    /** A certificate application (NewCertApi) and the certificate issued for it (DownloadCertApi). */
    static final class CertApply {
        String uuid;
        String userId;
        String contractId;
        String cn;
        String o;
        long start;
        long end;
        /** hex serial of the issued signing certificate */
        String serial;
    }

    /** One cloud-seal signing: the prepared (stamped) document, its digests and signature values. */
    static final class SignSession {
        String fileId;
        String contractId;
        String userId;
        String certSerial;
        String certSubject;
        String sourceHash;
        byte[] prepared;
        final List<Pdf.Stamp> stamps = new ArrayList<>();
        /** signUniqueId -> digest */
        final Map<String, byte[]> digests = new LinkedHashMap<>();
        final Map<String, String> signatures = new LinkedHashMap<>();
        String certBase64;
        byte[] signDoc;
        boolean used;
    }

    private static final Map<StubServer, ContractStore> ALL = new WeakHashMap<>();

    final StubServer server;
    final Store store;
    final JsonObject data;
    public final Map<String, Contract> contracts = new LinkedHashMap<>();
    public final List<Template> templates = new ArrayList<>();
    private String signFee;
    final CertAuthority ca = new CertAuthority();
    final Map<String, CertApply> certApplies = new LinkedHashMap<>();
    final Map<String, CertApply> certsBySerial = new LinkedHashMap<>();
    final Map<String, SignSession> sessionsBySignId = new LinkedHashMap<>();
    final Map<String, SignSession> sessionsBySignDoc = new LinkedHashMap<>();
    /**
     * credit/creditPdfInsertionImg1 serves "othercontract" here (SignRoutes); any other filetype
     * (promises, "credit") goes to this route when the promise side sets it.
     */
    public StubServer.Route creditSign;

    private ContractStore(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.data = StubServer.loadJson("contracts.json");
        this.signFee = money(data.has("signFee") ? data.get("signFee").getAsString() : "0");
        JsonArray list = data.has("templates") ? data.getAsJsonArray("templates") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Template t = new Template();
            t.id = o.get("id").getAsString();
            t.title = o.get("title").getAsString();
            for (JsonElement p : o.getAsJsonArray("paragraphs")) {
                t.paragraphs.add(p.getAsString());
            }
            templates.add(t);
        }
    }

    /** The contract state of this server (made on first use). */
    public static ContractStore of(StubServer server) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(server, ContractStore::new);
        }
    }

    // ---------------------------------------------------------------- hooks

    public Contract contract(String id) {
        synchronized (store) {
            return id == null ? null : contracts.get(id);
        }
    }

    public List<Contract> contracts() {
        synchronized (store) {
            return new ArrayList<>(contracts.values());
        }
    }

    public String signFee() {
        return signFee;
    }

    /** The fee the user pays for signing this contract, or null when he has nothing to sign in it. */
    public String feeFor(String contractId, Store.User u) {
        synchronized (store) {
            Contract c = contracts.get(contractId);
            Party p = c == null || u == null ? null : partyOf(c, u);
            return p == null || !p.mustSign ? null : c.fee;
        }
    }

    public boolean isPaid(String contractId, Store.User u) {
        synchronized (store) {
            Contract c = contracts.get(contractId);
            Party p = c == null || u == null ? null : partyOf(c, u);
            return p != null && p.paid;
        }
    }

    /** Marks the user's signing fee paid; false when he has nothing to pay in this contract. */
    public boolean markPaid(String contractId, Store.User u) {
        synchronized (store) {
            Contract c = contracts.get(contractId);
            Party p = c == null || u == null ? null : partyOf(c, u);
            if (p == null || !p.mustSign) {
                return false;
            }
            if (!p.paid) {
                p.paid = true;
                if (!free(c.fee)) {
                    event(c, p.name + " 支付签署费用 ￥" + c.fee);
                }
            }
            return true;
        }
    }

    /** The current PDF of the contract, or null. */
    public byte[] currentPdf(String contractId) throws IOException {
        Contract c = contract(contractId);
        return c == null ? null : server.readFile(c.body());
    }

    /** The QR text the PC site shows for a contract: {"type":"contract","id":..,"phone":<initiator>}. */
    public String qrPayload(String contractId) {
        Contract c = contract(contractId);
        if (c == null) {
            return null;
        }
        return StubServer.GSON.toJson(StubServer.map("type", "contract", "id", c.id, "phone", c.initiator.phone));
    }

    // ---------------------------------------------------------------- roles

    public boolean isInitiator(Contract c, Store.User u) {
        return u != null && u.id.equals(c.initiator.userId);
    }

    public Party signerOf(Contract c, Store.User u) {
        if (u == null || u.mobile == null) {
            return null;
        }
        for (Party p : c.signers) {
            if (u.mobile.equals(p.phone)) {
                return p;
            }
        }
        return null;
    }

    /** The party's fee is settled: paid, or nothing to pay (no fee, or he does not sign). */
    public static boolean settled(Contract c, Party p) {
        return p.paid || !p.mustSign || free(c.fee);
    }

    public Party partyOf(Contract c, Store.User u) {
        return isInitiator(c, u) ? c.initiator : signerOf(c, u);
    }

    /** The party's account (the initiator's by id, a signer's by phone), or null. */
    public Store.User userOf(Party p) {
        return p.userId != null ? store.user(p.userId) : store.userByMobile(p.phone);
    }

    /** A contract the user takes part in (not deleted by him), after its dates are checked. */
    public Contract mine(String id, Store.User u) {
        Contract c = id == null ? null : contracts.get(id.trim());
        if (c == null || partyOf(c, u) == null) {
            throw new Fail("合同不存在");
        }
        refresh(c);
        return c;
    }

    // ---------------------------------------------------------------- state

    static boolean dayPassed(long day, long now) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate d = Instant.ofEpochMilli(day).atZone(zone).toLocalDate();
        return Instant.ofEpochMilli(now).atZone(zone).toLocalDate().isAfter(d);
    }

    /** Moves the flag on when a date has passed. */
    public void refresh(Contract c) {
        long now = Store.now();
        if (TO_BE_SIGNED.equals(c.flag) && c.deadline > 0 && dayPassed(c.deadline, now)) {
            c.flag = EXPIRED;
            event(c, "签署截止日期已过，合同已过期");
            notifyAll(c, null, "contract", "合同已过期", "《" + c.title + "》未在签署截止日期前完成签署，已过期");
        }
        if (SERVICE_ING.equals(c.flag) && c.validity > 0 && dayPassed(c.validity, now)) {
            c.flag = COMPLETED;
            event(c, "合同有效期届满，履约完成");
            notifyAll(c, null, "over", "合同已完成", "《" + c.title + "》有效期届满，履约完成");
        }
    }

    void event(Contract c, String state) {
        c.events.add(new Event(Store.now(), state));
    }

    /** Messages to every party with an account except the one who acted. */
    void notifyAll(Contract c, Store.User except, String tab, String big, String small) {
        Set<String> done = new HashSet<>();
        for (Party p : c.parties()) {
            Store.User u = userOf(p);
            if (u != null && (except == null || !u.id.equals(except.id)) && done.add(u.id)) {
                store.addMessage(u.id, tab, big, small, "contract", c.id, c.body());
            }
        }
    }

    /** After a party signed: all signed -> waitaffirm. */
    void signed(Contract c, Party p, Store.User u, String version) {
        p.signed = true;
        p.signTime = Store.now();
        c.versions.add(version);
        event(c, p.name + " 已签署");
        if (c.allSigned()) {
            c.flag = WAIT_AFFIRM;
            c.signTime = p.signTime;
            event(c, "各方签署完成，待确认");
            notifyAll(c, null, "over", "合同签署完成", "《" + c.title + "》各方已签署完成，请确认合同内容");
        } else {
            notifyAll(c, u, "contract", "合同签署", p.name + " 已签署《" + c.title + "》");
        }
    }

    // ---------------------------------------------------------------- lists

    /** Whether the user acts for a company in the contract. */
    boolean asOffice(Contract c, Store.User u) {
        Party p = partyOf(c, u);
        return p != null && !p.officecode.isEmpty();
    }

    boolean inScope(Contract c, Store.User u, String scope) {
        if ("user".equals(scope)) return !asOffice(c, u);
        if ("office".equals(scope)) return asOffice(c, u);
        return true;
    }

    /** isponsor, ireception, waitmesign, waithesign, overcontract, objection ("" / all = any). */
    boolean inCategory(Contract c, Store.User u, String category) {
        Party p = partyOf(c, u);
        if (p == null) {
            return false;
        }
        boolean waitMe = TO_BE_SIGNED.equals(c.flag) && p.mustSign && !p.signed;
        switch (category) {
            case "isponsor":
                return isInitiator(c, u);
            case "ireception":
                return !isInitiator(c, u);
            case "waitmesign":
                return waitMe;
            case "waithesign":
                return TO_BE_SIGNED.equals(c.flag) && !waitMe;
            case "overcontract":
                return WAIT_AFFIRM.equals(c.flag) || SERVICE_ING.equals(c.flag) || COMPLETED.equals(c.flag);
            case "objection":
                return DISPUTE.equals(c.flag);
            default:
                return true;
        }
    }

    private static final Map<String, String> STATE_LABELS = new LinkedHashMap<>();

    static {
        STATE_LABELS.put("待签署", TO_BE_SIGNED);
        STATE_LABELS.put("已撤回", WITHDRAW);
        STATE_LABELS.put("履约中", SERVICE_ING);
        STATE_LABELS.put("待确认", WAIT_AFFIRM);
        STATE_LABELS.put("已完成", COMPLETED);
        STATE_LABELS.put("有异议", DISPUTE);
        STATE_LABELS.put("已过期", EXPIRED);
        STATE_LABELS.put("审核中", "auditing");
        STATE_LABELS.put("全部", "all");
    }

    /** A state filter: "all"/"" or a flag (the Chinese label of a flag is taken too). */
    static boolean inState(Contract c, String state) {
        String s = STATE_LABELS.getOrDefault(state, state);
        return s.isEmpty() || "all".equalsIgnoreCase(s) || s.equalsIgnoreCase(c.flag);
    }

    /** Keyword in the title, the file name or a party's name, phone or company. */
    static boolean matches(Contract c, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        if (c.title.toLowerCase(Locale.ROOT).contains(k) || c.fileName.toLowerCase(Locale.ROOT).contains(k)) {
            return true;
        }
        for (Party p : c.parties()) {
            if (p.name.contains(keyword) || p.phone.contains(keyword) || p.officename.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** The user's contracts (not deleted by him), newest first, dates checked. */
    List<Contract> visible(Store.User u) {
        List<Contract> list = new ArrayList<>();
        for (Contract c : contracts.values()) {
            if (partyOf(c, u) != null && !c.hiddenFor.contains(u.id)) {
                refresh(c);
                list.add(c);
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---------------------------------------------------------------- JSON

    static String num(float f) {
        return f == Math.rint(f) ? String.valueOf((long) f) : String.valueOf(f);
    }

    static String money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            throw new IllegalArgumentException("not an amount: " + s);
        }
    }

    static boolean free(String fee) {
        return new BigDecimal(fee).signum() == 0;
    }

    /** ContractInfoDataBean */
    Map<String, Object> info(Req req, Contract c) {
        Store.User creator = userOf(c.initiator);
        Store.Company office = store.company(c.initiatorOfficeId);
        boolean seal = false;
        if (creator != null && office != null) {
            for (Store.Seal s : store.sealsOf(office.id)) {
                seal |= store.maySeal(creator, s);
            }
        }
        Map<String, Object> createBy = StubServer.map("id", c.initiator.userId, "name", c.initiator.name,
                "mobile", c.initiator.phone, "ishaveseal", seal ? "1" : "0",
                "admin", office != null && store.isLegal(office, creator), "roleNames", office != null ? office.name : "");
        List<Map<String, Object>> signers = new ArrayList<>();
        for (Party p : c.signers) {
            signers.add(StubServer.map("name", p.name, "phnoe", p.phone, "officename", p.officename,
                    "officecode", p.officecode, "whether", flag(p.signed), "affirm", flag(p.affirmed),
                    "solve", flag(p.solved), "isPay", flag(settled(c, p)), "flag", p.flag(), "controversy", p.controversy));
        }
        return StubServer.map("id", c.id, "title", c.title, "body", req.url(c.body()),
                "whetherSign", flag(c.initiator.mustSign), "whether", flag(c.initiator.signed),
                "affirm", flag(c.initiator.affirmed), "solve", c.solve, "isPay", flag(settled(c, c.initiator)),
                "moneynum", c.fee, "contractStartTime", String.valueOf(c.deadline),
                "contractEndTime", String.valueOf(c.validity), "contractSignTime", String.valueOf(c.signTime),
                "flag", c.flag, "contractType", c.contractType, "createDate", StubServer.time(c.createTime),
                "width", num(c.width), "height", num(c.height), "endDate", String.valueOf(c.validity),
                "createBy", createBy,
                "initiatorOffice", office == null ? null : StubServer.map("id", office.id, "name", office.name,
                        "master", office.creditCode),
                "contractOfficeUserList", signers);
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** ContractInfoBean: {"num": total, "List": [enc JSON, ...]} for one page. */
    Map<String, Object> page(Req req, List<Contract> all, String pageNo, String pageSize) {
        List<String> list = new ArrayList<>();
        for (Contract c : StubServer.page(all, pageNo, pageSize)) {
            list.add(req.encJson(info(req, c)));
        }
        return StubServer.map("num", all.size(), "List", list);
    }

    // ---------------------------------------------------------------- report

    /** Lines for the performance report: the user's (type user) or his company's (type office) contracts. */
    void report(Store s, Store.User u, String type, List<String> lines) {
        synchronized (store) {
            Store.Company office = "office".equals(type) ? store.currentCompany(u) : null;
            int total = 0;
            Map<String, Integer> byFlag = new LinkedHashMap<>();
            for (Contract c : contracts.values()) {
                refresh(c);
                boolean in = office != null
                        ? office.id.equals(c.initiatorOfficeId) || c.signers.stream().anyMatch(p -> p.officecode.equals(office.creditCode))
                        : partyOf(c, u) != null && !asOffice(c, u);
                if (in) {
                    total++;
                    byFlag.merge(c.flag, 1, Integer::sum);
                }
            }
            lines.add("电子合同：共 " + total + " 份；待签署 " + byFlag.getOrDefault(TO_BE_SIGNED, 0)
                    + " 份，履约中 " + byFlag.getOrDefault(SERVICE_ING, 0) + " 份，已完成 "
                    + byFlag.getOrDefault(COMPLETED, 0) + " 份，有异议 " + byFlag.getOrDefault(DISPUTE, 0)
                    + " 份，已过期 " + byFlag.getOrDefault(EXPIRED, 0) + " 份");
        }
    }
}
