// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (see StubServer), contract group (api.md §6 E1-E12): start a contract from an
 * uploaded (encrypted) PDF, DOC or DOCX with its signers; counts and lists by category, state and
 * scope; the company's contracts; search; details with the timeline; delete (hide for the user);
 * withdraw; no objection; objection with evidence; dispute resolution. State in ContractStore;
 * messages through Store.addMessage. A DOC/DOCX contract gets a PDF rendition of its text, which
 * is the contract's body from then on (what the app shows, downloads and signs).
 */
public class ContractRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;
    private ContractStore cs;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.cs = ContractStore.of(server);
        server.route("contract/sel/contractnumForApp", this::counts);
        server.route("contract/getsignforapp", this::list);
        server.route("office/officecontract", this::companyList);
        server.route("contract/globalSearch", this::search);
        server.route("contract/querycontract/isponsor", this::initiated);
        server.route("contract/querycontract/getcontractparticulars", this::details);
        server.route("contract/del/contract", this::delete);
        server.route("contract/setContractforapp", this::initiate);
        server.route("contract/withdraw", this::withdraw);
        server.route("contract/nodispute", this::noObjection);
        server.route("contract/isdispute", this::objection);
        server.route("contract/solve", this::solve);
        server.addReportSection(cs::report);
    }

    // ---------------------------------------------------------------- lists

    private static final String[] CATEGORIES = {"isponsor", "ireception", "objection", "waitmesign", "waithesign", "overcontract"};

    /** selectType plain: all, user, office */
    private Reply counts(Req req) {
        Store.User u = req.user();
        String scope = req.plainOr("selectType");
        List<ContractStore.Contract> mine = cs.visible(u);
        Map<String, Object> body = StubServer.map();
        for (String cat : CATEGORIES) {
            int n = 0;
            for (ContractStore.Contract c : mine) {
                if (cs.inScope(c, u, scope) && cs.inCategory(c, u, cat)) {
                    n++;
                }
            }
            body.put(cat, String.valueOf(n));
        }
        return Reply.ok(body);
    }

    private Reply list(Req req) {
        Store.User u = req.user();
        String category = req.decOr("type");
        String state = req.decOr("state");
        String keyword = req.decOr("condition");
        String scope = req.decOr("isofficet");
        List<ContractStore.Contract> all = new ArrayList<>();
        for (ContractStore.Contract c : cs.visible(u)) {
            if (cs.inCategory(c, u, category) && cs.inScope(c, u, scope) && ContractStore.inState(c, state)
                    && ContractStore.matches(c, keyword)) {
                all.add(c);
            }
        }
        return Reply.ok(cs.page(req, all, req.decOr("pageNo"), req.decOr("pageSize")));
    }

    private Reply companyList(Req req) {
        Store.User u = req.user();
        Store.Company company = store.company(req.decOr("officeid"));
        if (company == null) {
            company = store.currentCompany(u);
        }
        if (company == null || !company.memberIds.contains(u.id)) {
            throw new Fail("您不是该企业的成员");
        }
        String state = req.decOr("flag");
        String keyword = req.decOr("condition");
        List<ContractStore.Contract> all = new ArrayList<>();
        List<ContractStore.Contract> values = new ArrayList<>(cs.contracts.values());
        for (int i = values.size() - 1; i >= 0; i--) {
            ContractStore.Contract c = values.get(i);
            if (ofCompany(c, company)) {
                cs.refresh(c);
                if (ContractStore.inState(c, state) && ContractStore.matches(c, keyword)) {
                    all.add(c);
                }
            }
        }
        return Reply.ok(cs.page(req, all, req.decOr("pageNo"), req.decOr("pageSize")));
    }

    private static boolean ofCompany(ContractStore.Contract c, Store.Company company) {
        if (company.id.equals(c.initiatorOfficeId)) {
            return true;
        }
        for (ContractStore.Party p : c.signers) {
            if (!p.officecode.isEmpty() && p.officecode.equalsIgnoreCase(company.creditCode)) {
                return true;
            }
        }
        return false;
    }

    private Reply search(Req req) {
        Store.User u = req.user();
        String keyword = req.decOr("condition");
        List<ContractStore.Contract> all = new ArrayList<>();
        for (ContractStore.Contract c : cs.visible(u)) {
            if (ContractStore.matches(c, keyword)) {
                all.add(c);
            }
        }
        return Reply.ok(cs.page(req, all, req.decOr("pageNo"), req.decOr("pageSize")));
    }

    private Reply initiated(Req req) {
        Store.User u = req.user();
        String state = req.decOr("type");
        String keyword = req.decOr("condition");
        List<ContractStore.Contract> all = new ArrayList<>();
        for (ContractStore.Contract c : cs.visible(u)) {
            if (cs.isInitiator(c, u) && ContractStore.inState(c, state) && ContractStore.matches(c, keyword)) {
                all.add(c);
            }
        }
        return Reply.ok(cs.page(req, all, req.decOr("pageNo"), req.decOr("pageSize")));
    }

    // ---------------------------------------------------------------- details, delete

    /** A party, or a member of a company the contract is for (company contract list). */
    private ContractStore.Contract viewable(String id, Store.User u) {
        ContractStore.Contract c = cs.contracts.get(id);
        if (c != null && cs.partyOf(c, u) == null) {
            boolean member = false;
            for (Store.Company company : store.companiesOf(u)) {
                member |= ofCompany(c, company);
            }
            if (!member) {
                c = null;
            }
        }
        if (c == null) {
            throw new Fail("合同不存在");
        }
        cs.refresh(c);
        return c;
    }

    private Reply details(Req req) {
        Store.User u = req.user();
        ContractStore.Contract c = viewable(req.decOr("contractid"), u);
        List<String> timeline = new ArrayList<>();
        for (int i = c.events.size() - 1; i >= 0; i--) {
            ContractStore.Event e = c.events.get(i);
            timeline.add(req.encJson(StubServer.map("time", String.valueOf(e.time), "state", e.state)));
        }
        return Reply.ok(StubServer.map("signContract", req.encJson(cs.info(req, c)), "fileStatus", timeline));
    }

    /** contractids: one ciphertext of "id1,id2,..."; hidden for this user only. */
    private Reply delete(Req req) {
        Store.User u = req.user();
        int n = 0;
        Set<String> ids = new HashSet<>();
        for (String id : req.decOr("contractids").split(",")) {
            ContractStore.Contract c = cs.contracts.get(id.trim());
            if (c != null && cs.partyOf(c, u) != null) {
                c.hiddenFor.add(u.id);
                ids.add(c.id);
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("请选择要删除的合同");
        }
        for (Store.Message m : store.messages) {
            if (m.userId.equals(u.id) && ids.contains(m.target) && "contract".equals(m.routing)) {
                m.routing = "contractdelete";
            }
        }
        return Reply.okMsg("删除成功", null);
    }

    // ---------------------------------------------------------------- initiate

    private Reply initiate(Req req) {
        Store.User u = req.user();
        if (!u.real) {
            throw new Fail("请先完成实名认证");
        }
        String title = req.decOr("title");
        String fileName = req.decOr("fileName");
        Req.Upload upload = req.file("body");
        if (fileName.isEmpty() && upload != null && upload.fileName != null) {
            fileName = upload.fileName;
        }
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        if (upload == null) {
            throw new Fail("请您选择合同文件");
        }
        if (!ext.equals("pdf") && !ext.equals("doc") && !ext.equals("docx")) {
            throw new Fail("请上传PDF或者DOC或者DOCX格式的文件");
        }
        if (title.isEmpty()) {
            title = fileName.substring(0, fileName.lastIndexOf('.'));
        }
        String type = req.decOr("contractType");
        if (type.isEmpty()) {
            type = ContractStore.OTHER;
        }
        boolean other = ContractStore.OTHER.equals(type);
        String whetherSign = req.decOr("whetherSign");
        long deadline = parseLong(req.decOr("contractStartTime"));
        long validity = parseLong(req.decOr("contractEndTime"));
        long now = Store.now();
        if (!other) {
            if (deadline <= 0) {
                throw new Fail("请选择签署截止日期");
            }
            if (validity <= 0) {
                throw new Fail("请选择合同有效期");
            }
            if (ContractStore.dayPassed(deadline, now)) {
                throw new Fail("签署截止日期不能早于今天");
            }
            if (ContractStore.dayPassed(validity, deadline)) {
                throw new Fail("合同有效期不能早于签署截止日期");
            }
        } else {
            deadline = Math.max(0, deadline);
            validity = Math.max(0, validity);
        }

        // 发起方
        String officeCode = req.decOr("creatofficecode");
        String officeName = req.decOr("creatofficename");
        Store.Company office = null;
        if (!officeCode.isEmpty() || !officeName.isEmpty()) {
            for (Store.Company c : store.companiesOf(u)) {
                if (officeCode.equalsIgnoreCase(c.creditCode == null ? "" : c.creditCode) || officeName.equals(c.name)) {
                    office = c;
                }
            }
            if (office == null) {
                throw new Fail("您不是该企业的成员");
            }
        }

        // 签署方
        List<ContractStore.Party> signers = new ArrayList<>();
        Set<String> phones = new HashSet<>();
        String signusers = req.plainOr("signusers");
        for (String piece : signusers.split(",")) {
            if (piece.trim().isEmpty()) {
                continue;
            }
            JsonObject o;
            try {
                JsonElement e = JsonParser.parseString(server.decryptLenient(piece.trim()));
                o = e.getAsJsonObject();
            } catch (Exception e) {
                throw new Fail("签署人信息有误");
            }
            ContractStore.Party p = new ContractStore.Party();
            p.name = str(o, "name");
            p.phone = str(o, "phone");
            p.officecode = str(o, "officecode");
            p.officename = str(o, "officename");
            if (p.name.isEmpty()) {
                throw new Fail("请输入签署人姓名");
            }
            if (!p.phone.matches("1\\d{10}")) {
                throw new Fail("请输入正确的手机号");
            }
            if (!p.officecode.isEmpty() && p.officename.isEmpty()) {
                throw new Fail("请输入签署企业名称");
            }
            if (p.officecode.isEmpty() && !p.officename.isEmpty()) {
                throw new Fail("请输入签署企业的统一社会信用代码");
            }
            if (p.phone.equals(u.mobile)) {
                throw new Fail("签署人不能是发起人本人");
            }
            if (!phones.add(p.phone)) {
                throw new Fail("签署人手机号重复：" + p.phone);
            }
            signers.add(p);
        }
        if (signers.isEmpty()) {
            throw new Fail("请添加签署人");
        }

        // 合同文件
        byte[] file = req.encFile("body");
        if (file == null || file.length == 0) {
            throw new Fail("请您选择合同文件");
        }
        byte[] pdf;
        if (ext.equals("pdf")) {
            pdf = file;
        } else {
            try {
                List<String> paragraphs = WordText.paragraphs(file, ext);
                pdf = Pdf.textDocument(title, paragraphs);
            } catch (Exception e) {
                throw new Fail("无法读取该Word文件，请上传PDF或者DOC或者DOCX格式的文件");
            }
        }
        Pdf.Doc doc;
        try {
            doc = Pdf.parse(pdf);
        } catch (Exception e) {
            throw new Fail("合同文件无法读取，请上传有效的PDF文件");
        }

        ContractStore.Contract c = new ContractStore.Contract();
        c.id = Store.newId();
        c.title = title;
        c.fileName = fileName;
        c.contractType = type;
        c.deadline = deadline;
        c.validity = validity;
        c.createTime = now;
        c.fee = cs.signFee();
        c.originalPath = server.saveFile(file, ext);
        c.versions.add(ext.equals("pdf") ? c.originalPath : server.saveFile(pdf, "pdf"));
        c.width = doc.pages().get(0).width;
        c.height = doc.pages().get(0).height;
        ContractStore.Party initiator = new ContractStore.Party();
        initiator.userId = u.id;
        initiator.name = u.displayName();
        initiator.phone = u.mobile;
        initiator.mustSign = !"0".equals(whetherSign);
        if (office != null) {
            initiator.officename = office.name;
            initiator.officecode = office.creditCode == null ? "" : office.creditCode;
            c.initiatorOfficeId = office.id;
        }
        c.initiator = initiator;
        c.signers.addAll(signers);
        cs.contracts.put(c.id, c);
        cs.event(c, initiator.name + (office != null ? "（" + office.name + "）" : "") + " 发起合同《" + title + "》");
        for (ContractStore.Party p : signers) {
            Store.User s = cs.userOf(p);
            if (s != null) {
                store.addMessage(s.id, "contract", "待签署合同", initiator.name + " 邀请您签署《" + title + "》",
                        "contract", c.id, c.body());
            }
        }
        return Reply.okMsg("发起成功", StubServer.map("id", req.enc(c.id), "fileurl", req.enc(req.url(c.body())),
                "width", req.enc(ContractStore.num(c.width)), "height", req.enc(ContractStore.num(c.height)),
                "moneynum", req.enc(c.fee)));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- withdraw, confirm, dispute

    private Reply withdraw(Req req) {
        Store.User u = req.user();
        ContractStore.Contract c = cs.mine(req.decOr("contractid"), u);
        String reason = req.decOr("content");
        if (!cs.isInitiator(c, u)) {
            throw new Fail("只有发起人可以撤回合同");
        }
        if (!ContractStore.TO_BE_SIGNED.equals(c.flag)) {
            throw new Fail("当前合同状态不能撤回");
        }
        if (reason.isEmpty()) {
            throw new Fail("请输入撤回原因");
        }
        c.flag = ContractStore.WITHDRAW;
        c.withdrawReason = reason;
        cs.event(c, c.initiator.name + " 撤回合同，原因：" + reason);
        cs.notifyAll(c, u, "contract", "合同已撤回", "《" + c.title + "》已被发起人撤回，原因：" + reason);
        return Reply.okMsg("撤回成功", null);
    }

    private Reply noObjection(Req req) {
        Store.User u = req.user();
        ContractStore.Contract c = cs.mine(req.decOr("contractid"), u);
        ContractStore.Party p = cs.partyOf(c, u);
        if (!ContractStore.WAIT_AFFIRM.equals(c.flag)) {
            throw new Fail("当前合同状态不需要确认");
        }
        if (p.affirmed) {
            throw new Fail("您已确认过该合同");
        }
        p.affirmed = true;
        cs.event(c, p.name + " 确认合同无异议");
        if (c.allAffirmed()) {
            if (c.validity > 0) {
                c.flag = ContractStore.SERVICE_ING;
                cs.event(c, "各方确认无异议，合同进入履约");
                cs.notifyAll(c, null, "over", "合同已生效", "《" + c.title + "》各方已确认无异议，合同进入履约");
                cs.refresh(c);
            } else {
                c.flag = ContractStore.COMPLETED;
                cs.event(c, "各方确认无异议，签约完成");
                cs.notifyAll(c, null, "over", "签约已完成", "《" + c.title + "》各方已确认无异议，签约完成");
            }
        }
        return Reply.okMsg("确认成功", null);
    }

    /** Evidence pictures (raw, repeated part "bodys"), kept as files. */
    private List<String> evidence(Req req) {
        List<String> paths = new ArrayList<>();
        for (Req.Upload f : req.files("bodys")) {
            if (f.data != null && f.data.length > 0) {
                paths.add(server.saveFile(f.data, RealNameRoutes.imageExt(f.data)));
            }
        }
        return paths;
    }

    /** contractid and state plain */
    private Reply objection(Req req) {
        Store.User u = req.user();
        ContractStore.Contract c = cs.mine(req.dec("contractid"), u);
        ContractStore.Party p = cs.partyOf(c, u);
        String text = req.plainOr("state");
        if (!ContractStore.WAIT_AFFIRM.equals(c.flag)) {
            throw new Fail("当前合同状态不能提出异议");
        }
        if (p.affirmed) {
            throw new Fail("您已确认合同无异议");
        }
        if (text.isEmpty()) {
            throw new Fail("请填写异议内容");
        }
        List<String> pictures = evidence(req);
        if (pictures.isEmpty()) {
            throw new Fail("请上传图片信息");
        }
        p.controversy = text;
        p.evidence.addAll(pictures);
        c.flag = ContractStore.DISPUTE;
        c.solve = "0";
        cs.event(c, p.name + " 提出异议：" + text);
        cs.notifyAll(c, u, "contract", "合同有异议", p.name + " 对《" + c.title + "》提出异议：" + text);
        return Reply.okMsg("提交成功", null);
    }

    /** type communication | lawsuit (state + bodys); contractid plain */
    private Reply solve(Req req) {
        Store.User u = req.user();
        ContractStore.Contract c = cs.mine(req.dec("contractid"), u);
        ContractStore.Party p = cs.partyOf(c, u);
        String type = req.plainOr("type");
        if (!ContractStore.DISPUTE.equals(c.flag) || !"0".equals(c.solve)) {
            throw new Fail("该合同没有待解决的异议");
        }
        if ("lawsuit".equals(type)) {
            String text = req.plainOr("state");
            if (text.isEmpty()) {
                throw new Fail("请填写诉讼内容");
            }
            List<String> pictures = evidence(req);
            if (pictures.isEmpty()) {
                throw new Fail("请上传图片信息");
            }
            c.resolution = text;
            c.resolutionEvidence.addAll(pictures);
            c.flag = ContractStore.COMPLETED;
            cs.event(c, p.name + " 上传诉讼结果：" + text + "，异议已解决");
            cs.notifyAll(c, u, "over", "合同异议已解决", p.name + " 上传了《" + c.title + "》的诉讼结果：" + text);
        } else if ("communication".equals(type)) {
            c.resolution = "沟通解决";
            c.flag = c.validity > 0 ? ContractStore.SERVICE_ING : ContractStore.COMPLETED;
            cs.event(c, p.name + " 确认异议已沟通解决");
            cs.notifyAll(c, u, "over", "合同异议已解决", p.name + " 确认《" + c.title + "》的异议已沟通解决");
        } else {
            throw new Fail("请选择解决方式");
        }
        c.solve = "1";
        for (ContractStore.Party x : c.parties()) {
            x.solved = true;
            x.affirmed = true;
        }
        cs.refresh(c);
        return Reply.okMsg("提交成功", null);
    }
}
