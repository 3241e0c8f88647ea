// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Backend stand-in (see StubServer), real-name group (api.md §6 B): ID-card reading, real-name
 * submission, business-licence lookup.
 *
 * The ID-card reading is an outside OCR service in the real backend. Here the fields are read from
 * a QR code in the picture (decoded with zxing) — never a fixed answer. The QR text is a JSON object:
 * <pre>
 * {"name":"张三","idcard":"410105199003071234","address":"河南省郑州市金水区…",
 *  "issuedatestart":"2015.06.01","issuedateend":"2035.06.01"}
 * </pre>
 * (aliases: "cardNum"/"idnum" for idcard, "creattime" for issuedatestart, "endtime" for
 * issuedateend). The front (人像面, my/analyseidcard) answers name, cardNum, address; the back
 * (国徽面, my/analyseidcardfan) answers creattime, endtime. One QR with all fields serves both.
 * A picture without a readable QR code is refused ("未能识别…").
 *
 * The licence lookup (office/businessmess) answers from data.json "registry" and the companies
 * registered here.
 */
public class RealNameRoutes implements StubServer.RouteGroup {

    private StubServer server;
    private Store store;

    @Override
    public void register(StubServer server) {
        this.server = server;
        this.store = server.store();
        server.route("my/analyseidcard", this::idFront);
        server.route("my/analyseidcardfan", this::idBack);
        server.route("my/realName", this::realName);
        server.route("office/businessmess", this::licence);
    }

    // ---------------------------------------------------------------- pictures

    public static BufferedImage readImage(byte[] data) {
        try {
            return data == null || data.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    public static String imageExt(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        return "jpg";
    }

    /** The text of a QR code in the picture, or null. */
    public static String readQr(BufferedImage img) {
        if (img == null) {
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        LuminanceSource source = new RGBLuminanceSource(w, h, px);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        for (BinaryBitmap bitmap : new BinaryBitmap[]{new BinaryBitmap(new HybridBinarizer(source)),
                new BinaryBitmap(new GlobalHistogramBinarizer(source))}) {
            try {
                return new MultiFormatReader().decode(bitmap, hints).getText();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** The JSON fields of the ID card's QR code, or null. */
    static JsonObject readIdCard(byte[] picture) {
        String text = readQr(readImage(picture));
        if (text == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String field(JsonObject o, String... names) {
        if (o != null) {
            for (String n : names) {
                if (o.has(n) && o.get(n).isJsonPrimitive()) {
                    return o.get(n).getAsString().trim();
                }
            }
        }
        return "";
    }

    /** A required picture upload (encrypted or plain), decoded; refused when absent or not an image. */
    static byte[] picture(Req req, String name, String missing) {
        byte[] data = req.encFile(name);
        if (data == null || data.length == 0) {
            throw new Fail(missing);
        }
        if (readImage(data) == null) {
            throw new Fail("图片格式不正确，请重新上传");
        }
        return data;
    }

    // ---------------------------------------------------------------- routes

    private Reply idFront(Req req) {
        Store.User u = req.user();
        byte[] data = picture(req, "frontimg", "请上传身份证人像面照片");
        JsonObject card = readIdCard(data);
        String name = field(card, "name");
        String num = field(card, "idcard", "cardNum", "idnum");
        if (name.isEmpty() && num.isEmpty()) {
            throw new Fail("未能识别身份证人像面信息，请重新拍摄");
        }
        u.idFrontImg = server.saveFile(data, imageExt(data));
        return Reply.ok(StubServer.map("name", name, "cardNum", num.toUpperCase(), "address", field(card, "address")));
    }

    private Reply idBack(Req req) {
        Store.User u = req.user();
        byte[] data = picture(req, "frontimg", "请上传身份证国徽面照片");
        JsonObject card = readIdCard(data);
        String start = field(card, "issuedatestart", "creattime");
        String end = field(card, "issuedateend", "endtime");
        // 读到哪个答哪个（和人像面一样），一个都没读到才拒绝
        if (start.isEmpty() && end.isEmpty()) {
            throw new Fail("未能识别身份证有效期限，请重新拍摄");
        }
        u.idBackImg = server.saveFile(data, imageExt(data));
        return Reply.ok(StubServer.map("creattime", start, "endtime", end));
    }

    private Reply realName(Req req) {
        Store.User u = req.user();
        String name = req.decOr("name");
        String idnum = req.decOr("idnum").toUpperCase();
        String address = req.decOr("address");
        String start = req.decOr("issuedatestart");
        String end = req.decOr("issuedateend");
        if (name.isEmpty() || idnum.isEmpty() || address.isEmpty()) {
            throw new Fail("请填写完整的身份信息");
        }
        if (!idnum.matches("\\d{17}[\\dX]")) {
            throw new Fail("身份证号码格式不正确");
        }
        if (start.isEmpty() || end.isEmpty()) {
            throw new Fail("未获取您的发证日期");
        }
        byte[] face = picture(req, "faceimg", "请上传人脸照片");
        byte[] front = picture(req, "frontimg", "请上传身份证人像面照片");
        byte[] back = picture(req, "reverseimg", "请上传身份证国徽面照片");
        JsonObject card = readIdCard(front);
        if (card == null) {
            throw new Fail("未能识别身份证人像面信息");
        }
        String cardName = field(card, "name");
        String cardNum = field(card, "idcard", "cardNum", "idnum");
        if (!cardName.equals(name) || !cardNum.equalsIgnoreCase(idnum)) {
            throw new Fail("身份信息与证件照片不一致");
        }
        u.real = true;
        u.realName = name;
        u.idnum = idnum;
        u.address = address;
        u.idStart = start;
        u.idEnd = end;
        u.faceImg = server.saveFile(face, imageExt(face));
        u.idFrontImg = server.saveFile(front, imageExt(front));
        u.idBackImg = server.saveFile(back, imageExt(back));
        store.addMessage(u.id, "xitong", "实名认证成功", "您已完成个人实名认证", "realname", "", "");
        return Reply.okMsg("实名认证成功", null);
    }

    /** The registry entry ({name, creditCode, legalPerson, enttype}) of a company by name, or null. */
    static JsonObject registryByName(Store store, String name) {
        for (JsonElement e : store.data.getAsJsonArray("registry")) {
            if (field(e.getAsJsonObject(), "name").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject registryByCode(Store store, String code) {
        for (JsonElement e : store.data.getAsJsonArray("registry")) {
            if (field(e.getAsJsonObject(), "creditCode").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply licence(Req req) {
        String name = req.decOr("name");
        if (name.isEmpty()) {
            throw new Fail("请输入企业名称");
        }
        JsonObject r = registryByName(store, name);
        if (r != null) {
            return Reply.ok(StubServer.map("creditCode", field(r, "creditCode"),
                    "legalPerson", field(r, "legalPerson"), "enttype", field(r, "enttype")));
        }
        for (Store.Company c : store.companies.values()) {
            if (c.name.equals(name)) {
                return Reply.ok(StubServer.map("creditCode", c.creditCode, "legalPerson", c.legalName,
                        "enttype", c.enttype));
            }
        }
        throw new Fail("未查询到该企业的工商登记信息");
    }
}
