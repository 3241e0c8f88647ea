// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Credit promise state of the backend stand-in (see StubServer, PromiseRoutes): the departments
 * and promise templates of /stubserver/promises.json, and the promises made from them. One per
 * Store ({@link #of(StubServer)}); used under the Store's lock.
 *
 * A promise: made by credit/writeTemplate (unsigned, with the template's fee; a template whose
 * title has no "个人" is made for the user's current company), paid through api/v2/pay/payment
 * (creditOrContract "credit", MoneyStore fee source "credit"), signed through
 * credit/creditPdfInsertionImg1 with filetype "credit" ({@link #sign(Store.User, String, String)}).
 * Its 到期日期 is the template's xinyongqian field; left empty, it runs one year from its making.
 *
 * Rules (no request makes these):
 * - Breach: a signed promise not marked fulfilled whose 到期日期 has passed (its day is before
 *   today) is in breach: creditFlag "default", xfType 1 (违约), flag "1", yjh = the reason. The
 *   rule is applied whenever promises are read ({@link #refresh}).
 * - Repair: a/creditbreach/creditbreach/save on a breach (xfType 1, or 4 after a rejection) records
 *   the repair application with its evidence (the uploaded pictures) and sets xfType 2 (修复中).
 */
public final class PromiseStore {

    public static final String END_DATE_FIELD = "xinyongqian";
    static final long YEAR_MS = 365L * 24 * 60 * 60 * 1000;

    public static final class Promise {
        public String id;
        public String userId;
        /** null = a personal promise */
        public String companyId;
        public String templateId;
        public String title;
        public String department = "";
        public String category;
        /** field value -> the text entered, in the template's order */
        public final Map<String, String> inputs = new LinkedHashMap<>();
        public long createdAt = Store.now();
        /** 到期日期, epoch ms */
        public long endDate;
        /** server-relative path of the filled-in PDF, and of the signed file once signed */
        public String body;
        public String signedBody;
        public BigDecimal fee;
        public boolean paid;
        public boolean signed;
        public long signTime;
        public boolean fulfilled;
        /** 0 none, 1 违约, 2 修复中, 3 已修复, 4 修复驳回 */
        public int xfType;
        public String breachReason = "";
        /** repair evidence, the stored pictures ("files/..."), newest repair last */
        public final List<String> repairEvidence = new ArrayList<>();

        /** unsigned, ServiceIng, creditOver or default (after {@link PromiseStore#refresh}) */
        public String creditFlag() {
            if (!signed) {
                return "unsigned";
            }
            if (xfType > 0) {
                return "default";
            }
            return fulfilled ? "creditOver" : "ServiceIng";
        }

        public String file() {
            return signedBody != null ? signedBody : body;
        }
    }

    private static final Map<Store, PromiseStore> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StubServer server;
    private final Store store;
    /** promises.json */
    public final JsonObject data;
    public final Map<String, Promise> promises = new LinkedHashMap<>();
    /** template id -> server-relative path of its blank PDF */
    private final Map<String, String> templateFiles = new HashMap<>();
    private String breachTemplateFile;

    private PromiseStore(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.data = StubServer.loadJson("promises.json");
    }

    public static PromiseStore of(StubServer server) {
        return ALL.computeIfAbsent(server.store(), s -> new PromiseStore(server));
    }

    // ---------------------------------------------------------------- reference data

    public JsonObject template(String id) {
        for (JsonElement e : data.getAsJsonArray("templates")) {
            if (RealNameRoutes.field(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject department(String id) {
        for (JsonElement e : data.getAsJsonArray("departments")) {
            if (RealNameRoutes.field(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The department's templates, those of the category only unless it is empty. */
    public List<JsonObject> templates(JsonObject department, String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : department.getAsJsonArray("templates")) {
            JsonObject t = template(id.getAsString());
            if (t != null && (category.isEmpty() || hasCategory(t, category))) {
                list.add(t);
            }
        }
        return list;
    }

    static boolean hasCategory(JsonObject template, String category) {
        for (JsonElement c : template.getAsJsonArray("categories")) {
            if (c.getAsString().equals(category)) {
                return true;
            }
        }
        return false;
    }

    /** A template for a person ("个人" in its title); the others are made for a company. */
    static boolean personal(JsonObject template) {
        return RealNameRoutes.field(template, "title").contains("个人");
    }

    /** The department that offers the template, for the promise's 受理单位. */
    public String departmentOf(String templateId) {
        for (JsonElement e : data.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject();
            for (JsonElement t : d.getAsJsonArray("templates")) {
                if (t.getAsString().equals(templateId)) {
                    return RealNameRoutes.field(d, "name");
                }
            }
        }
        return "";
    }

    /** The template's text with every {value} filled from the inputs ("________" when missing). */
    static String fill(JsonObject template, Map<String, String> inputs) {
        String text = RealNameRoutes.field(template, "text");
        for (JsonElement f : template.getAsJsonArray("fields")) {
            String value = RealNameRoutes.field(f.getAsJsonObject(), "value");
            String v = inputs == null ? null : inputs.get(value);
            text = text.replace("{" + value + "}", v == null || v.isEmpty() ? "________" : v);
        }
        return text;
    }

    /** The blank template PDF, made once per run. */
    public String templateFile(JsonObject template) {
        String id = RealNameRoutes.field(template, "id");
        return templateFiles.computeIfAbsent(id, k -> server.saveFile(Pdf.textDocument(
                RealNameRoutes.field(template, "title"),
                List.of(fill(template, null), "", "承诺人（签章）：", "日期：")), "pdf"));
    }

    /** The repair application template PDF, made once per run. */
    public String breachTemplateFile() {
        if (breachTemplateFile == null) {
            JsonObject t = data.getAsJsonObject("breachTemplate");
            breachTemplateFile = server.saveFile(Pdf.textDocument(RealNameRoutes.field(t, "title"),
                    List.of(RealNameRoutes.field(t, "text"))), "pdf");
        }
        return breachTemplateFile;
    }

    // ---------------------------------------------------------------- promises

    public Promise promise(String id) {
        return id == null ? null : promises.get(id);
    }

    /** The user's promise, or a refusal. */
    public Promise own(Store.User u, String id) {
        Promise p = promise(id);
        if (p == null) {
            throw new Fail("承诺不存在");
        }
        if (!p.userId.equals(u.id)) {
            throw new Fail("请登录该承诺的签署人账号进行操作");
        }
        return p;
    }

    /** The user's promises, newest first, after the breach rule. */
    public List<Promise> promisesOf(Store.User u) {
        refresh();
        List<Promise> list = new ArrayList<>();
        for (Promise p : promises.values()) {
            if (p.userId.equals(u.id)) {
                list.add(0, p);
            }
        }
        return list;
    }

    /** The breach rule (see the class comment). */
    public void refresh() {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(Store.now()).atZone(zone).toLocalDate();
        for (Promise p : promises.values()) {
            if (p.signed && !p.fulfilled && p.xfType == 0) {
                LocalDate end = Instant.ofEpochMilli(p.endDate).atZone(zone).toLocalDate();
                if (end.isBefore(today)) {
                    p.xfType = 1;
                    p.breachReason = "该承诺已于" + end + "到期，未按承诺履约，已记为违约。请按要求纠正违诺行为后申请信用修复。";
                    store.addMessage(p.userId, "xitong", "信用承诺违约提醒", "您的「" + p.title + "」已到期未履约，已记为违约",
                            "credit", p.id, p.file());
                }
            }
        }
    }

    /**
     * The user signs his promise; signedFile = the server-relative path of the signed PDF. Refused
     * when the promise is not his, already signed or its fee is unpaid.
     */
    public Promise sign(Store.User u, String id, String signedFile) {
        Promise p = own(u, id);
        if (p.signed) {
            throw new Fail("该承诺已签署");
        }
        if (!p.paid) {
            throw new Fail("请先支付签署费用");
        }
        p.signed = true;
        p.signTime = Store.now();
        if (signedFile != null && !signedFile.isEmpty()) {
            p.signedBody = signedFile;
        }
        store.addMessage(u.id, "over", p.title, "您已完成信用承诺的签署", "credit", p.id, p.file());
        return p;
    }

    /** MoneyStore fee source "credit". */
    MoneyStore.Fee fee(Store.User u, String id) {
        Promise p = promise(id);
        if (p == null || !p.userId.equals(u.id)) {
            return null;
        }
        return new MoneyStore.Fee("承诺签署费", p.fee, p.paid, () -> p.paid = true);
    }
}
