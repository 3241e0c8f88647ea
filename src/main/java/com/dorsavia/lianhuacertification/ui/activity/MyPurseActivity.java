/*
 * Shows the user's wallet balance and lets them top it up or withdraw from it. The balance arrives
 * AES-encrypted and is decrypted with the per-user key read in initData. A recharge takes a
 * positive amount and a choice of Alipay or WeChat, then fetches order data from the server and
 * hands it to RxPay. A successful payment reloads the balance. Withdrawing opens
 * MyPurseWithdrawActivity for a result, and a RESULT_OK return also reloads the balance.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.cuieney.sdk.rxpay.RxPay;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.GetAccountMoneyApi;
import com.dorsavia.lianhuacertification.http.request.PayApi;
import com.dorsavia.lianhuacertification.http.response.AccountMoneyBean;
import com.dorsavia.lianhuacertification.http.response.GetWXPayInfoBean;
import com.dorsavia.lianhuacertification.http.response.RechargeInfoBean;
import com.dorsavia.lianhuacertification.http.response.WeiXinPayInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.dialog.SelectDialog;
import com.dorsavia.widget.view.RegexEditText;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyPurseActivity extends MyActivity implements BaseActivity.OnActivityCallback {
    private final static String TAG = "MyPurseActivity";
    private AppCompatTextView atvWithdraw;
    private AppCompatTextView myAccountMoney;
    private RegexEditText et_money;
    private AppCompatButton btn_recharge_money;
    /**
     * Holds the decrypted balance text; it stays null until the first balance request succeeds and
     * is passed unchanged to the withdraw screen.
     */
    private String money;
    /**
     * Per-user AES key used to decrypt the balance; it has to be loaded before any balance
     * response arrives.
     */
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    protected void initView() {
        atvWithdraw = findViewById(R.id.atv_withdraw);
        myAccountMoney = findViewById(R.id.atv_my_purse_money);
        et_money = findViewById(R.id.ret_my_purse_recharge_amount);
        btn_recharge_money = findViewById(R.id.btn_recharge_money);
        // Both the withdraw link and the recharge button are handled by onClick below.
        setOnClickListener(R.id.atv_withdraw, R.id.btn_recharge_money);
    }

    @Override
    protected void initData() {
        // The key is read before the first balance request because that request's callback
        // decrypts with it.
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        getAccountMoney();
    }

    private void getAccountMoney() {
        EasyHttp.post(this)
                .api(new GetAccountMoneyApi())
                .request(new HttpCallback<HttpData<AccountMoneyBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AccountMoneyBean> data) {
                        // A missing body leaves both the label and money unchanged.
                        if (data != null && data.getBody() != null) {
                            try {
                                // If decryption throws, the stack trace is printed and the label
                                // keeps its previous text.
                                money = AESUtils.decryptToVO(data.getBody().getUsermoney(), key);
                                myAccountMoney.setText(money + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right button opens the full payment record list.
        startActivity(MyPurseDetailActivity.class);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atv_withdraw:
                // Passing this as the callback routes the withdraw screen's result to
                // onActivityResult below.
                MyPurseWithdrawActivity.start(mInstance, money, this);
                break;
            case R.id.btn_recharge_money:
                // The empty check runs first so that empty text is never handed to parseDouble.
                if (StringUtils.isEmpty(et_money)) {
                    toast("请输入充值金额");
                    return;
                }
                // Only a strictly positive amount opens the payment method picker; for example, 0
                // or -5 shows the toast instead.
                if (Double.parseDouble(et_money.getText().toString()) > 0) {
                    selectRechargeWay();
                } else {
                    toast("充值金额必须大于0");
                }
                break;
        }
    }

    private void selectRechargeWay() {
        // The picker lists Alipay at index 0 and WeChat at index 1, allows a single choice and
        // preselects Alipay.
        new SelectDialog.Builder(this)
                .setTitle("请选择充值方式")
                .setList("支付宝", "微信")
                .setSingleSelect()
                .setSelect(0)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // The loop keeps the last selected index; with single select the map holds
                        // one entry. If the map is empty, -1 remains and no request is made.
                        int key = -1;
                        for (Map.Entry<Integer, String> integerStringEntry : data.entrySet()) {
                            key = integerStringEntry.getKey();
                        }
                        if (key == 0) {
                            getRechargeInfo("zfb_app_pay");
                        } else if (key == 1) {
                            getRechargeInfo("wx_app_pay");
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * payType selects both the server-side order type and which branch of onSucceed builds the
     * payment call.
     */
    private void getRechargeInfo(final String payType) {
        EasyHttp.post(this)
                .api(new PayApi().setType(payType).setMoney(et_money.getText().toString()))
                .request(new OnHttpListener<RechargeInfoBean>() {
                    @Override
                    public void onStart(Call call) {
                        // The loading dialog opened here is closed in onEnd.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(RechargeInfoBean result) {
                        if (result != null) {
                            // A code of "1" marks success; any other code shows the server's
                            // message.
                            if ("1".equals(result.getCode())) {
                                if ("zfb_app_pay".equals(payType)) {
                                    if (result.getData() != null) {
                                        // For Alipay, the data field is the order string, which is
                                        // passed straight to RxPay.
                                        aliPay((String) result.getData());
                                    }
                                } else if ("wx_app_pay".equals(payType)) {
                                    if (result.getData() != null) {
                                        Gson gson = new Gson();
                                        // For WeChat, the data arrives as a generic object;
                                        // converting it to a JSON tree and back maps it onto
                                        // GetWXPayInfoBean.
                                        GetWXPayInfoBean getWXPayInfoBean = gson.fromJson(gson.toJsonTree(result.getData()).getAsJsonObject().toString(), GetWXPayInfoBean.class);
                                        WeiXinPayInfoBean weiXinPayInfoBean = new WeiXinPayInfoBean();
                                        if (getWXPayInfoBean != null) {
                                            weiXinPayInfoBean.setNonceStr(getWXPayInfoBean.getNoncestr());
                                            // The package value is the fixed text "Sign=WXPay",
                                            // while the other fields are copied from the server
                                            // data before the bean is serialized to JSON for
                                            // RxPay.
                                            weiXinPayInfoBean.setPackageValue("Sign=WXPay");
                                            weiXinPayInfoBean.setPartnerId(getWXPayInfoBean.getPartnerid());
                                            weiXinPayInfoBean.setPrepayId(getWXPayInfoBean.getPrepayid());
                                            weiXinPayInfoBean.setSign(getWXPayInfoBean.getSign());
                                            weiXinPayInfoBean.setTimeStamp(getWXPayInfoBean.getTimestamp());
                                            String payInfoBeanStr = gson.toJson(weiXinPayInfoBean);
                                            weixinPay(payInfoBeanStr);
                                        }
                                    }
                                }
                            } else {
                                toast(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    private void weixinPay(String payInfoStr) {
        Log.d(TAG, "weixinPay: " + payInfoStr);
        // Only a true result toasts and reloads the balance; a false result does nothing, and
        // errors are only logged.
        new RxPay(this).requestWXpay(payInfoStr).subscribe(aBoolean -> {
            if (aBoolean) {
                toast("支付成功");
                //刷新余额
                getAccountMoney();
            }
        }, throwable -> Log.d(TAG, "accept: 微信支付状态：" + throwable.getMessage()));
    }

    private void aliPay(String payInfoStr) {
        new RxPay(this).requestAlipay(payInfoStr).subscribe(aBoolean -> {
            if (aBoolean) {
                toast("支付成功");
                //刷新余额
                getAccountMoney();
            }

        }, throwable -> Log.d(TAG, "accept: 阿里支付状态：" + throwable.getMessage()));
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // The withdraw screen sets RESULT_OK after a successful request, so the balance is fetched
        // again to reflect the deduction.
        if (resultCode == RESULT_OK) {
            getAccountMoney();
        }
    }
}
