// Part of the backend stand-in (stubs/server) for the app's server, which can't be had here: see StubServer.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Money state of the backend stand-in (see StubServer, MoneyRoutes): personal and company wallets
 * with their records, payment orders, invoice requests, withdrawals, and the fees other groups
 * charge (contract signing, promise signing, credit check report) through {@link FeeSource}s.
 * One per Store ({@link #of(Store)}); used under the Store's lock like everything else.
 *
 * Payments through WeChat or Alipay make an {@link Order} that stays unpaid until the payment
 * provider's notice arrives. The provider's stand-in (RxPay in stubs/java) never pays, so no notice
 * ever comes from the app's side. Public test hook, for tests only: {@link #confirmPayment(String)}
 * plays the provider's notice for one order (find it with {@link #lastOrderId()} or
 * {@link #unpaidOrderIds()}; the order id is also the WeChat prepayid and the Alipay out_trade_no).
 * Then a recharge lands in the wallet (record type "1" / office log callCondition "1") and a fee
 * is settled. {@link #autoConfirm} (tests only, off by default): the notice comes for each new order
 * at once, as when the user pays in the provider's app straight away (with a test that makes the user pay, so a
 * signing that follows the payment finds it paid). Readers for tests: {@link #userBalance(String)},
 * {@link #companyBalance(String)}.
 *
 * A fee paid from the balance moves the money at once when the balance covers it, and is refused
 * otherwise.
 */
public final class MoneyStore {

    /** A personal money record (PayRecordBeanData). type "1" 收入, "2" 支出, "3" 提现. */
    public static final class MoneyLog {
        public String userId;
        public String message;
        public String type;
        public BigDecimal money;
        public long time = Store.now();
    }

    /** A company wallet record (CompanyPayRecordBean.PayData). callCondition "1" 充值, "2" 提现. */
    public static final class OfficeLog {
        public String id;
        public String companyId;
        public String callCondition;
        public BigDecimal money;
        public long time = Store.now();
        /** "0" 可申请开票, "1" 已申请 */
        public String haveInvoice = "0";
        /** withdrawals: "0" 待打款, "1" 已打款 */
        public String withdrawalSuccess = "0";
        /** withdrawal details */
        public String corporateAccount = "";
        public String openingBank = "";
        public String contactWay = "";
    }

    public static final class Invoice {
        public String id;
        public String userId;
        public String officeLogId;
        public String receptionName;
        public String invoicePhone;
        public long time = Store.now();
    }

    /** A payment order waiting for the provider's notice. */
    public static final class Order {
        public String id;
        /** "recharge" (personal), "officeRecharge" (company), "fee" */
        public String kind;
        /** wx_app_pay or zfb_app_pay */
        public String channel;
        public String userId;
        public String companyId;
        public BigDecimal amount;
        /** fees: the FeeSource kind and the item id */
        public String feeKind;
        public String feeId;
        public String title;
        public boolean paid;
        public long time = Store.now();
    }

    /** What a user owes for an item. */
    public static final class Fee {
        public final String title;
        public final BigDecimal amount;
        public final boolean paid;
        final Runnable onPaid;

        /**
         * @param title  the record's text, e.g. "承诺签署费"
         * @param onPaid marks the item paid (isPay "1")
         */
        public Fee(String title, BigDecimal amount, boolean paid, Runnable onPaid) {
            this.title = title;
            this.amount = amount;
            this.paid = paid;
            this.onPaid = onPaid;
        }
    }

    /**
     * A group's fees by item id: "contract" (contracts, api/v2/pay/payment creditOrContract
     * "contract"), "credit" (promises), "check" (credit check reports). find gives null when the
     * item does not exist or is not the payer's to pay.
     */
    public interface FeeSource {
        Fee find(Store.User payer, String id);
    }

    private static final Map<Store, MoneyStore> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final Store store;
    public final Map<String, BigDecimal> userBalances = new HashMap<>();
    public final Map<String, BigDecimal> companyBalances = new HashMap<>();
    public final List<MoneyLog> moneyLogs = new ArrayList<>();
    public final List<OfficeLog> officeLogs = new ArrayList<>();
    public final List<Invoice> invoices = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, FeeSource> feeSources = new HashMap<>();
    /** Test hook: confirm each new order at once (see the class comment). */
    public volatile boolean autoConfirm;

    private MoneyStore(Store store) {
        this.store = store;
    }

    public static MoneyStore of(Store store) {
        return ALL.computeIfAbsent(store, MoneyStore::new);
    }

    public static MoneyStore of(StubServer server) {
        return of(server.store());
    }

    public void addFeeSource(String kind, FeeSource source) {
        feeSources.put(kind, source);
    }

    public FeeSource feeSource(String kind) {
        return feeSources.get(kind);
    }

    // ---------------------------------------------------------------- amounts

    public static BigDecimal scale(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    public static String text(BigDecimal v) {
        return scale(v).toPlainString();
    }

    /** A positive amount with at most 2 decimals, or null. */
    public static BigDecimal amount(String s) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            return v.signum() > 0 && v.stripTrailingZeros().scale() <= 2 ? scale(v) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- wallets

    public BigDecimal userBalance(String userId) {
        synchronized (store) {
            return userBalances.getOrDefault(userId, scale(BigDecimal.ZERO));
        }
    }

    public BigDecimal companyBalance(String companyId) {
        synchronized (store) {
            return companyBalances.getOrDefault(companyId, scale(BigDecimal.ZERO));
        }
    }

    void addUserMoney(String userId, BigDecimal delta, String type, String message) {
        userBalances.put(userId, scale(userBalance(userId).add(delta)));
        MoneyLog log = new MoneyLog();
        log.userId = userId;
        log.type = type;
        log.message = message;
        log.money = scale(delta.abs());
        moneyLogs.add(log);
    }

    OfficeLog addCompanyMoney(String companyId, BigDecimal delta, String callCondition) {
        companyBalances.put(companyId, scale(companyBalance(companyId).add(delta)));
        OfficeLog log = new OfficeLog();
        log.id = Store.newId();
        log.companyId = companyId;
        log.callCondition = callCondition;
        log.money = scale(delta.abs());
        officeLogs.add(log);
        return log;
    }

    OfficeLog officeLog(String id) {
        for (OfficeLog l : officeLogs) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** Pays a fee from the user's balance; false (nothing moved) when the balance does not cover it. */
    boolean payFromBalance(Store.User u, Fee fee) {
        if (userBalance(u.id).compareTo(fee.amount) < 0) {
            return false;
        }
        addUserMoney(u.id, fee.amount.negate(), "2", fee.title + "（余额支付）");
        fee.onPaid.run();
        return true;
    }

    Order newOrder(String kind, String channel, Store.User u, String companyId, BigDecimal amount, String title) {
        Order o = new Order();
        o.id = "PAY" + Store.newId().substring(0, 20).toUpperCase();
        o.kind = kind;
        o.channel = channel;
        o.userId = u.id;
        o.companyId = companyId;
        o.amount = amount;
        o.title = title;
        orders.put(o.id, o);
        return o;
    }

    /** The order is complete and handed to the app; with {@link #autoConfirm} its notice comes now. */
    void placed(Order o) {
        if (autoConfirm) {
            confirmPayment(o.id);
        }
    }

    static String channelName(String channel) {
        return "wx_app_pay".equals(channel) ? "微信支付" : "支付宝支付";
    }

    // ---------------------------------------------------------------- test hooks

    /**
     * Test hook: the payment provider's notice that the order was paid. A recharge lands in the
     * wallet with its record; a fee is settled (the item becomes paid) and recorded. False when the
     * order is unknown or already paid.
     */
    public boolean confirmPayment(String orderId) {
        synchronized (store) {
            Order o = orders.get(orderId);
            if (o == null || o.paid) {
                return false;
            }
            o.paid = true;
            String how = "（" + channelName(o.channel) + "）";
            switch (o.kind) {
                case "recharge":
                    addUserMoney(o.userId, o.amount, "1", "钱包充值" + how);
                    break;
                case "officeRecharge":
                    addCompanyMoney(o.companyId, o.amount, "1");
                    break;
                default:
                    Store.User u = store.user(o.userId);
                    FeeSource source = feeSources.get(o.feeKind);
                    Fee fee = u == null || source == null ? null : source.find(u, o.feeId);
                    if (fee != null && !fee.paid) {
                        fee.onPaid.run();
                    }
                    MoneyLog log = new MoneyLog();
                    log.userId = o.userId;
                    log.type = "2";
                    log.message = o.title + how;
                    log.money = o.amount;
                    moneyLogs.add(log);
                    break;
            }
            store.addMessage(o.userId, "xitong", "支付成功", o.title + " " + text(o.amount) + " 元已支付" + how,
                    "pay", o.id, "");
            return true;
        }
    }

    /** Test hook: the ids of the orders still unpaid, oldest first. */
    public List<String> unpaidOrderIds() {
        synchronized (store) {
            List<String> ids = new ArrayList<>();
            for (Order o : orders.values()) {
                if (!o.paid) {
                    ids.add(o.id);
                }
            }
            return ids;
        }
    }

    /** Test hook: the id of the newest order (paid or not), or null. */
    public String lastOrderId() {
        synchronized (store) {
            String last = null;
            for (String id : orders.keySet()) {
                last = id;
            }
            return last;
        }
    }
}
