// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Backend stand-in (see StubServer), seal group (api.md §6 D): the company's seals (the legal
 * person sees all, a member those granted to him now), upload (starts under review, isOnOff 0),
 * online round seal and dedicated seal (drawn as a PNG with java.awt from the
 * current company's name, the seal name, number and horizontal text), delete, grant (long-term or a
 * date range), members with their grant flag, revoke.
 */
public class SealRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("office/selmyofficialseal", this::list);
        server.route("office/addCachet", this::upload);
        server.route("office/delCachet", this::delete);
        server.route("set/creatRoundSeal", req -> createOnline(req, false));
        server.route("set/creatRoundSealDedicated", req -> createOnline(req, true));
        server.route("office/cachetAccredit", this::grant);
        server.route("office/getMyOfficePerbyseal", this::members);
        server.route("office/backoutseal", this::revoke);
    }

    /** SealBean.SealBeanData */
    static Object sealJson(Req req, Store.Seal s) {
        return StubServer.map("id", s.id, "sealName", s.sealName, "seal", req.url(s.image), "isOnOff", s.isOnOff);
    }

    private Store.Company legalCompany(Store.User u, String companyId) {
        Store.Company c = store.company(companyId);
        if (c == null) {
            c = store.currentCompany(u);
        }
        if (c == null) {
            throw new Fail("请先创建或加入企业");
        }
        if (!store.isLegal(c, u)) {
            throw new Fail("只有企业法人可以管理公章");
        }
        return c;
    }

    private Store.Seal legalSeal(Store.User u, String sealId) {
        Store.Seal s = store.seals.get(sealId);
        if (s == null) {
            throw new Fail("公章不存在");
        }
        legalCompany(u, s.companyId);
        return s;
    }

    private Reply list(Req req) {
        Store.User u = req.user();
        Store.Company c = store.currentCompany(u);
        List<String> list = new ArrayList<>();
        if (c != null) {
            for (Store.Seal s : store.sealsOf(c.id)) {
                if (store.maySeal(u, s)) {
                    list.add(req.encJson(sealJson(req, s)));
                }
            }
        }
        return Reply.ok(StubServer.map("list", list));
    }

    private Reply upload(Req req) {
        Store.User u = req.user();
        Store.Company c = legalCompany(u, req.decOr("officeid"));
        byte[] img = RealNameRoutes.picture(req, "cachet", "请选择公章图片");
        Store.Seal s = new Store.Seal();
        s.id = Store.newId();
        s.companyId = c.id;
        s.sealName = "上传印章";
        s.image = server.saveFile(img, RealNameRoutes.imageExt(img));
        s.isOnOff = 0;
        store.seals.put(s.id, s);
        return Reply.okMsg("上传成功，等待审核", StubServer.map("cachetid", req.enc(s.id), "sealimg", req.enc(req.url(s.image))));
    }

    private Reply delete(Req req) {
        Store.User u = req.user();
        store.deleteSeal(legalSeal(u, req.decOr("cachetid")));
        return Reply.okMsg("删除成功", null);
    }

    /** GET number, sealName (+ midText): drawn from the current company's name; usable at once. */
    private Reply createOnline(Req req, boolean dedicated) {
        Store.User u = req.user();
        Store.Company c = legalCompany(u, null);
        String sealName = req.plainOr("sealName");
        String number = req.plainOr("number");
        String midText = req.plainOr("midText");
        if (sealName.isEmpty()) {
            throw new Fail("请输入印章名称");
        }
        if (dedicated && midText.isEmpty()) {
            throw new Fail("请输入横排文字");
        }
        Store.Seal s = new Store.Seal();
        s.id = Store.newId();
        s.companyId = c.id;
        s.sealName = sealName;
        s.number = number;
        s.midText = dedicated ? midText : "";
        s.image = server.saveFile(drawSeal(c.name, sealName, number, s.midText), "png");
        s.isOnOff = 1;
        store.seals.put(s.id, s);
        return Reply.okMsg("制作成功", null);
    }

    private Reply grant(Req req) {
        Store.User u = req.user();
        Store.Seal s = legalSeal(u, req.decOr("officialSealid"));
        String officeId = req.decOr("officeid");
        if (!officeId.isEmpty() && !officeId.equals(s.companyId)) {
            throw new Fail("公章不属于该企业");
        }
        Store.Company c = store.company(s.companyId);
        String userId = req.decOr("userid");
        Store.User m = store.user(userId);
        if (m == null || !c.memberIds.contains(userId)) {
            throw new Fail("该用户不是企业成员");
        }
        boolean longTerm = !"0".equals(req.decOr("islongtime"));
        long start = 0;
        long end = 0;
        if (!longTerm) {
            try {
                start = Long.parseLong(req.decOr("startdate"));
                end = Long.parseLong(req.decOr("enddate"));
            } catch (NumberFormatException e) {
                throw new Fail("请选择授权的开始日期和结束日期");
            }
            if (start <= 0 || end <= 0) {
                throw new Fail("请选择授权的开始日期和结束日期");
            }
            if (start > end) {
                throw new Fail("开始日期不能比结束日期晚");
            }
        }
        Store.SealGrant g = store.grant(s.id, userId);
        if (g == null) {
            g = new Store.SealGrant();
            g.sealId = s.id;
            g.userId = userId;
            store.grants.add(g);
        }
        g.longTerm = longTerm;
        g.start = start;
        g.end = end;
        store.addMessage(userId, "xitong", "公章授权", "您已获得企业「" + c.name + "」印章「" + s.sealName + "」的使用授权",
                "sealimpower", s.id, "");
        return Reply.okMsg("授权成功", null);
    }

    /** Members (the legal person left out) with ishaveseal for this seal. */
    private Reply members(Req req) {
        Store.User u = req.user();
        Store.Seal s = legalSeal(u, req.decOr("sealid"));
        Store.Company c = store.company(s.companyId);
        List<String> ids = new ArrayList<>(c.memberIds);
        ids.remove(c.legalUserId);
        List<String> list = new ArrayList<>();
        for (String id : StubServer.page(ids, req.dec("pageNo"), req.dec("pageSize"))) {
            Store.User m = store.user(id);
            if (m != null) {
                Store.SealGrant g = store.grant(s.id, id);
                boolean has = g != null && Store.grantInForce(g, Store.now());
                list.add(req.encJson(CompanyRoutes.memberJson(req, m, has)));
            }
        }
        return Reply.ok(StubServer.map("list", list));
    }

    private Reply revoke(Req req) {
        Store.User u = req.user();
        Store.Seal s = legalSeal(u, req.decOr("sealid"));
        String userId = req.decOr("userid");
        Store.SealGrant g = store.grant(s.id, userId);
        if (g == null) {
            throw new Fail("该成员没有此公章的授权");
        }
        store.grants.remove(g);
        store.addMessage(userId, "xitong", "公章授权撤销", "印章「" + s.sealName + "」的使用授权已撤销",
                "sealimpower", s.id, "");
        return Reply.okMsg("已取消授权", null);
    }

    // ---------------------------------------------------------------- drawing

    /** A red round seal PNG: company name along the top arc, a star, the seal name (and text), the number below. */
    public static byte[] drawSeal(String company, String sealName, String number, String midText) {
        try {
            return paint(company, sealName, number, midText, true);
        } catch (Throwable withText) {
            try {
                return paint(company, sealName, number, midText, false);
            } catch (Throwable t) {
                // 1x1 red pixel
                return Base64.getDecoder().decode(
                        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
            }
        }
    }

    private static byte[] paint(String company, String sealName, String number, String midText, boolean text)
            throws Exception {
        int size = 400;
        double cx = size / 2.0;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xE6, 0x00, 0x12));
        g.setStroke(new BasicStroke(10f));
        g.drawOval(12, 12, size - 24, size - 24);
        // 五角星
        Path2D star = new Path2D.Double();
        for (int i = 0; i < 10; i++) {
            double r = i % 2 == 0 ? 60 : 24;
            double a = Math.toRadians(-90 + i * 36);
            double x = cx + r * Math.cos(a);
            double y = cx + r * Math.sin(a);
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.closePath();
        g.fill(star);
        if (text) {
            String base = fontFamily(company + sealName);
            arcText(g, company, new Font(base, Font.BOLD, 40), cx, 140, 250, true);
            if (!midText.isEmpty()) {
                centred(g, midText, new Font(base, Font.BOLD, 30), cx, 280);
                centred(g, sealName, new Font(base, Font.BOLD, 30), cx, 320);
            } else {
                centred(g, sealName, new Font(base, Font.BOLD, 34), cx, 300);
            }
            arcText(g, number, new Font(base, Font.PLAIN, 18), cx, 168, 100, false);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A font that shows Chinese if this machine has one, else the logical SansSerif. */
    private static String fontFamily(String sample) {
        for (Font f : GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts()) {
            if (f.canDisplayUpTo(sample) == -1) {
                return f.getFamily();
            }
        }
        return Font.SANS_SERIF;
    }

    private static void centred(Graphics2D g, String s, Font font, double cx, double baseline) {
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        g.drawString(s, (float) (cx - fm.stringWidth(s) / 2.0), (float) baseline);
    }

    /** Characters along the top arc (clockwise) or the bottom arc (left to right), upright to the ring. */
    private static void arcText(Graphics2D g, String s, Font font, double cx, double radius, double maxSpan, boolean top) {
        if (s == null || s.isEmpty()) {
            return;
        }
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int n = s.length();
        double span = Math.min(maxSpan, n * (top ? 26 : 9));
        AffineTransform saved = g.getTransform();
        for (int i = 0; i < n; i++) {
            double deg = top ? -90 - span / 2 + span * (i + 0.5) / n : 90 + span / 2 - span * (i + 0.5) / n;
            double a = Math.toRadians(deg);
            g.setTransform(saved);
            g.translate(cx + radius * Math.cos(a), cx + radius * Math.sin(a));
            g.rotate(top ? a + Math.PI / 2 : a - Math.PI / 2);
            String ch = s.substring(i, i + 1);
            g.drawString(ch, -fm.stringWidth(ch) / 2f, top ? fm.getAscent() / 2f : fm.getAscent() / 2f);
        }
        g.setTransform(saved);
    }
}
