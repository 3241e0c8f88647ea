// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (see StubServer), money group (api.md §6 F1-F11): personal wallet
 * (balance, records, recharge, withdrawal to Alipay), company wallet (balance, records, recharge,
 * withdrawal to the corporate account, invoice requests), and the fee payments (contract or promise
 * signing, credit check report) by balance, WeChat or Alipay. State in {@link MoneyStore}.
 *
 * Recharges and fees through WeChat or Alipay answer an order (raw RechargeInfoBean, code "1", data
 * = the Alipay order string or the WeChat pay parameters) that stays unpaid until the provider's
 * notice, which only tests play (MoneyStore.confirmPayment, autoConfirm). A fee from the balance
 * is paid at once when the balance covers it, else refused (code "0", success false, msg).
 * Withdrawals take the money off the balance at once; a company withdrawal stays 待打款
 * (withdrawalSuccess "0").
 */
public class MoneyRoutes implements StubServer.RouteGroup {

    private Store store;
    private MoneyStore money;

    @Override
    public void register(StubServer server) {
        this.store = server.store();
        this.money = MoneyStore.of(store);
        // 合同签署费：ContractStore 的签署方费用
        money.addFeeSource("contract", (u, id) -> {
            ContractStore contracts = ContractStore.of(server);
            String fee = contracts.feeFor(id, u);
            return fee == null ? null : new MoneyStore.Fee("合同签署费", MoneyStore.scale(new BigDecimal(fee)),
                    contracts.isPaid(id, u), () -> contracts.markPaid(id, u));
        });
        server.route("api/v2/pay/recharge", this::recharge);
        server.route("api/v2/pay/officeWalletRecharge", this::officeRecharge);
        server.route("api/v2/pay/payment", req -> payFee(req, req.decOr("creditOrContract"), req.decOr("fileid"), req.decOr("type")));
        server.route("api/v2/pay/receiptDocumentsPay", req -> payFee(req, "check", req.plainOr("creditCheckId"), req.plainOr("type")));
        server.route("api/v2/pay/withdrawdeposit", this::withdraw);
        server.route("my/getusermoney", this::balance);
        server.route("my/getusermoneylogs", this::moneyLogs);
        server.route("walletAndInspect/getOfficeWalletMoney", this::officeBalance);
        server.route("walletAndInspect/getOfficeWalletDetail", this::officeLogs);
        server.route("walletAndInspect/applyInvoice", this::invoice);
        server.route("walletAndInspect/officeWalletWithdraw", this::officeWithdraw);
    }

    /** Raw RechargeInfoBean: code "1" = ok. */
    static Reply payReply(boolean ok, String msg, Object data) {
        return Reply.raw(StubServer.map("success", ok, "code", ok ? "1" : "0", "msg", msg, "data", data));
    }

    private static boolean external(String type) {
        return "wx_app_pay".equals(type) || "zfb_app_pay".equals(type);
    }

    /** What the app hands to the payment SDK: WeChat pay parameters or the Alipay order string. */
    private static Object orderData(MoneyStore.Order o) {
        String timestamp = String.valueOf(o.time / 1000);
        String nonce = Store.newId().substring(0, 16);
        if ("wx_app_pay".equals(o.channel)) {
            String sign = md5("noncestr=" + nonce + "&partnerid=stub-merchant&prepayid=" + o.id + "&timestamp=" + timestamp);
            return StubServer.map("noncestr", nonce, "partnerid", "stub-merchant", "prepayid", o.id,
                    "sign", sign, "timestamp", timestamp);
        }
        String biz = StubServer.GSON.toJson(StubServer.map("out_trade_no", o.id,
                "total_amount", MoneyStore.text(o.amount), "subject", o.title));
        String order = "app_id=stub-app&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + timestamp + "&version=1.0";
        return order + "&sign=" + md5(order);
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- recharges and fees

    private Reply recharge(Req req) {
        Store.User u = req.user();
        String type = req.plainOr("type");
        BigDecimal amount = MoneyStore.amount(req.plainOr("money"));
        if (amount == null) {
            return payReply(false, "充值金额必须大于0", null);
        }
        if (!external(type)) {
            return payReply(false, "请选择充值方式", null);
        }
        MoneyStore.Order o = money.newOrder("recharge", type, u, null, amount, "钱包充值");
        money.placed(o);
        return payReply(true, "下单成功", orderData(o));
    }

    private Reply officeRecharge(Req req) {
        Store.User u = req.user();
        Store.Company c = store.currentCompany(u);
        if (c == null) {
            return payReply(false, "请先创建或加入企业", null);
        }
        String type = req.plainOr("type");
        BigDecimal amount = MoneyStore.amount(req.plainOr("money"));
        if (amount == null || amount.compareTo(new BigDecimal(100)) < 0) {
            return payReply(false, "充值金额必须大于等于100", null);
        }
        if (!external(type)) {
            return payReply(false, "请选择充值方式", null);
        }
        MoneyStore.Order o = money.newOrder("officeRecharge", type, u, c.id, amount, "企业钱包充值");
        money.placed(o);
        return payReply(true, "下单成功", orderData(o));
    }

    /** kind: "contract", "credit" (promise) or "check"; type: balance, wx_app_pay, zfb_app_pay. */
    private Reply payFee(Req req, String kind, String id, String type) {
        Store.User u = req.user();
        MoneyStore.FeeSource source = money.feeSource(kind);
        MoneyStore.Fee fee = source == null || id.isEmpty() ? null : source.find(u, id);
        if (fee == null) {
            return payReply(false, "contract".equals(kind) ? "合同不存在" : "credit".equals(kind) ? "承诺不存在" : "核查记录不存在", null);
        }
        if (fee.paid) {
            return payReply(false, "该费用已支付，无需重复支付", null);
        }
        if ("balance".equals(type)) {
            if (fee.amount.signum() == 0) {
                fee.onPaid.run();
                return payReply(true, "本次无需支付", "");
            }
            if (!money.payFromBalance(u, fee)) {
                return payReply(false, "账户余额不足，请先充值或选择其他支付方式", null);
            }
            store.addMessage(u.id, "xitong", "支付成功", fee.title + " " + MoneyStore.text(fee.amount) + " 元已从余额支付",
                    "pay", id, "");
            return payReply(true, "支付成功", "");
        }
        if (!external(type)) {
            return payReply(false, "请选择支付方式", null);
        }
        MoneyStore.Order o = money.newOrder("fee", type, u, null, fee.amount, fee.title);
        o.feeKind = kind;
        o.feeId = id;
        money.placed(o);
        return payReply(true, "下单成功", orderData(o));
    }

    // ---------------------------------------------------------------- personal wallet

    private Reply withdraw(Req req) {
        Store.User u = req.user();
        BigDecimal amount = MoneyStore.amount(req.decOr("money"));
        String account = req.decOr("creditcardnumbers");
        if (amount == null) {
            throw new Fail("提现金额必须大于0");
        }
        if (account.isEmpty()) {
            throw new Fail("请输入支付宝账号");
        }
        if (money.userBalance(u.id).compareTo(amount) < 0) {
            throw new Fail("提现金额不能大于账户余额");
        }
        String shown = account.length() > 7 ? account.substring(0, 3) + "****" + account.substring(account.length() - 4) : account;
        money.addUserMoney(u.id, amount.negate(), "3", "提现至支付宝（" + shown + "）");
        store.addMessage(u.id, "xitong", "提现申请", "您的 " + MoneyStore.text(amount) + " 元提现申请已提交，将转入支付宝 " + shown,
                "pay", "", "");
        return Reply.okMsg("提现申请已提交", null);
    }

    private Reply balance(Req req) {
        Store.User u = req.user();
        return Reply.ok(StubServer.map("usermoney", req.enc(MoneyStore.text(money.userBalance(u.id)))));
    }

    private Reply moneyLogs(Req req) {
        Store.User u = req.user();
        List<MoneyStore.MoneyLog> mine = new ArrayList<>();
        for (int i = money.moneyLogs.size() - 1; i >= 0; i--) {
            if (money.moneyLogs.get(i).userId.equals(u.id)) {
                mine.add(money.moneyLogs.get(i));
            }
        }
        List<String> list = new ArrayList<>();
        for (MoneyStore.MoneyLog l : StubServer.page(mine, req.dec("pageNo"), req.dec("pageSize"))) {
            list.add(req.encJson(StubServer.map("message", l.message, "createDate", String.valueOf(l.time),
                    "type", l.type, "money", MoneyStore.text(l.money))));
        }
        return Reply.ok(StubServer.map("list", list));
    }

    // ---------------------------------------------------------------- company wallet

    private Store.Company company(Store.User u) {
        Store.Company c = store.currentCompany(u);
        if (c == null) {
            throw new Fail("请先创建或加入企业");
        }
        return c;
    }

    private Store.Company legalCompany(Store.User u, String what) {
        Store.Company c = company(u);
        if (!store.isLegal(c, u)) {
            throw new Fail("只有企业法人可以" + what);
        }
        return c;
    }

    private Reply officeBalance(Req req) {
        Store.Company c = company(req.user());
        return Reply.ok(StubServer.map("balance", money.companyBalance(c.id)));
    }

    /** type "1" = recharges, "2" = withdrawals, none = all; newest first. */
    private Reply officeLogs(Req req) {
        Store.Company c = company(req.user());
        String type = req.plainOr("type");
        List<MoneyStore.OfficeLog> logs = new ArrayList<>();
        for (int i = money.officeLogs.size() - 1; i >= 0; i--) {
            MoneyStore.OfficeLog l = money.officeLogs.get(i);
            if (l.companyId.equals(c.id) && (type.isEmpty() || type.equals(l.callCondition))) {
                logs.add(l);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (MoneyStore.OfficeLog l : StubServer.page(logs, req.param("pageNo"), req.param("pageSize"))) {
            list.add(StubServer.map("id", l.id, "money", MoneyStore.text(l.money), "createDate", StubServer.time(l.time),
                    "callCondition", l.callCondition, "callConditionDict", "1".equals(l.callCondition) ? "企业钱包充值" : "企业钱包提现",
                    "haveInvoice", l.haveInvoice, "withdrawalSuccess", l.withdrawalSuccess));
        }
        return Reply.ok(StubServer.map("officeWalletLogs", list));
    }

    private Reply invoice(Req req) {
        Store.User u = req.user();
        Store.Company c = legalCompany(u, "申请开票");
        String name = req.plainOr("receptionName");
        String phone = req.plainOr("invoicePhone");
        if (name.isEmpty()) {
            throw new Fail("请输入接收人姓名");
        }
        if (phone.isEmpty()) {
            throw new Fail("请输入联系方式");
        }
        MoneyStore.OfficeLog log = money.officeLog(req.plainOr("officeWalletLogId"));
        if (log == null || !log.companyId.equals(c.id) || !"1".equals(log.callCondition)) {
            throw new Fail("充值记录不存在");
        }
        if (!"0".equals(log.haveInvoice)) {
            throw new Fail("该笔充值已申请开票");
        }
        log.haveInvoice = "1";
        MoneyStore.Invoice inv = new MoneyStore.Invoice();
        inv.id = Store.newId();
        inv.userId = u.id;
        inv.officeLogId = log.id;
        inv.receptionName = name;
        inv.invoicePhone = phone;
        money.invoices.add(inv);
        return Reply.okMsg("开票申请已提交，发票将在7个工作日内开具", inv.id);
    }

    private Reply officeWithdraw(Req req) {
        Store.User u = req.user();
        Store.Company c = legalCompany(u, "申请提现");
        String name = req.plainOr("officeName");
        String account = req.plainOr("corporateAccount");
        String bank = req.plainOr("openingBank");
        String contact = req.plainOr("contactWay");
        if (name.isEmpty() || account.isEmpty() || bank.isEmpty() || contact.isEmpty()) {
            throw new Fail("请填写完整的提现信息");
        }
        if (!name.equals(c.name)) {
            throw new Fail("企业名称与当前企业不一致");
        }
        BigDecimal amount = MoneyStore.amount(req.plainOr("txMoney"));
        if (amount == null) {
            throw new Fail("提现金额格式不正确");
        }
        if (money.companyBalance(c.id).compareTo(amount) < 0) {
            throw new Fail("提现金额不能大于企业钱包余额");
        }
        MoneyStore.OfficeLog log = money.addCompanyMoney(c.id, amount.negate(), "2");
        log.corporateAccount = account;
        log.openingBank = bank;
        log.contactWay = contact;
        return Reply.okMsg("提现申请已提交，款项将在3个工作日内转入对公账户", log.id);
    }
}
