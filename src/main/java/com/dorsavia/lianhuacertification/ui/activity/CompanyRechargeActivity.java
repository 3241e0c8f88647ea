/*
 * Drives the company wallet's top-up flow and keeps its balance display current. initData loads
 * the balance through getAccountMoney. A click on the recharge button checks the typed amount and
 * opens a dialog to choose a payment channel. getRechargeInfo then posts the amount and channel
 * type to the server. On a code "1" reply the returned data goes to aliPay as an order string, or
 * is reshaped for weixinPay, and a success reported by either payment callback calls
 * getAccountMoney again. The money field and the balance view are written only from
 * getAccountMoney's success callback.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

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
import com.dorsavia.lianhuacertification.http.request.CompanyWithdrawApi;
import com.dorsavia.lianhuacertification.http.request.GetCompanyMoneyApi;
import com.dorsavia.lianhuacertification.http.response.CompanyMoneyBean;
import com.dorsavia.lianhuacertification.http.response.GetWXPayInfoBean;
import com.dorsavia.lianhuacertification.http.response.RechargeInfoBean;
import com.dorsavia.lianhuacertification.http.response.WeiXinPayInfoBean;
import com.dorsavia.lianhuacertification.ui.dialog.SelectDialog;
import com.dorsavia.widget.view.RegexEditText;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Company wallet screen. It shows the balance, opens the company withdrawal records
 * (CompanyWithdrawWActivity) for withdrawals, and starts Alipay or WeChat top-ups.
 */
public class CompanyRechargeActivity extends MyActivity implements BaseActivity.OnActivityCallback {

    /**
     * Log tag used by weixinPay and aliPay for payment failures, and by weixinPay for the WeChat
     * payload it sends.
     */
    private static final String TAG = "MyPurseActivity";
    private AppCompatTextView myAccountMoney;
    /**
     * Amount input. It is read once for the minimum check and again in getRechargeInfo, which
     * sends the raw text rather than the parsed number.
     */
    private RegexEditText et_money;
    private String key;
    /**
     * Balance as text from the last successful getAccountMoney reply. It is null until the first
     * reply arrives.
     */
    private String money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_recharge;
    }

    @Override
    protected void initView() {
        myAccountMoney = findViewById(R.id.atv_my_purse_money);
        et_money = findViewById(R.id.ret_my_purse_recharge_amount);
        // Both ids route to onClick below, whose SingleClick annotation applies to every branch.
        setOnClickListener(R.id.atv_withdraw,R.id.btn_recharge_money);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance,"key");
        getAccountMoney();
    }

    /**
     * 充值记录
     */
    @Override
    public void onRightClick(View view) {
        startActivity(CompanyBillActivity.class);
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.atv_withdraw:
                // 企业钱包的提现（对公账户），不是个人钱包的提现
                startActivity(CompanyWithdrawWActivity.class);
                break;
            case R.id.btn_recharge_money:
                //充值逻辑
                if (StringUtils.isEmpty(et_money)) {
                    toast("请输入充值金额");
                    return;
                }
                double recharge_amount = Double.parseDouble(et_money.getText().toString());
                // Negating >= 100 also rejects NaN, because any comparison with NaN is false. For
                // example, 99.99 and NaN show the toast, while 100 passes and opens the channel
                // dialog.
                if (!(recharge_amount >= 100)){
                    toast("充值金额必须大于等于100");
                    return;
                }
                //选择充值方式
                selectRechargeWay();
                break;
            default:
                break;
        }
    }

    /**
     * 选择充值方式
     */
    private void selectRechargeWay() {
        // Single-select list with the first entry preselected. List position 0 maps to
        // "zfb_app_pay" and position 1 to "wx_app_pay" in onSelected.
        new SelectDialog.Builder(this)
                .setTitle("请选择充值方式")
                .setList("支付宝","微信")
                .setSingleSelect()
                .setSelect(0)
                .setListener(new SelectDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                        // The loop keeps the key of the last map entry, and one entry is expected
                        // with single selection. An empty map leaves -1, so neither branch runs
                        // and no request is made.
                        int selectID = -1;
                        for (Map.Entry<Integer, String> entry : data.entrySet()){
                            selectID = entry.getKey();
                        }
                        if (selectID == 0){
                            //支付宝充值
                            getRechargeInfo("zfb_app_pay");
                        }else if (selectID ==1){
                            //微信充值
                            getRechargeInfo("wx_app_pay");
                        }
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) { }
                })
                .show();
    }

    /**
     * 充值信息
     */
    private void getRechargeInfo(final String payType) {
        // The reply's data field has a different shape for each channel, which is why payType is
        // captured and checked again in onSucceed.
        EasyHttp.post(this)
                .api(new CompanyWithdrawApi()
                        .setType(payType)
                        .setMoney(et_money.getText().toString()))
                .request(new OnHttpListener<RechargeInfoBean>() {
                    @Override
                    public void onStart(Call call) {
                        // showDialog here is paired with hideDialog in onEnd, so the progress
                        // dialog is closed once the request finishes.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(RechargeInfoBean responseBean) {
                        if (responseBean == null) {
                            return;
                        }
                        // Only code "1" counts as success; any other code toasts the server
                        // message. On success with a null data field, nothing further happens.
                        if ("1".equals(responseBean.getCode())) {
                            if ("zfb_app_pay".equals(payType)){
                                //支付宝支付
                                if (responseBean.getData()!=null){
                                    // For Alipay the data is cast directly to String and handed to
                                    // RxPay unchanged.
                                    aliPay((String) responseBean.getData());
                                }
                            }else if ("wx_app_pay".equals(payType)){
                                //微信支付
                                if (responseBean.getData()!=null){
                                    Gson gson = new Gson();
                                    // The untyped data field is turned back into JSON and parsed
                                    // into GetWXPayInfoBean to get typed fields. getAsJsonObject
                                    // throws if that data is not a JSON object.
                                    GetWXPayInfoBean getWXPayInfoBean = gson.fromJson(gson.toJsonTree(responseBean.getData())
                                            .getAsJsonObject().toString(), GetWXPayInfoBean.class);
                                    WeiXinPayInfoBean weiXinPayInfoBean = new WeiXinPayInfoBean();
                                    if (getWXPayInfoBean!=null) {
                                        weiXinPayInfoBean.setNonceStr(getWXPayInfoBean.getNoncestr());
                                        // The reply's fields are copied into WeiXinPayInfoBean's
                                        // setters, while the package value is the fixed text
                                        // "Sign=WXPay" and never comes from the reply.
                                        weiXinPayInfoBean.setPackageValue("Sign=WXPay");
                                        weiXinPayInfoBean.setPartnerId(getWXPayInfoBean.getPartnerid());
                                        weiXinPayInfoBean.setPrepayId(getWXPayInfoBean.getPrepayid());
                                        weiXinPayInfoBean.setSign(getWXPayInfoBean.getSign());
                                        weiXinPayInfoBean.setTimeStamp(getWXPayInfoBean.getTimestamp());
                                        // RxPay receives all the WeChat parameters as a single
                                        // JSON string serialized from WeiXinPayInfoBean.
                                        weixinPay(gson.toJson(weiXinPayInfoBean));
                                    }
                                }

                            }
                        } else {
                            toast(responseBean.getMsg());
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

    /***
     * 微信支付订单号
     */
    private void weixinPay(String payInfo) {
        Log.d(TAG, "weixinPay: "+payInfo);
        // A true result toasts and reloads the balance, and false does nothing. Errors are only
        // logged, so a cancelled or failed payment leaves the screen as it was.
        new RxPay(this).requestWXpay(payInfo).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                //支付成功,aBoolean为true
                if (aBoolean) {
                    toast("支付成功");
                    getAccountMoney();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //支付失败
                Log.d(TAG, "accept: 微信支付状态："+throwable.getMessage());
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void aliPay(String payInfo) {
        // Same handling as weixinPay, except that the payload is the server's order string passed
        // through unchanged.
        new RxPay(this).requestAlipay(payInfo).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                //支付成功,aBoolean为true
                if (aBoolean) {
                    toast("支付成功");
                    getAccountMoney();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //支付失败
                Log.d(TAG, "accept: 阿里支付状态："+throwable.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Called through BaseActivity.OnActivityCallback. Only RESULT_OK reloads the balance; any
        // other result keeps the value already shown.
        if (resultCode == RESULT_OK) {
            getAccountMoney();
        }
    }

    /**
     * 我的钱包余额
     */
    private void getAccountMoney() {
        // Only onSucceed is overridden here; failures are left to HttpCallback's own handling.
        EasyHttp.post(this).api(new GetCompanyMoneyApi()).request(new HttpCallback<HttpData<CompanyMoneyBean>>(this) {
            @Override
            public void onSucceed(HttpData<CompanyMoneyBean> data) {
                if (data == null || data.getBody() == null) {
                    return;
                }
                try {
                    // Concatenating with "" converts the balance to text whatever its declared
                    // type. Any exception in this block is printed, and the view keeps its
                    // previous text and money keeps its previous value.
                    money = data.getBody().getBalance() + "";
                    myAccountMoney.setText(money + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
