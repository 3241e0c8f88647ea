// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), company group (api.md §6 C): my company, create, edit (and
 * change the legal person), join, my companies, switch, members and join requests, approve or
 * reject, remove, leave, unbind (refused while other members remain). The creator is the legal
 * person and the first member; a registry company (data.json) must be created with its registered
 * code and legal person.
 */
public class CompanyRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("office/myenterprise", this::myCompany);
        server.route("office/creatoffice", this::create);
        server.route("office/faceidentification", this::edit);
        server.route("office/operationper/joincompany", this::join);
        server.route("office/getAllMyOffice", this::myCompanies);
        server.route("office/setAsAcquiescent", this::setDefault);
        server.route("office/operationper/getmyofficeper", this::members);
        server.route("office/operationper/delofficeper", this::removeMember);
        server.route("office/joinyesorno", this::approve);
        server.route("office/operationper/delofficFaren", this::unbind);
        server.route("office/operationper/deloffmyself", this::leave);
    }

    /** MemberBean.MemberDataBean */
    static Map<String, Object> memberJson(Req req, Store.User m, boolean hasSeal) {
        return StubServer.map("id", m.id, "name", m.displayName(), "mobile", m.mobile,
                "photo", req.url(m.photo), "ishaveseal", hasSeal ? "1" : "0");
    }

    /** The company the legal person acts on for a user id: the current one first, else any of theirs. */
    private Store.Company legalCompanyWith(Store.User legal, String userId, boolean pending) {
        Store.Company current = store.currentCompany(legal);
        List<Store.Company> candidates = new ArrayList<>();
        if (current != null) {
            candidates.add(current);
        }
        candidates.addAll(store.companiesOf(legal));
        for (Store.Company c : candidates) {
            if (store.isLegal(c, legal) && (pending ? c.pendingIds : c.memberIds).contains(userId)) {
                return c;
            }
        }
        return null;
    }

    private Reply myCompany(Req req) {
        Store.User u = req.user();
        Store.Company c = store.currentCompany(u);
        Map<String, Object> office = c == null
                ? StubServer.map("id", "", "name", "", "legalPerson", "", "islegalperson", "0", "creditNum", "")
                : StubServer.map("id", c.id, "name", c.name, "legalPerson", c.legalName,
                "islegalperson", store.isLegal(c, u) ? "1" : "0", "creditNum", c.creditCode);
        return Reply.ok(StubServer.map("office", req.encJson(office)));
    }

    /** Checks the company fields; returns the registry entry (or null). */
    private JsonObject checkCompany(String name, String code, String legal, String idnum, Store.Company self) {
        if (name.isEmpty() || code.isEmpty() || legal.isEmpty() || idnum.isEmpty()) {
            throw new Fail("请填写完整的企业信息");
        }
        if (!code.matches("[0-9A-Z]{18}")) {
            throw new Fail("统一社会信用代码格式不正确");
        }
        for (Store.Company c : store.companies.values()) {
            if (c != self && (c.name.equals(name) || c.creditCode.equalsIgnoreCase(code))) {
                throw new Fail("该企业已注册，请直接申请加入");
            }
        }
        JsonObject r = RealNameRoutes.registryByName(store, name);
        if (r == null) {
            r = RealNameRoutes.registryByCode(store, code);
        }
        if (r != null && (!RealNameRoutes.field(r, "name").equals(name)
                || !RealNameRoutes.field(r, "creditCode").equalsIgnoreCase(code)
                || !RealNameRoutes.field(r, "legalPerson").equals(legal))) {
            throw new Fail("企业信息与工商登记信息不一致");
        }
        return r;
    }

    private Reply create(Req req) {
        Store.User u = req.user();
        if (!u.real) {
            throw new Fail("请先完成实名认证");
        }
        String legal = req.decOr("legalperson");
        String idnum = req.decOr("idnum").toUpperCase();
        String name = req.decOr("entName");
        String code = req.decOr("regNo").toUpperCase();
        JsonObject r = checkCompany(name, code, legal, idnum, null);
        if (!legal.equals(u.realName) || !idnum.equalsIgnoreCase(u.idnum)) {
            throw new Fail("法人信息与您的实名信息不一致");
        }
        byte[] face = RealNameRoutes.picture(req, "faceImg", "请完成人脸识别");
        Store.Company c = new Store.Company();
        c.id = Store.newId();
        c.name = name;
        c.creditCode = code;
        c.legalUserId = u.id;
        c.legalName = u.realName;
        c.enttype = r != null ? RealNameRoutes.field(r, "enttype") : "有限责任公司";
        c.faceImg = server.saveFile(face, RealNameRoutes.imageExt(face));
        c.memberIds.add(u.id);
        store.companies.put(c.id, c);
        if (store.company(u.defaultCompanyId) == null) {
            u.defaultCompanyId = c.id;
        }
        store.addMessage(u.id, "xitong", "企业认证成功", "您已成功创建企业「" + c.name + "」",
                "officemessvariation", c.id, "");
        return Reply.okMsg("企业创建成功", null);
    }

    /** 修改资料: legalphone "" = the user stays legal person; a phone = that verified user becomes it. */
    private Reply edit(Req req) {
        Store.User u = req.user();
        Store.Company c = store.currentCompany(u);
        if (c == null) {
            throw new Fail("您还没有企业");
        }
        if (!store.isLegal(c, u)) {
            throw new Fail("只有企业法人可以修改企业信息");
        }
        String legal = req.decOr("legalperson");
        String idnum = req.decOr("idnum").toUpperCase();
        String name = req.decOr("entName");
        String code = req.decOr("regNo").toUpperCase();
        String phone = req.decOr("legalphone");
        JsonObject r = checkCompany(name, code, legal, idnum, c);
        Store.User newLegal = u;
        if (!phone.isEmpty() && !phone.equals(u.mobile)) {
            newLegal = store.userByMobile(phone);
            if (newLegal == null) {
                throw new Fail("该手机号未注册");
            }
            if (!newLegal.real) {
                throw new Fail("新法人尚未完成实名认证");
            }
        }
        if (!legal.equals(newLegal.realName) || !idnum.equalsIgnoreCase(newLegal.idnum)) {
            throw new Fail(newLegal == u ? "法人信息与您的实名信息不一致" : "法人信息与该手机号的实名信息不一致");
        }
        byte[] face = RealNameRoutes.picture(req, "faceImg", "请完成人脸识别");
        c.name = name;
        c.creditCode = code;
        if (r != null) {
            c.enttype = RealNameRoutes.field(r, "enttype");
        }
        c.faceImg = server.saveFile(face, RealNameRoutes.imageExt(face));
        if (newLegal != u) {
            // 新法人排在成员首位（不是成员时加入）
            c.pendingIds.remove(newLegal.id);
            c.memberIds.remove(newLegal.id);
            c.memberIds.add(0, newLegal.id);
            c.legalUserId = newLegal.id;
        }
        c.legalName = newLegal.realName;
        for (String id : c.memberIds) {
            store.addMessage(id, "xitong", "企业信息变更", "企业「" + c.name + "」的信息已更新，法人：" + c.legalName,
                    "officemessvariation", c.id, "");
        }
        return Reply.okMsg("企业信息修改成功", null);
    }

    private Reply join(Req req) {
        Store.User u = req.user();
        String name = req.decOr("companyname");
        String code = req.decOr("master").toUpperCase();
        if (name.isEmpty()) {
            throw new Fail("请输入企业名称");
        }
        if (code.isEmpty()) {
            throw new Fail("请输入统一社会信用代码");
        }
        Store.Company c = null;
        for (Store.Company x : store.companies.values()) {
            if (x.name.equals(name) && x.creditCode.equalsIgnoreCase(code)) {
                c = x;
            }
        }
        if (c == null) {
            throw new Fail("未找到该企业，请核对企业名称和统一社会信用代码");
        }
        if (c.memberIds.contains(u.id)) {
            throw new Fail("您已是该企业成员");
        }
        if (c.pendingIds.contains(u.id)) {
            throw new Fail("您已提交申请，请等待企业法人审核");
        }
        c.pendingIds.add(u.id);
        store.addMessage(c.legalUserId, "xitong", "加入企业申请",
                u.displayName() + " 申请加入「" + c.name + "」", "Requesttojoin", c.id, "");
        return Reply.okMsg("申请已提交，请等待企业法人审核", null);
    }

    private Reply myCompanies(Req req) {
        Store.User u = req.user();
        Store.Company current = store.currentCompany(u);
        List<String> list = new ArrayList<>();
        for (Store.Company c : StubServer.page(store.companiesOf(u), req.dec("pageNo"), req.dec("pageSize"))) {
            Store.User legal = store.user(c.legalUserId);
            list.add(req.encJson(StubServer.map("zhuid", c.id, "name", c.name, "legalPerson", c.legalName,
                    "isAcquiescent", c == current ? "1" : "0", "creditNum", c.creditCode,
                    "businessImg", req.url(c.businessImg), "legalPersonPhone", legal == null ? "" : legal.mobile)));
        }
        return Reply.ok(StubServer.map("list", list));
    }

    private Reply setDefault(Req req) {
        Store.User u = req.user();
        Store.Company c = store.company(req.decOr("officeId"));
        if (c == null || !c.memberIds.contains(u.id)) {
            throw new Fail("您不是该企业成员");
        }
        u.defaultCompanyId = c.id;
        return Reply.okMsg("切换成功", null);
    }

    /** flag "1" = members (legal person first), "2" = join requests (legal person only). */
    private Reply members(Req req) {
        Store.User u = req.user();
        Store.Company c = store.company(req.decOr("officeid"));
        if (c == null) {
            c = store.currentCompany(u);
        }
        if (c == null) {
            throw new Fail("企业不存在");
        }
        if (!c.memberIds.contains(u.id)) {
            throw new Fail("您不是该企业成员");
        }
        boolean pending = "2".equals(req.decOr("flag"));
        if (pending && !store.isLegal(c, u)) {
            throw new Fail("只有企业法人可以审核成员申请");
        }
        List<String> list = new ArrayList<>();
        for (String id : StubServer.page(pending ? c.pendingIds : c.memberIds, req.dec("pageNo"), req.dec("pageSize"))) {
            Store.User m = store.user(id);
            if (m != null) {
                list.add(req.encJson(memberJson(req, m, false)));
            }
        }
        return Reply.ok(StubServer.map("list", list));
    }

    private Reply removeMember(Req req) {
        Store.User u = req.user();
        String userId = req.decOr("userid");
        if (userId.equals(u.id)) {
            throw new Fail("不能移除企业法人");
        }
        Store.Company c = legalCompanyWith(u, userId, false);
        if (c == null) {
            throw new Fail("该用户不是您企业的成员");
        }
        store.removeMember(c, userId);
        store.addMessage(userId, "xitong", "成员变动", "您已被移出企业「" + c.name + "」", "membervariation", c.id, "");
        return Reply.okMsg("移除成功", null);
    }

    private Reply approve(Req req) {
        Store.User u = req.user();
        String userId = req.decOr("userid");
        String answer = req.decOr("yesorno");
        if (!answer.equals("yes") && !answer.equals("no")) {
            throw new Fail("参数错误");
        }
        Store.Company c = legalCompanyWith(u, userId, true);
        if (c == null) {
            throw new Fail("该申请不存在或已处理");
        }
        c.pendingIds.remove(userId);
        Store.User m = store.user(userId);
        if (m == null) {
            throw new Fail("该用户不存在");
        }
        if (answer.equals("yes")) {
            c.memberIds.add(userId);
            if (store.company(m.defaultCompanyId) == null) {
                m.defaultCompanyId = c.id;
            }
            store.addMessage(userId, "xitong", "加入企业成功", "您已成功加入企业「" + c.name + "」", "membervariation", c.id, "");
            return Reply.okMsg("已同意", null);
        }
        store.addMessage(userId, "xitong", "加入企业申请未通过", "企业「" + c.name + "」拒绝了您的加入申请", "membervariation", c.id, "");
        return Reply.okMsg("已拒绝", null);
    }

    /** 解绑企业 (legal person): refused while other members remain. companyId is plain. */
    private Reply unbind(Req req) {
        Store.User u = req.user();
        Store.Company c = store.company(req.decOr("companyId"));
        if (c == null) {
            c = store.currentCompany(u);
        }
        if (c == null) {
            throw new Fail("企业不存在");
        }
        if (!store.isLegal(c, u)) {
            throw new Fail("只有企业法人可以解绑企业");
        }
        if (c.memberIds.size() > 1) {
            throw new Fail("请先移除所有成员，再进行企业解绑");
        }
        store.deleteCompany(c);
        return Reply.okMsg("解绑成功", StubServer.map("list", new ArrayList<>()));
    }

    /** 退出企业 (member): GET userid plain = the user's own id. */
    private Reply leave(Req req) {
        Store.User u = req.user();
        String userId = req.plainOr("userid");
        if (!userId.isEmpty() && !userId.equals(u.id)) {
            throw new Fail("参数错误");
        }
        Store.Company c = store.currentCompany(u);
        if (c == null) {
            throw new Fail("您还没有加入企业");
        }
        if (store.isLegal(c, u)) {
            throw new Fail("企业法人不能退出企业，请解绑企业");
        }
        store.removeMember(c, u.id);
        store.addMessage(c.legalUserId, "xitong", "成员变动", u.displayName() + " 已退出企业「" + c.name + "」",
                "membervariation", c.id, "");
        return Reply.okMsg("退出企业成功", StubServer.map("list", new ArrayList<>()));
    }
}
