// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backend stand-in (see StubServer), misc group (api.md §6 I and "Non-Api HTTP"): about us, current
 * app version, protocols, hot cities / areas / area search, other services (all from data.json),
 * feedback with pictures, and the performance report as an H5 page (report/h5) and a .docx download
 * (report/lvyuexiazai), written from the report sections (StubServer.addReportSection).
 */
public class MiscRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;
    private String apk;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("set/aboutwe", req -> Reply.ok(StubServer.map("aboutwe", store.data.get("aboutwe"))));
        server.route("set/getcurrentversion", this::version);
        server.route("set/privacy", this::protocol);
        server.route("sys/areays/getallhot", this::hotCities);
        server.route("sys/areays/treeDataforTown", this::areas);
        server.route("sys/areays/getfourBysearch", this::search);
        server.route("sys/areays/getMesBycode", this::otherServices);
        server.route("opinionfeedback/feedback", this::feedback);
        server.route("report/h5", this::reportPage);
        server.route("report/lvyuexiazai", this::reportDocx);
        server.addReportSection(this::basicReport);
    }

    private Reply version(Req req) {
        JsonObject v = store.data.getAsJsonObject("version");
        if (apk == null) {
            // 安装包的占位文件
            apk = server.saveFile("placeholder apk of the backend stand-in".getBytes(StandardCharsets.UTF_8), "apk");
        }
        return Reply.ok(StubServer.map("version", StubServer.map("versionCode", v.get("versionCode").getAsInt(),
                "versionName", v.get("versionName").getAsString(), "content", v.get("content").getAsString(),
                "url", req.url(apk))));
    }

    private Reply protocol(Req req) {
        JsonObject all = store.data.getAsJsonObject("protocols");
        String id = req.plainOr("id");
        JsonElement p = all.get(id);
        if (p == null && id.isEmpty()) {
            p = all.entrySet().iterator().next().getValue();
        }
        if (p == null) {
            throw new Fail("协议不存在");
        }
        return Reply.ok(StubServer.map("privacy", p));
    }

    // ---------------------------------------------------------------- areas

    /** City (AreaData / CityMap entries): xname = county, dname = city, sname = province. */
    private static Map<String, Object> place(JsonObject o, String county, String city, String province) {
        String code = o.get("code").getAsString();
        return StubServer.map("id", code, "code", code, "name", o.get("name").getAsString(),
                "xname", county, "dname", city, "sname", province, "conuntry", "中国");
    }

    private static String name(JsonElement e) {
        return e.getAsJsonObject().get("name").getAsString();
    }

    private Reply hotCities(Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement p : store.data.getAsJsonArray("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                if (city.has("hot") && city.get("hot").getAsBoolean()) {
                    list.add(place(city, "", name(city), name(p)));
                }
            }
        }
        return Reply.ok(StubServer.map("mapList", list));
    }

    /** code = a city (its areas) or a province (its cities); none = the provinces. */
    private Reply areas(Req req) {
        String code = req.plainOr("code");
        List<Map<String, Object>> list = new ArrayList<>();
        if (code.isEmpty()) {
            // 不带 code：省份（AddressDialog 的第一级）
            for (JsonElement p : store.data.getAsJsonArray("provinces")) {
                list.add(place(p.getAsJsonObject(), "", "", name(p)));
            }
        }
        for (JsonElement p : store.data.getAsJsonArray("provinces")) {
            boolean province = p.getAsJsonObject().get("code").getAsString().equals(code);
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                if (province) {
                    list.add(place(city, "", name(city), name(p)));
                } else if (city.get("code").getAsString().equals(code)) {
                    for (JsonElement a : city.getAsJsonArray("areas")) {
                        list.add(place(a.getAsJsonObject(), name(a), name(city), name(p)));
                    }
                }
            }
        }
        return Reply.ok(StubServer.map("mapList", list));
    }

    /** Areas whose own or city name contains the text. */
    private Reply search(Req req) {
        String text = req.plainOr("searchname");
        if (text.isEmpty()) {
            throw new Fail("请输入搜索内容");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement p : store.data.getAsJsonArray("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject city = c.getAsJsonObject();
                for (JsonElement a : city.getAsJsonArray("areas")) {
                    if (name(a).contains(text) || name(city).contains(text)) {
                        list.add(place(a.getAsJsonObject(), name(a), name(city), name(p)));
                    }
                }
            }
        }
        return Reply.ok(StubServer.map("mapList", list));
    }

    /**
     * Services of the area's city (areaCode's first 4 digits), of its province (a code the city's
     * starts with) and for everywhere (no areaCode).
     */
    private Reply otherServices(Req req) {
        String id = req.plainOr("id");
        String city = id.length() >= 4 ? id.substring(0, 4) : id;
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("otherServices")) {
            JsonObject s = e.getAsJsonObject();
            String area = RealNameRoutes.field(s, "areaCode");
            if (area.startsWith(city) || city.startsWith(area)) {
                list.add(StubServer.map("title", RealNameRoutes.field(s, "title"),
                        "name", RealNameRoutes.field(s, "name"), "photo", ""));
            }
        }
        return Reply.ok(StubServer.map("mapList", list));
    }

    private Reply feedback(Req req) {
        Store.User u = req.userOrNull();
        String text = req.plainOr("backcause");
        if (text.isEmpty()) {
            throw new Fail("请填写意见反馈内容");
        }
        List<Req.Upload> pictures = req.files("backdata");
        if (pictures.isEmpty()) {
            throw new Fail("请上传图片信息");
        }
        Store.Feedback f = new Store.Feedback();
        f.userId = u == null ? null : u.id;
        f.text = text;
        for (Req.Upload p : pictures) {
            if (RealNameRoutes.readImage(p.data) == null) {
                throw new Fail("图片格式不正确，请重新上传");
            }
            f.pictures.add(server.saveFile(p.data, RealNameRoutes.imageExt(p.data)));
        }
        store.feedbacks.add(f);
        return Reply.okMsg("提交成功，感谢您的反馈", null);
    }

    // ---------------------------------------------------------------- report

    private void basicReport(Store store, Store.User u, String type, List<String> lines) {
        Store.Company c = store.currentCompany(u);
        if ("office".equals(type)) {
            if (c == null) {
                lines.add("暂无企业信息");
                return;
            }
            lines.add("企业名称：" + c.name);
            lines.add("统一社会信用代码：" + c.creditCode);
            lines.add("法定代表人：" + c.legalName);
            lines.add("企业成员：" + c.memberIds.size() + " 人");
            lines.add("企业印章：" + store.sealsOf(c.id).size() + " 枚");
        } else {
            lines.add("姓名：" + u.displayName());
            lines.add("手机号：" + u.mobile);
            lines.add("实名认证：" + (u.real ? "已认证" : "未认证"));
            lines.add("所在企业：" + (c == null ? "无" : c.name));
        }
    }

    private List<String> reportLines(Store.User u, String type) {
        List<String> lines = new ArrayList<>();
        for (StubServer.ReportSection s : server.reportSections()) {
            s.write(store, u, type, lines);
        }
        return lines;
    }

    private static String title(String type) {
        return "office".equals(type) ? "企业履约报告" : "个人履约报告";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** ?id=<userId>&type=office|user&isShowTitle=1 */
    private Reply reportPage(Req req) {
        Store.User u = store.user(req.plainOr("id"));
        if (u == null) {
            u = req.userOrNull();
        }
        if (u == null) {
            return Reply.html("<html><body><p>用户不存在</p></body></html>");
        }
        String type = req.plainOr("type");
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title(type) + "</title></head><body>");
        if ("1".equals(req.param("isShowTitle"))) {
            sb.append("<h2>").append(title(type)).append("</h2>");
        }
        for (String line : reportLines(u, type)) {
            sb.append("<p>").append(escape(line)).append("</p>");
        }
        return Reply.html(sb.append("</body></html>").toString());
    }

    /** ?type=office|user&userid=<id>: the report as a Word document. */
    private Reply reportDocx(Req req) throws IOException {
        Store.User u = store.user(req.plainOr("userid"));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        String type = req.plainOr("type");
        StringBuilder doc = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>");
        List<String> lines = reportLines(u, type);
        lines.add(0, title(type));
        for (String line : lines) {
            doc.append("<w:p><w:r><w:t>").append(escape(line)).append("</w:t></w:r></w:p>");
        }
        doc.append("</w:body></w:document>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/>"
                    + "</Types>");
            entry(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"rId1\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument\" Target=\"word/document.xml\"/>"
                    + "</Relationships>");
            entry(zip, "word/document.xml", doc.toString());
        }
        return Reply.bytes(StubServer.contentType("report.docx"), out.toByteArray())
                .header("Content-Disposition", "attachment; filename=\"report.docx\"");
    }

    private static void entry(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
