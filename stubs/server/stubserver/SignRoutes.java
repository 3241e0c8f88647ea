// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), signing (api.md §6 E14-E16, E19-E21):
 * - contract/newmanufacture (raw NewCertResultBean): a certificate application for the user and
 *   the contract he is to sign (needs real name, the contract waiting for his signature, the fee
 *   paid);
 * - contract/applyanddown (raw text): the CA (CertAuthority) issues the signing and the encryption
 *   certificate for the device's two PKCS#10 requests; P7b/DoubleP7b = PKCS#7 with the user's and
 *   the CA's certificate; DoubleEncryptedPrivateKey "" (the device made its own encryption key);
 * - the cloud-seal service, at CloudSealSystem/hc/api/client/phoneHash and .../phoneMerge (the
 *   app's cloud_seal_url points here), raw JSON: phoneHash checks the certificate (issued here, in
 *   force, for this contract), draws each sealImg on the sent PDF at its place (moveSize /
 *   heightMoveSize from the page's top-left, pageNo from 1, size in points) and answers one digest
 *   per image (SHA-256 of the stamped file and the signUniqueId); phoneMerge checks each device
 *   signature (SHA256withECDSA over the digest, the certificate's key) and answers SignDoc = the
 *   stamped file with the signature records appended to its information dictionary;
 * - contract/signcontract: SignDoc becomes the contract's new version (stamped again on the
 *   current version if another party signed in between), the party has signed;
 * - credit/creditPdfInsertionImg1 with filetype "othercontract": the seal (by id, the company's
 *   seal image) and the hand signature (encrypted PNG upload) drawn at Position / signature ("x,y"
 *   from the page's bottom-left, page from 0, size in points) on the current version; other
 *   filetypes go to ContractStore.creditSign (the promise side) when it is set;
 * - a/sys/officet/resourcet/upload: the hand signature picture (raw), kept; url = its address;
 * - a/sys/office/officialSeal/teesa (promise signing): a new file made from the original PDF
 *   ("input") with the signature picture ("qmdizhi") and/or the seal ("gazhandizi", seal id) drawn
 *   at the bottom right of the last page (the client sends no position); url = the new file.
 * Pictures that can't be read are drawn as the signer's or the seal's name in a red frame.
 */
public class SignRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;
    private ContractStore cs;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        this.cs = ContractStore.of(server);
        server.route("contract/newmanufacture", this::newCert);
        server.route("contract/applyanddown", this::downloadCert);
        server.route("CloudSealSystem/hc/api/client/phoneHash", this::phoneHash);
        server.route("CloudSealSystem/hc/api/client/phoneMerge", this::phoneMerge);
        server.route("contract/signcontract", this::sign);
        server.route("credit/creditPdfInsertionImg1", this::stampSign);
        server.route("a/sys/officet/resourcet/upload", this::upload);
        server.route("a/sys/office/officialSeal/teesa", this::merge);
    }

    /** The party who may sign now; refuses otherwise. */
    private ContractStore.Party signer(ContractStore.Contract c, Store.User u) {
        ContractStore.Party p = cs.partyOf(c, u);
        if (ContractStore.WITHDRAW.equals(c.flag)) {
            throw new Fail("合同已撤回");
        }
        if (ContractStore.EXPIRED.equals(c.flag)) {
            throw new Fail("合同已过期");
        }
        if (!ContractStore.TO_BE_SIGNED.equals(c.flag)) {
            throw new Fail("合同当前不能签署");
        }
        if (!p.mustSign) {
            throw new Fail("您无需签署该合同");
        }
        if (p.signed) {
            throw new Fail("您已签署该合同");
        }
        if (!ContractStore.settled(c, p)) {
            throw new Fail("请先支付签署费用");
        }
        return p;
    }

    static String sha256(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) {
                md.update(p);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    // ---------------------------------------------------------------- certificate

    private Reply newCert(Req req) {
        try {
            Store.User u = req.user();
            if (!u.real) {
                throw new Fail("请先完成实名认证");
            }
            ContractStore.Contract c = cs.mine(req.decOr("contractid"), u);
            ContractStore.Party p = signer(c, u);
            ContractStore.CertApply a = new ContractStore.CertApply();
            a.uuid = Store.newId();
            a.userId = u.id;
            a.contractId = c.id;
            a.cn = u.realName;
            a.o = p.officename;
            a.start = Store.now() - 60_000L;
            a.end = a.start + 365L * 86_400_000L;
            cs.certApplies.put(a.uuid, a);
            String dn = CertAuthority.dn(a.cn, a.o);
            Map<String, Object> body = StubServer.map("code", 0, "msg", "成功", "DnHash", sha256(dn.getBytes(StandardCharsets.UTF_8)),
                    "Start", StubServer.time(a.start), "Dn", dn, "KeyId", a.uuid, "End", StubServer.time(a.end), "uuid", a.uuid);
            return Reply.raw(body);
        } catch (Fail f) {
            return Reply.raw(StubServer.map("code", 1, "msg", f.getMessage()));
        }
    }

    private Reply downloadCert(Req req) {
        try {
            Store.User u = req.user();
            ContractStore.Contract c = cs.mine(req.decOr("contractid"), u);
            signer(c, u);
            ContractStore.CertApply a = null;
            for (ContractStore.CertApply x : cs.certApplies.values()) {
                if (x.userId.equals(u.id) && x.contractId.equals(c.id)) {
                    a = x;
                }
            }
            if (a == null) {
                throw new Fail("请先申请证书");
            }
            String p10 = req.decOr("p10");
            String doubleP10 = req.decOr("doublep10");
            if (p10.isEmpty() || doubleP10.isEmpty()) {
                throw new Fail("缺少证书请求");
            }
            X509Certificate sign;
            X509Certificate enc;
            try {
                sign = cs.ca.issue(p10, a.cn, a.o, new Date(a.start), new Date(a.end), false);
                enc = cs.ca.issue(doubleP10, a.cn, a.o, new Date(a.start), new Date(a.end), true);
            } catch (IllegalArgumentException e) {
                throw new Fail(e.getMessage());
            }
            a.serial = sign.getSerialNumber().toString(16);
            cs.certsBySerial.put(a.serial, a);
            String msg = StubServer.GSON.toJson(StubServer.map("P7b", cs.ca.p7b(sign), "DoubleP7b", cs.ca.p7b(enc),
                    "DoubleEncryptedPrivateKey", ""));
            return Reply.raw(StubServer.map("code", "0", "msg", msg));
        } catch (Fail f) {
            return Reply.raw(StubServer.map("code", "1", "msg", f.getMessage()));
        }
    }

    // ---------------------------------------------------------------- cloud seal service

    private static Reply cloudError(String msg) {
        return Reply.raw(StubServer.map("ErrorCode", "1", "ErrorMsg", msg));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static float number(JsonObject o, String name) {
        try {
            return Float.parseFloat(str(o, name));
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    private static byte[] base64(String s) {
        try {
            return s == null || s.isEmpty() ? null : Base64.getMimeDecoder().decode(s.replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Clamps the box into the page; refuses sizes or places that are not numbers. */
    private static Pdf.Stamp stamp(Pdf.Page page, int index, float x, float y, float w, float h, byte[] png, String label) {
        if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(w) || !Float.isFinite(h) || w <= 0 || h <= 0) {
            throw new Fail("签章位置无效，请重新放置");
        }
        w = Math.min(w, page.width);
        h = Math.min(h, page.height);
        x = Math.max(0, Math.min(x, page.width - w));
        y = Math.max(0, Math.min(y, page.height - h));
        return new Pdf.Stamp(index, x, y, w, h, png, label);
    }

    private Reply phoneHash(Req req) {
        JsonElement json = req.json();
        if (json == null || !json.isJsonObject()) {
            return cloudError("请求格式错误");
        }
        JsonObject body = json.getAsJsonObject();
        X509Certificate cert = cs.ca.check(str(body, "signCert"));
        if (cert == null) {
            return cloudError("签名证书无效");
        }
        ContractStore.CertApply a = cs.certsBySerial.get(cert.getSerialNumber().toString(16));
        if (a == null) {
            return cloudError("签名证书无效");
        }
        JsonObject info = body.has("documentInfo") && body.get("documentInfo").isJsonObject()
                ? body.getAsJsonObject("documentInfo") : null;
        if (!a.contractId.equals(str(info, "documentUuid"))) {
            return cloudError("证书与签署文件不符");
        }
        byte[] pdf = base64(str(info, "docBase64"));
        Pdf.Doc doc;
        try {
            doc = Pdf.parse(pdf);
        } catch (Exception e) {
            return cloudError("签署文件不是有效的PDF");
        }
        JsonArray messages = body.has("clientSignMessages") && body.get("clientSignMessages").isJsonArray()
                ? body.getAsJsonArray("clientSignMessages") : new JsonArray();
        if (messages.size() == 0) {
            return cloudError("请放置签名或印章");
        }
        ContractStore.SignSession s = new ContractStore.SignSession();
        s.fileId = Store.newId();
        s.contractId = a.contractId;
        s.userId = a.userId;
        s.certSerial = a.serial;
        s.certSubject = CertAuthority.dn(a.cn, a.o);
        s.certBase64 = str(body, "signCert");
        s.sourceHash = sha256(pdf);
        try {
            for (int i = 0; i < messages.size(); i++) {
                JsonObject m = messages.get(i).getAsJsonObject();
                int page = Math.round(number(m, "pageNo")) - 1;
                if (page < 0 || page >= doc.pages().size()) {
                    return cloudError("页码超出范围");
                }
                Pdf.Page pg = doc.pages().get(page);
                float w = number(m, "sealWidth");
                float h = number(m, "sealHeight");
                String label = i > 0 && a.o != null && !a.o.isEmpty() ? a.o : a.cn;
                s.stamps.add(stamp(pg, page, number(m, "moveSize"), pg.height - number(m, "heightMoveSize") - h, w, h,
                        base64(str(m, "sealImg")), label));
            }
            s.prepared = Pdf.stamp(pdf, s.stamps);
        } catch (Fail f) {
            return cloudError(f.getMessage());
        } catch (Exception e) {
            return cloudError("签章失败：" + e.getMessage());
        }
        List<Map<String, Object>> digests = new ArrayList<>();
        for (int i = 0; i < s.stamps.size(); i++) {
            String id = Store.newId();
            byte[] digest = unhex(sha256(s.prepared, id.getBytes(StandardCharsets.UTF_8)));
            s.digests.put(id, digest);
            cs.sessionsBySignId.put(id, s);
            digests.add(StubServer.map("signUniqueId", id, "fileUniqueId", s.fileId,
                    "hashData", Base64.getEncoder().encodeToString(digest), "clientSignData", ""));
        }
        return Reply.raw(StubServer.map("ErrorCode", "0", "ErrorMsg", "成功", "digestMessages", digests));
    }

    private Reply phoneMerge(Req req) {
        JsonElement json = req.json();
        if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("digestMessages")
                || !json.getAsJsonObject().get("digestMessages").isJsonArray()) {
            return cloudError("请求格式错误");
        }
        JsonArray list = json.getAsJsonObject().getAsJsonArray("digestMessages");
        ContractStore.SignSession s = null;
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject m = e.isJsonObject() ? e.getAsJsonObject() : null;
            String id = str(m, "signUniqueId");
            ContractStore.SignSession x = cs.sessionsBySignId.get(id);
            if (x == null || (s != null && x != s)) {
                return cloudError("签章请求不存在");
            }
            s = x;
            values.put(id, str(m, "clientSignData"));
        }
        if (s == null || !values.keySet().equals(s.digests.keySet())) {
            return cloudError("签名值不完整");
        }
        try {
            X509Certificate cert = cs.ca.check(s.certBase64);
            if (cert == null) {
                return cloudError("签名证书无效");
            }
            for (Map.Entry<String, byte[]> d : s.digests.entrySet()) {
                byte[] sig = base64(values.get(d.getKey()));
                Signature v = Signature.getInstance(CertAuthority.SIG_ALG);
                v.initVerify(cert.getPublicKey());
                v.update(d.getValue());
                if (sig == null || !v.verify(sig)) {
                    return cloudError("签名值验证失败");
                }
            }
        } catch (Exception e) {
            return cloudError("签名值验证失败");
        }
        s.signatures.clear();
        s.signatures.putAll(values);
        byte[] signDoc = Pdf.appendInfo(s.prepared, records(s, s.prepared));
        s.signDoc = signDoc;
        cs.sessionsBySignDoc.put(sha256(signDoc), s);
        return Reply.raw(StubServer.map("ErrorCode", "0", "ErrorMsg", "成功", "SignDoc",
                Base64.getEncoder().encodeToString(signDoc)));
    }

    /** Information-dictionary entries recording the signature values (numbered after those already there). */
    private static Map<String, String> records(ContractStore.SignSession s, byte[] pdf) {
        int n = 0;
        for (String k : Pdf.parse(pdf).info().keySet()) {
            if (k.startsWith("Signature")) {
                n++;
            }
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> d : s.digests.entrySet()) {
            StringBuilder hex = new StringBuilder();
            for (byte b : d.getValue()) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            out.put("Signature" + (++n), "signer=" + s.certSubject + "; cert=" + s.certSerial + "; time="
                    + StubServer.time(Store.now()) + "; alg=" + CertAuthority.SIG_ALG + "; digest=" + hex
                    + "; value=" + s.signatures.get(d.getKey()));
        }
        return out;
    }

    // ---------------------------------------------------------------- contract signing

    /** contractid enc, base64 plain = SignDoc */
    private Reply sign(Req req) {
        Store.User u = req.user();
        ContractStore.Contract c = cs.mine(req.decOr("contractid"), u);
        ContractStore.Party p = signer(c, u);
        byte[] doc;
        try {
            doc = StubServer.base64Lenient(req.plainOr("base64"));
        } catch (RuntimeException e) {
            throw new Fail("签署文件无效，请重新签署");
        }
        ContractStore.SignSession s = cs.sessionsBySignDoc.get(sha256(doc));
        if (s == null || s.used) {
            throw new Fail("签署文件无效，请重新签署");
        }
        if (!s.contractId.equals(c.id) || !s.userId.equals(u.id)) {
            throw new Fail("签署文件与合同不符");
        }
        byte[] current;
        try {
            current = server.readFile(c.body());
        } catch (Exception e) {
            throw new Fail("合同文件不存在");
        }
        byte[] version = doc;
        if (current != null && !s.sourceHash.equals(sha256(current))) {
            // 期间有其他人签署：在当前版本上重新盖章
            byte[] stamped = Pdf.stamp(current, s.stamps);
            version = Pdf.appendInfo(stamped, records(s, stamped));
        }
        s.used = true;
        cs.signed(c, p, u, server.saveFile(version, "pdf"));
        return Reply.okMsg("签署成功", null);
    }

    private Reply stampSign(Req req) throws Exception {
        Store.User u = req.user();
        String filetype = req.decOr("filetype");
        if (!ContractStore.OTHER.equals(filetype)) {
            if (cs.creditSign != null) {
                return cs.creditSign.handle(req);
            }
            throw new Fail("承诺不存在");
        }
        ContractStore.Contract c = cs.mine(req.decOr("creditid"), u);
        ContractStore.Party p = signer(c, u);
        if (!ContractStore.OTHER.equals(c.contractType)) {
            throw new Fail("该合同需要使用数字证书签署");
        }
        byte[] current = server.readFile(c.body());
        if (current == null) {
            throw new Fail("合同文件不存在");
        }
        Pdf.Doc doc = Pdf.parse(current);
        List<Pdf.Stamp> stamps = new ArrayList<>();
        String sealId = req.decOr("Positionimgid");
        if (!sealId.isEmpty()) {
            Store.Seal seal = usableSeal(u, sealId);
            stamps.add(placed(doc, req.decOr("Position"), req.decOr("Positionpageno"), req.decOr("PositionImgwith"),
                    req.decOr("PositionImghight"), server.readFile(seal.image), seal.sealName));
        }
        byte[] signature = req.encFile("signatureimg");
        boolean signed = signature != null && signature.length > 0;
        if (signed) {
            stamps.add(placed(doc, req.decOr("signature"), req.decOr("signaturepageno"), req.decOr("signatureImgwith"),
                    req.decOr("signatureImghight"), signature, p.name));
        }
        if (stamps.isEmpty()) {
            throw new Fail("请手写个人签字信息或上传公章图片");
        }
        byte[] stamped = Pdf.stamp(current, stamps);
        int n = 0;
        for (String k : Pdf.parse(stamped).info().keySet()) {
            if (k.startsWith("Signature")) {
                n++;
            }
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("Signature" + (n + 1), "signer=" + p.name + (p.officename.isEmpty() ? "" : "（" + p.officename + "）")
                + "; phone=" + p.phone + "; time=" + StubServer.time(Store.now()) + "; method=电子签名（"
                + (sealId.isEmpty() ? "签字" : !signed ? "盖章" : "签字+盖章") + "）");
        String path = server.saveFile(Pdf.appendInfo(stamped, record), "pdf");
        cs.signed(c, p, u, path);
        return Reply.okMsg("签署成功", StubServer.map("filepath", req.enc(req.url(path))));
    }

    // ---------------------------------------------------------------- promise merge (E17, E18)

    private Reply upload(Req req) {
        req.user();
        Req.Upload f = req.file("file");
        if (f == null || f.data == null || f.data.length == 0) {
            throw new Fail("请选择上传的文件");
        }
        String path = server.saveFile(f.data, RealNameRoutes.imageExt(f.data));
        return Reply.okMsg("上传成功", StubServer.map("url", req.url(path)));
    }

    /** input = the original PDF (server-relative), qmdizhi = signature picture URL, gazhandizi = seal id. */
    private Reply merge(Req req) throws Exception {
        Store.User u = req.user();
        byte[] pdf = server.readFile(req.plainOr("input"));
        if (pdf == null || !Pdf.isPdf(pdf)) {
            throw new Fail("文件不存在");
        }
        Pdf.Doc doc;
        try {
            doc = Pdf.parse(pdf);
        } catch (Exception e) {
            throw new Fail("文件无法读取");
        }
        int last = doc.pages().size() - 1;
        Pdf.Page page = doc.pages().get(last);
        float margin = 56;
        List<Pdf.Stamp> stamps = new ArrayList<>();
        String sealId = req.plainOr("gazhandizi");
        if (!sealId.isEmpty()) {
            Store.Seal seal = usableSeal(u, sealId);
            stamps.add(stamp(page, last, page.width - margin - 150 - 130, margin, 120, 120,
                    server.readFile(seal.image), seal.sealName));
        }
        String sign = req.plainOr("qmdizhi");
        if (!sign.isEmpty()) {
            byte[] png = server.readFile(sign);
            if (png == null) {
                throw new Fail("签名图片不存在，请重新签名");
            }
            stamps.add(stamp(page, last, page.width - margin - 150, margin + 40, 150, 40, png, u.displayName()));
        }
        if (stamps.isEmpty()) {
            throw new Fail("请手写个人签字信息");
        }
        String path = server.saveFile(Pdf.stamp(pdf, stamps), "pdf");
        return Reply.okMsg("操作成功", StubServer.map("url", req.url(path)));
    }

    /** "x,y" from the page's bottom-left, page from 0, size in points. */
    /** The seal, when it exists, has passed review and the user may use it. */
    private Store.Seal usableSeal(Store.User u, String sealId) {
        Store.Seal seal = store.seals.get(sealId);
        if (seal == null) {
            throw new Fail("印章不存在");
        }
        if (seal.isOnOff != 1) {
            throw new Fail("公章审核中");
        }
        if (!store.maySeal(u, seal)) {
            throw new Fail("您没有该印章的使用权限");
        }
        return seal;
    }

    private static Pdf.Stamp placed(Pdf.Doc doc, String position, String pageNo, String width, String height,
                                    byte[] png, String label) {
        String[] xy = position.split(",");
        int page = StubServer.parseInt(pageNo, 0);
        if (page < 0 || page >= doc.pages().size()) {
            throw new Fail("页码超出范围");
        }
        if (xy.length != 2) {
            throw new Fail("签章位置无效，请重新放置");
        }
        return stamp(doc.pages().get(page), page, parse(xy[0]), parse(xy[1]), parse(width), parse(height), png, label);
    }

    private static float parse(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }
}
