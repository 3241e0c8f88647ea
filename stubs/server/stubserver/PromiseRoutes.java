// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), credit promise group (api.md §6 G): departments of an area
 * and their templates, the template's input form, the filled-in promise (a PDF made from the
 * template), promise history, details (QR code), a department's templates (QR code), pending and
 * completed promises by scope, the repair template and the repair application. The fee is paid
 * through MoneyRoutes (fee source "credit"). Signing: the app merges the hand signature (and seal)
 * into the promise PDF through the signing group's upload and merge requests, then sends
 * credit/creditPdfInsertionImg1 (filetype "credit", handed here by SignRoutes through
 * ContractStore.creditSign) with the merged file (yiwanchengFile); it becomes the signed promise.
 * State, the breach rule and the test hooks: {@link PromiseStore}.
 */
public class PromiseRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;
    private PromiseStore promises;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.promises = PromiseStore.of(server);
        MoneyStore.of(store).addFeeSource("credit", promises::fee);
        server.route("set/getgetforapp", this::departments);
        server.route("set/getbytemplateid", this::form);
        server.route("credit/writeTemplate", this::submit);
        server.route("credit/getcredit", this::history);
        server.route("credit/creditdetails", this::details);
        server.route("set/getCommitmentDwTemplate", this::departmentTemplates);
        server.route("a/credit/credit/dateCreditNo", req -> lists(req, false));
        server.route("a/credit/credit/dateCreditYes", req -> lists(req, true));
        server.route("a/creditbreacht/creditbreacht/import/creditBreachtemplate",
                req -> Reply.ok(StubServer.map("url", promises.breachTemplateFile())));
        server.route("a/creditbreach/creditbreach/save", this::repair);
        // credit/creditPdfInsertionImg1 belongs to SignRoutes, which hands filetype "credit" here
        ContractStore.of(server).creditSign = this::sign;
        server.addReportSection(this::report);
    }

    private static String day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    // ---------------------------------------------------------------- departments and templates

    /** Departments serving the county (areaCode a prefix of parentid) with templates of the category. */
    private Reply departments(Req req) {
        req.user();
        String category = req.decOr("creditType");
        String area = req.decOr("parentid");
        if (area.isEmpty()) {
            throw new Fail("请选择区县");
        }
        List<String> all = new ArrayList<>();
        for (JsonElement e : promises.data.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject();
            List<JsonObject> templates = promises.templates(d, category);
            if (!area.startsWith(RealNameRoutes.field(d, "areaCode")) || templates.isEmpty()) {
                continue;
            }
            List<Map<String, Object>> ts = new ArrayList<>();
            for (JsonObject t : templates) {
                ts.add(StubServer.map("templateid", RealNameRoutes.field(t, "id"),
                        "templatetitle", RealNameRoutes.field(t, "title"),
                        "templateurl", req.url(promises.templateFile(t))));
            }
            all.add(req.encJson(StubServer.map("name", RealNameRoutes.field(d, "name"), "templates", ts)));
        }
        return Reply.ok(StubServer.map("list", StubServer.page(all, req.dec("pageNo"), req.dec("pageSize"))));
    }

    private JsonObject template(String id) {
        JsonObject t = promises.template(id);
        if (t == null) {
            throw new Fail("承诺模板不存在");
        }
        return t;
    }

    private Reply form(Req req) {
        req.user();
        JsonObject t = template(req.decOr("templateid"));
        return Reply.ok(StubServer.map("template", req.encJson(StubServer.map("afterTheSplit", t.getAsJsonArray("fields")))));
    }

    /** QR CommitmentDw: officeId = department id, promiseType = category (empty = all). */
    private Reply departmentTemplates(Req req) {
        req.user();
        JsonObject d = promises.department(req.plainOr("officeId"));
        if (d == null) {
            throw new Fail("未找到该受理单位");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject t : promises.templates(d, req.plainOr("promiseType"))) {
            list.add(StubServer.map("id", RealNameRoutes.field(t, "id"), "title", RealNameRoutes.field(t, "title"),
                    "mFilepdf", req.url(promises.templateFile(t))));
        }
        if (list.isEmpty()) {
            throw new Fail("该受理单位暂无承诺模板");
        }
        return Reply.ok(StubServer.map("list", list));
    }

    // ---------------------------------------------------------------- making a promise

    /** inputInformations: plain JSON {field value: encrypted text}; enddate: encrypted epoch ms or "". */
    private Reply submit(Req req) {
        Store.User u = req.user();
        if (!u.real) {
            throw new Fail("请先完成实名认证");
        }
        JsonObject t = template(req.decOr("templateid"));
        Store.Company c = null;
        if (!PromiseStore.personal(t)) {
            c = store.currentCompany(u);
            if (c == null) {
                throw new Fail("请先加入或者创建企业才能使用该功能");
            }
        }
        JsonObject sent;
        try {
            sent = JsonParser.parseString(req.plainOr("inputInformations")).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail("请填写承诺信息");
        }
        PromiseStore.Promise p = new PromiseStore.Promise();
        for (JsonElement e : t.getAsJsonArray("fields")) {
            JsonObject f = e.getAsJsonObject();
            String value = RealNameRoutes.field(f, "value");
            if (value.equals(PromiseStore.END_DATE_FIELD)) {
                continue;
            }
            JsonElement v = sent.get(value);
            String text = v == null || v.isJsonNull() ? "" : server.decryptLenient(v.getAsString()).trim();
            if (text.isEmpty()) {
                throw new Fail(("date".equals(RealNameRoutes.field(f, "type")) ? "请选择" : "请输入") + RealNameRoutes.field(f, "key"));
            }
            p.inputs.put(value, text);
        }
        String end = req.decOr("enddate");
        p.id = Store.newId();
        p.userId = u.id;
        p.companyId = c == null ? null : c.id;
        p.templateId = RealNameRoutes.field(t, "id");
        p.title = RealNameRoutes.field(t, "title");
        p.department = promises.departmentOf(p.templateId);
        String category = req.decOr("type");
        p.category = PromiseStore.hasCategory(t, category) ? category : t.getAsJsonArray("categories").get(0).getAsString();
        p.endDate = end.matches("\\d{1,15}") ? Long.parseLong(end) : p.createdAt + PromiseStore.YEAR_MS;
        p.fee = MoneyStore.scale(new BigDecimal(RealNameRoutes.field(t, "fee")));
        p.paid = p.fee.signum() == 0;
        List<String> text = new ArrayList<>();
        text.add(PromiseStore.fill(t, p.inputs));
        text.add("");
        text.add("受理单位：" + p.department);
        text.add("承诺人：" + (c == null ? u.displayName() : c.name + "（经办人：" + u.displayName() + "）"));
        text.add("到期日期：" + day(p.endDate));
        text.add("承诺编号：" + p.id);
        p.body = server.saveFile(Pdf.textDocument(p.title, text), "pdf");
        promises.promises.put(p.id, p);
        return Reply.ok(StubServer.map("path", req.enc(req.url(p.body)), "fileid", req.enc(p.id),
                "width", req.enc(String.valueOf((int) Pdf.A4_W)), "height", req.enc(String.valueOf((int) Pdf.A4_H)),
                "moneynum", req.enc(MoneyStore.text(p.fee)), "ispay", req.enc(p.paid ? "1" : "0")));
    }

    /** credit/creditPdfInsertionImg1, filetype "credit": yiwanchengFile = the merged PDF's URL. */
    private Reply sign(Req req) throws Exception {
        Store.User u = req.user();
        PromiseStore.Promise p = promises.own(u, req.decOr("creditid"));
        if (p.signed) {
            throw new Fail("该承诺已签署");
        }
        if (!p.paid) {
            throw new Fail("请先支付签署费用");
        }
        byte[] merged = server.readFile(req.decOr("yiwanchengFile"));
        if (merged == null || !Pdf.isPdf(merged)) {
            throw new Fail("请手写个人签字信息");
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("Signature1", "signer=" + u.displayName() + "; phone=" + u.mobile + "; time="
                + StubServer.time(Store.now()) + "; method=电子签名（信用承诺）");
        String path = server.saveFile(Pdf.appendInfo(merged, record), "pdf");
        promises.sign(u, p.id, path);
        return Reply.okMsg("签署成功", StubServer.map("filepath", req.enc(req.url(path))));
    }

    // ---------------------------------------------------------------- reading promises

    private String signer(PromiseStore.Promise p) {
        Store.User u = store.user(p.userId);
        return u == null ? "" : u.displayName();
    }

    /** type "all" (or empty) = every promise, else one creditFlag. */
    private Reply history(Req req) {
        Store.User u = req.user();
        String type = req.decOr("type");
        List<PromiseStore.Promise> mine = new ArrayList<>();
        for (PromiseStore.Promise p : promises.promisesOf(u)) {
            if (type.isEmpty() || type.equals("all") || type.equals(p.creditFlag())) {
                mine.add(p);
            }
        }
        List<String> list = new ArrayList<>();
        for (PromiseStore.Promise p : StubServer.page(mine, req.dec("pageNo"), req.dec("pageSize"))) {
            list.add(req.encJson(StubServer.map("id", p.id, "title", p.title, "name", signer(p),
                    "body", req.url(p.file()), "whether", p.signed ? "1" : "0",
                    "signtime", String.valueOf(p.signed ? p.signTime : p.createdAt),
                    "endDate", String.valueOf(p.endDate), "creditFlag", p.creditFlag())));
        }
        return Reply.ok(StubServer.map("List", list));
    }

    private Reply details(Req req) {
        Store.User u = req.user();
        promises.refresh();
        PromiseStore.Promise p = promises.own(u, req.decOr("creditid"));
        return Reply.ok(StubServer.map("credit", req.encJson(StubServer.map("id", p.id, "title", p.title,
                "body", req.url(p.file()), "whether", p.signed ? "1" : "0", "ispay", p.paid ? "1" : "0",
                "moneynum", MoneyStore.text(p.fee), "width", String.valueOf((int) Pdf.A4_W),
                "height", String.valueOf((int) Pdf.A4_H)))));
    }

    /** GET pageNo, pageSize, userOffice (none = all, "0" personal, "1" company): pending or signed. */
    private Reply lists(Req req, boolean signed) {
        Store.User u = req.user();
        String scope = req.plainOr("userOffice");
        List<PromiseStore.Promise> mine = new ArrayList<>();
        for (PromiseStore.Promise p : promises.promisesOf(u)) {
            if (p.signed == signed && (scope.isEmpty() || scope.equals(p.companyId == null ? "0" : "1"))) {
                mine.add(p);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (PromiseStore.Promise p : StubServer.page(mine, req.param("pageNo"), req.param("pageSize"))) {
            list.add(StubServer.map("id", p.id, "title", p.title, "name", signer(p), "body", req.url(p.file()),
                    "createDate", StubServer.time(p.createdAt), "department", p.department,
                    "creditFlag", p.creditFlag(), "xfType", p.xfType, "flag", p.xfType == 1 ? "1" : "0",
                    "yjh", p.breachReason));
        }
        return Reply.ok(StubServer.map("List", list));
    }

    // ---------------------------------------------------------------- repair

    /** multipart creditId, creditBook, creditBookXyong (optional): the pictures, kept as files. */
    private Reply repair(Req req) {
        Store.User u = req.user();
        promises.refresh();
        PromiseStore.Promise p = promises.own(u, req.plainOr("creditId"));
        if (p.xfType != 1 && p.xfType != 4) {
            throw new Fail(p.xfType == 2 ? "信用修复申请审核中，请耐心等待" : "该承诺无需信用修复");
        }
        Req.Upload book = req.file("creditBook");
        if (book == null || book.data.length == 0) {
            throw new Fail("请选择图片");
        }
        p.repairEvidence.add(server.saveFile(book.data, RealNameRoutes.imageExt(book.data)));
        Req.Upload copy = req.file("creditBookXyong");
        if (copy != null) {
            p.repairEvidence.add(server.saveFile(copy.data, RealNameRoutes.imageExt(copy.data)));
        }
        p.xfType = 2;
        store.addMessage(u.id, "xitong", "信用修复申请", "您的「" + p.title + "」信用修复申请已提交，请等待审核",
                "credit", p.id, p.file());
        return Reply.okMsg("信用修复申请已提交", null);
    }

    // ---------------------------------------------------------------- report

    private void report(Store store, Store.User u, String type, List<String> lines) {
        boolean office = "office".equals(type);
        Store.Company c = store.currentCompany(u);
        int all = 0, serving = 0, over = 0, breach = 0, repaired = 0;
        promises.refresh();
        for (PromiseStore.Promise p : promises.promises.values()) {
            boolean counted = office ? c != null && c.id.equals(p.companyId) : p.userId.equals(u.id) && p.companyId == null;
            if (!counted || !p.signed) {
                continue;
            }
            all++;
            switch (p.creditFlag()) {
                case "ServiceIng":
                    serving++;
                    break;
                case "creditOver":
                    over++;
                    break;
                default:
                    if (p.xfType == 3) {
                        repaired++;
                    } else {
                        breach++;
                    }
            }
        }
        lines.add("信用承诺：共 " + all + " 份，履约中 " + serving + " 份，已履约 " + over + " 份，违约 " + breach
                + " 份，已修复 " + repaired + " 份");
    }
}
