// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), company credit check group (api.md §6 F12-F15): file upload,
 * application (new, or an edit of a rejected one), the user's applications, one application. The
 * report fee is paid through MoneyRoutes (api/v2/pay/receiptDocumentsPay, fee source "check").
 *
 * Served areas and the fee: promises.json "creditCheck". An application for a county outside the
 * served areas is answered errorCode "2" (the app's 地区未开通 dialog) and not kept.
 *
 * Review rule (no request makes the result; it is given when the application is submitted, from
 * what it holds): the company passes (inspectStatecode "2", a report PDF is made, fee unpaid) when
 * its name and unified social credit code match one company of the business registry (data.json
 * "registry") or one company registered here; otherwise it is rejected (inspectStatecode "3") with
 * the reason in backCause, and may be edited and submitted again. "1" (审核中) is never left
 * standing, since the review is immediate.
 */
public class CreditRoutes implements StubServer.RouteGroup {

    /** One credit check application. */
    public static final class Check {
        public String id;
        public String userId;
        public String officeName;
        public String officeCode;
        public String areaId;
        public String areaName;
        /** server-relative paths of the uploaded copies */
        public String identityCard;
        public String businessLicense;
        /** "1" 审核中, "2" 通过, "3" 驳回 */
        public String state = "1";
        public String backCause = "";
        /** server-relative path of the report PDF */
        public String report = "";
        public BigDecimal fee;
        public boolean paid;
        public long createdAt = Store.now();
    }

    private StubServer server;
    private Store store;
    private final List<Check> checks = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        MoneyStore.of(store).addFeeSource("check", (u, id) -> {
            Check c = check(id);
            if (c == null || !c.userId.equals(u.id) || !"2".equals(c.state)) {
                return null;
            }
            return new MoneyStore.Fee("企业信用核查报告费", c.fee, c.paid, () -> c.paid = true);
        });
        server.route("contract/upFileBackUrl", this::upload);
        server.route("walletAndInspect/submitCreditCheck", this::submit);
        server.route("walletAndInspect/getCreditChecks", this::history);
        server.route("walletAndInspect/queryCreditCheck", this::query);
    }

    private Check check(String id) {
        for (Check c : checks) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Check own(Store.User u, String id) {
        Check c = check(id);
        if (c == null || !c.userId.equals(u.id)) {
            throw new Fail("核查记录不存在");
        }
        return c;
    }

    private JsonObject config() {
        return PromiseStore.of(server).data.getAsJsonObject("creditCheck");
    }

    /** "河南省郑州市金水区" for a county code of data.json, or null. */
    private String areaName(String code) {
        for (JsonElement p : store.data.getAsJsonArray("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                    if (RealNameRoutes.field(a.getAsJsonObject(), "code").equals(code)) {
                        return RealNameRoutes.field(p.getAsJsonObject(), "name") + RealNameRoutes.field(c.getAsJsonObject(), "name")
                                + RealNameRoutes.field(a.getAsJsonObject(), "name");
                    }
                }
            }
        }
        return null;
    }

    private boolean served(String code) {
        for (JsonElement e : config().getAsJsonArray("areas")) {
            if (code.startsWith(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** multipart file (a plain picture) -> {url}. */
    private Reply upload(Req req) {
        req.user();
        Req.Upload f = req.file("file");
        if (f == null || f.data.length == 0) {
            throw new Fail("请选择图片");
        }
        if (RealNameRoutes.readImage(f.data) == null) {
            throw new Fail("图片格式不正确，请重新上传");
        }
        return Reply.ok(StubServer.map("url", req.url(server.saveFile(f.data, RealNameRoutes.imageExt(f.data)))));
    }

    private String storedFile(String url, String missing) {
        if (url.isEmpty() || server.fileOf(url) == null) {
            throw new Fail(missing);
        }
        String p = url.replace('\\', '/');
        return p.substring(p.indexOf("files/"));
    }

    private Reply submit(Req req) {
        Store.User u = req.user();
        String name = req.plainOr("officeName");
        String code = req.plainOr("officeCode").toUpperCase();
        String area = req.plainOr("areaId");
        String editId = req.plainOr("creditCheckId");
        if (name.isEmpty()) {
            throw new Fail("请输入企业名称");
        }
        if (code.isEmpty()) {
            throw new Fail("请输入统一社会信用代码");
        }
        String areaName = areaName(area);
        if (areaName == null) {
            throw new Fail("请选择申请地区");
        }
        if (!served(area)) {
            return Reply.okMsg("您选择的地区（" + areaName + "）暂未开通企业信用核查服务，敬请期待", StubServer.map("errorCode", "2"));
        }
        Check c;
        if (editId.isEmpty()) {
            c = new Check();
            c.id = Store.newId();
            c.userId = u.id;
        } else {
            c = own(u, editId);
            if (!"3".equals(c.state)) {
                throw new Fail("只有被驳回的申请可以修改");
            }
        }
        String card = storedFile(req.plainOr("frontimg"), "请选择法人身份证复印件");
        String licence = storedFile(req.plainOr("businessLicenseImg"), "请选择营业执照复印件");
        c.officeName = name;
        c.officeCode = code;
        c.areaId = area;
        c.areaName = areaName;
        c.identityCard = card;
        c.businessLicense = licence;
        c.createdAt = Store.now();
        review(c);
        if (editId.isEmpty()) {
            checks.add(c);
        }
        return Reply.okMsg("提交成功", StubServer.map("errorCode", "1"));
    }

    /** The review rule (see the class comment). */
    private void review(Check c) {
        String legal = null;
        String enttype = "";
        JsonObject r = RealNameRoutes.registryByName(store, c.officeName);
        if (r != null && RealNameRoutes.field(r, "creditCode").equalsIgnoreCase(c.officeCode)) {
            legal = RealNameRoutes.field(r, "legalPerson");
            enttype = RealNameRoutes.field(r, "enttype");
        }
        Store.Company registered = null;
        for (Store.Company x : store.companies.values()) {
            if (x.name.equals(c.officeName) && x.creditCode.equalsIgnoreCase(c.officeCode)) {
                registered = x;
                legal = x.legalName;
                enttype = x.enttype;
            }
        }
        if (legal == null) {
            c.state = "3";
            c.backCause = !c.officeCode.matches("[0-9A-Z]{18}") ? "统一社会信用代码格式不正确"
                    : "企业名称与统一社会信用代码不一致，未查询到该企业的工商登记信息";
            c.report = "";
            return;
        }
        c.state = "2";
        c.backCause = "";
        c.fee = MoneyStore.scale(new BigDecimal(RealNameRoutes.field(config(), "fee")));
        c.paid = c.fee.signum() == 0;
        List<String> text = new ArrayList<>();
        text.add("企业名称：" + c.officeName);
        text.add("统一社会信用代码：" + c.officeCode);
        text.add("法定代表人：" + legal);
        text.add("企业类型：" + enttype);
        text.add("申请地区：" + c.areaName);
        text.add("核查结果：工商登记信息一致");
        if (registered != null) {
            PromiseStore ps = PromiseStore.of(server);
            ps.refresh();
            int all = 0, breach = 0;
            for (PromiseStore.Promise p : ps.promises.values()) {
                if (registered.id.equals(p.companyId) && p.signed) {
                    all++;
                    if ("default".equals(p.creditFlag()) && p.xfType != 3) {
                        breach++;
                    }
                }
            }
            text.add("平台信用承诺：" + all + " 份，其中违约 " + breach + " 份");
        } else {
            text.add("平台信用承诺：无");
        }
        text.add("报告日期：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(Store.now())));
        text.add("核查编号：" + c.id);
        c.report = server.saveFile(Pdf.textDocument("企业信用核查报告", text), "pdf");
    }

    private static String stateName(String state) {
        switch (state) {
            case "1":
                return "审核中";
            case "2":
                return "审核通过";
            default:
                return "审核驳回";
        }
    }

    /** The user's applications, newest first (no paging). */
    private Reply history(Req req) {
        Store.User u = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = checks.size() - 1; i >= 0; i--) {
            Check c = checks.get(i);
            if (c.userId.equals(u.id)) {
                list.add(StubServer.map("id", c.id, "createDate", StubServer.time(c.createdAt),
                        "officeName", c.officeName, "officeCode", c.officeCode, "applicationAreasname", c.areaName,
                        "inspectState", stateName(c.state), "inspectStatecode", c.state, "backCause", c.backCause,
                        "backFile", req.url(c.report), "backFilePDF", req.url(c.report)));
            }
        }
        return Reply.ok(StubServer.map("creditChecks", list));
    }

    private Reply query(Req req) {
        Store.User u = req.user();
        Check c = own(u, req.plainOr("creditCheckId"));
        return Reply.ok(StubServer.map("creditCheck", StubServer.map("officeName", c.officeName,
                "officeCode", c.officeCode, "applicationAreasname", c.areaName, "applicationAreasId", c.areaId,
                "identityCard", req.url(c.identityCard), "businessLicense", req.url(c.businessLicense),
                "isPay", c.paid ? "1" : "0", "money", c.fee == null ? "" : MoneyStore.text(c.fee))));
    }
}
