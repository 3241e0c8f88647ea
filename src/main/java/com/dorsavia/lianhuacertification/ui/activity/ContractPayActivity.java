/*
 * Shows the amount due for signing a contract and, once the user confirms the SafeDialog
 * phone-code check, either closes at once (already paid or free) or pays by balance, WeChat Pay or
 * Alipay. start() passes money, id, type and isPay as extras, and initData reads them with the
 * stored key to set the prompt texts and build a single-choice list of three payment rows. The
 * button runs phoneCodeSafeVerify, whose confirm calls clickBtn when payment is due. clickBtn
 * turns the selected row index into a type code, AES-encrypts the request fields, and branches on
 * that index when the server answers. Every success path posts ContractPaySuccessEvent and
 * finishes the activity.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cuieney.sdk.rxpay.RxPay;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.base.BaseDialog;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.event.ContractPaySuccessEvent;
import com.dorsavia.lianhuacertification.helper.DisplayUtils;
import com.dorsavia.lianhuacertification.helper.DividerItemDecoration;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.ContractPayModeBean;
import com.dorsavia.lianhuacertification.http.request.ContractPayApi;
import com.dorsavia.lianhuacertification.http.response.GetWXPayInfoBean;
import com.dorsavia.lianhuacertification.http.response.RechargeInfoBean;
import com.dorsavia.lianhuacertification.http.response.WeiXinPayInfoBean;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.lianhuacertification.ui.adapter.ContractPayAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.SafeDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("NonConstantResourceId")
public class ContractPayActivity extends MyActivity {

    private static final String TAG = "ContractPayActivity";
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_pay_prompt)
    TextView tvPayPrompt;
    @BindView(R.id.tv_divide)
    TextView tvDivide;
    @BindView(R.id.rv_pay_mode)
    RecyclerView rvPayMode;
    @BindView(R.id.btn_pay)
    AppCompatButton btnPay;

    /**
     * Per-user key read from UserInfoUtils under "key"; clickBtn uses it to AES-encrypt the pay
     * type, contract id and type before sending.
     */
    private String key;
    private String money;
    private String contractId;
    private String type;
    private String payMode;
    private int selectType = 0;
    private ContractPayAdapter contractPayAdapter;
    /**
     * Row order is the payment method index: 0 balance, 1 WeChat, 2 Alipay. Only the select flags
     * change after initPayModeData fills it.
     */
    private List<ContractPayModeBean> contractPayModeBeanList = new ArrayList<>();
    /**
     * "0" means payment is still due and confirm starts clickBtn; "1" means paid or free and
     * confirm just posts the success event. Any other value keeps the layout defaults, and confirm
     * then does nothing.
     */
    private String isPay = "0";

    /**
     * The extra names here must match the getString keys read in initData.
     */
    public static void start(BaseActivity activity, String money, String id, String type, String isPay) {

        Intent intent = new Intent(activity, ContractPayActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.putExtra("isPay", isPay);
        activity.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activit_contract_pay;
    }

    @Override
    protected void initView() {
        // Binding must come before setOnClickListener, because btnPay stays null until
        // ContractPayActivity_ViewBinding assigns it.
        ButterKnife.bind(this);
        setOnClickListener(btnPay);
    }

    @Override
    protected void initData() {

        key = UserInfoUtils.getStringInfo(mInstance, "key");

        money = getString("money");
        contractId = getString("id");
        type = getString("type");
        isPay = getString("isPay");

        // money is shown as given, with a currency sign in front and no formatting.
        tvPayMoney.setText("￥" + money);

        if ("0".equals(isPay)) {
            tvPayPrompt.setText("本次签署您需要支付");
            btnPay.setText("立即支付");
            rvPayMode.setVisibility(View.VISIBLE);

        } else if ("1".equals(isPay)) {
            // money must be a numeric string here, because Double.parseDouble throws otherwise.
            // For example, "0" or "0.00" gives 0 and hides the amount and divider, while "12.5"
            // shows the already-paid prompt.
            double price = Double.parseDouble(money);
            if (price > 0) {
                tvPayPrompt.setText("本次签署您已经支付");
                btnPay.setText("身份校验");
                rvPayMode.setVisibility(View.GONE);
            } else {
                tvPayPrompt.setText("本次签署您无需支付");
                btnPay.setText("身份校验");
                rvPayMode.setVisibility(View.GONE);
                tvPayMoney.setVisibility(View.GONE);
                tvDivide.setVisibility(View.GONE);
            }
        }

        // The vertical list gets a 1dp divider in the window background colour between the payment
        // rows.
        rvPayMode.setLayoutManager(new LinearLayoutManager(mInstance, RecyclerView.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mInstance, LinearLayoutManager.VERTICAL,
                DisplayUtils.dip2px(mInstance, 1f), getResources().getColor(R.color.windowBackground));
        rvPayMode.addItemDecoration(dividerItemDecoration);

        // This has to run before the adapter is built, since the adapter wraps this same list
        // instance.
        initPayModeData();

        contractPayAdapter = new ContractPayAdapter(contractPayModeBeanList);
        rvPayMode.setAdapter(contractPayAdapter);

        // Single-choice behaviour: the tapped row becomes selected and every other row is cleared.
        // notifyDataSetChanged then redraws all rows so the old check mark goes away.
        contractPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < contractPayModeBeanList.size(); i++) {
                if (i == position) {
                    contractPayModeBeanList.get(i).setSelect(true);
                } else {
                    contractPayModeBeanList.get(i).setSelect(false);
                }
            }
            contractPayAdapter.notifyDataSetChanged();
        });


    }

    /**
     * 初始化支付方式列表
     */
    private void initPayModeData() {
        // Balance starts selected, so a user who taps nothing pays by balance. The order of the
        // three add calls below must match the switch cases in clickBtn and onSucceed.
        ContractPayModeBean contractPayModeBean1 = new ContractPayModeBean();
        contractPayModeBean1.setPayIcon(R.mipmap.icon_pay_balance);
        contractPayModeBean1.setPayTitle("余额支付");
        contractPayModeBean1.setSelect(true);

        ContractPayModeBean contractPayModeBean2 = new ContractPayModeBean();
        contractPayModeBean2.setPayIcon(R.mipmap.icon_pay_weixin);
        contractPayModeBean2.setPayTitle("微信支付");
        contractPayModeBean2.setSelect(false);

        ContractPayModeBean contractPayModeBean3 = new ContractPayModeBean();
        contractPayModeBean3.setPayIcon(R.mipmap.icon_pay_alipay);
        contractPayModeBean3.setPayTitle("支付宝支付");
        contractPayModeBean3.setSelect(false);

        contractPayModeBeanList.add(contractPayModeBean1);
        contractPayModeBeanList.add(contractPayModeBean2);
        contractPayModeBeanList.add(contractPayModeBean3);

    }

    @Override
    public void onClick(View v) {
        if (v == btnPay) {
            // Every tap on the button goes through the phone-code dialog first, whether or not
            // payment is due.
            phoneCodeSafeVerify();
        }
    }

    private void clickBtn() {

        String payType = "";

        int selectPosition = 0;
        // The first selected row wins. If no row is selected, selectPosition stays 0 and the
        // request goes out as "balance". For example, a tap on the third row gives index 2 and
        // "zfb_app_pay".
        for (int i = 0; i < contractPayModeBeanList.size(); i++) {
            if (contractPayModeBeanList.get(i).isSelect()) {
                selectPosition = i;
                break;
            }
        }
        switch (selectPosition) {
            case 0:
                //余额支付
                payType = "balance";
                break;
            case 1:
                //微信支付
                payType = "wx_app_pay";
                break;
            case 2:
                //支付宝支付
                payType = "zfb_app_pay";
                break;
        }

        String hasFileid = contractId;
        String credit = type;

        // Each field is replaced by its encrypted form. If encryption throws, the trace is printed
        // and the request is still sent.
        try {
            payType = AESUtils.encryptToVO(payType, key);
            hasFileid = AESUtils.encryptToVO(hasFileid, key);
            credit = AESUtils.encryptToVO(credit, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An effectively final copy is needed so the anonymous listener can read the index that
        // was chosen when the request was sent.
        int finalSelectPosition = selectPosition;
        EasyHttp.post(this)
                .api(new ContractPayApi()
                        .setType(payType)
                        .setCreditOrContract(credit)
                        .setFileid(hasFileid))
                .request(new OnHttpListener<RechargeInfoBean>() {
                    @Override
                    public void onStart(Call call) {
                        // The dialog is shown here and hidden in onEnd, which closes it on success
                        // or failure alike.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(RechargeInfoBean result) {
                        // Only code "1" counts as success; any other code shows the server's
                        // message and leaves the page open.
                        if ("1".equals(result.getCode())) {

                            switch (finalSelectPosition) {
                                case 0:
                                    //余额支付
                                    toast("支付成功");
                                    // A balance payment is settled by the server call itself, so
                                    // no SDK step follows.
                                    EventBus.getDefault().post(new ContractPaySuccessEvent());
                                    finish();

                                    break;
                                case 1:
                                    //微信支付
                                    if (result.getData() != null) {

                                        Gson gson = new Gson();
                                        // The data is serialized into a Gson tree and parsed again
                                        // into GetWXPayInfoBean, whatever type Gson gave it.
                                        // getAsJsonObject throws if the data is not a JSON object.
                                        GetWXPayInfoBean wxPayInfoBean = gson.fromJson(gson.toJsonTree(result.getData()).getAsJsonObject().toString(), GetWXPayInfoBean.class);
                                        WeiXinPayInfoBean weiXinPayInfoBean = new WeiXinPayInfoBean();

                                        if (wxPayInfoBean != null) {
                                            // This copies the server's lower-case field names onto
                                            // the bean RxPay reads, with a fixed package value.
                                            weiXinPayInfoBean.setNonceStr(wxPayInfoBean.getNoncestr());
                                            weiXinPayInfoBean.setPackageValue("Sign=WXPay");
                                            weiXinPayInfoBean.setPartnerId(wxPayInfoBean.getPartnerid());
                                            weiXinPayInfoBean.setPrepayId(wxPayInfoBean.getPrepayid());
                                            weiXinPayInfoBean.setSign(wxPayInfoBean.getSign());
                                            weiXinPayInfoBean.setTimeStamp(wxPayInfoBean.getTimestamp());

                                            String weiXinPayInfo = gson.toJson(weiXinPayInfoBean);
                                            weixinPay(weiXinPayInfo);
                                        }

                                    }
                                    break;
                                case 2:

                                    //支付宝支付
                                    if (result.getData() != null) {
                                        // The cast expects the data for Alipay to be the order
                                        // string itself.
                                        aliPay((String) result.getData());
                                    }
                                    break;
                            }

                        } else {
                            toast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport or parse failure only shows the exception message; the page
                        // stays open so the user can try again.
                        toast(e.getMessage());
                    }

                    @Override
                    public void onEnd(Call call) {
                        hideDialog();
                    }
                });
    }

    /**
     * 微信支付
     */
    private void weixinPay(String payInfo) {

        // Only a true result counts as paid. A false result does nothing, and errors are only
        // logged, so the page stays open in both cases.
        RxPay rxPay = new RxPay(this);
        Consumer<Boolean> consumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    toast("支付成功");
                    EventBus.getDefault().post(new ContractPaySuccessEvent());
                    finish();
                }
            }
        };

        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: 微信支付状态：" + throwable.getMessage());
            }
        };
        // The payment flow starts only when subscribe is called; the two consumers receive its
        // result or its error.
        rxPay.requestWXpay(payInfo).subscribe(consumer, errorConsumer);
    }

    /**
     * 支付宝支付
     */
    private void aliPay(String orderInfo) {

        // This mirrors weixinPay: true posts the success event and finishes the activity, while
        // false or an error leaves the page open.
        RxPay rxPay = new RxPay(this);
        Consumer<Boolean> consumer = new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    toast("支付成功");
                    EventBus.getDefault().post(new ContractPaySuccessEvent());
                    finish();
                }
            }
        };

        Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.d(TAG, "accept: 阿里支付状态：" + throwable.getMessage());
            }
        };
        rxPay.requestAlipay(orderInfo).subscribe(consumer, errorConsumer);
    }


    /**
     * The phone and code passed to onConfirm are not used here. Only the isPay value decides what
     * happens, and cancel does nothing.
     */
    private void phoneCodeSafeVerify() {
        new SafeDialog.Builder(this)
                .setListener(new SafeDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String phone, String code) {
                        Log.d(TAG, "onConfirm");
                        Log.d(TAG, "onConfirm: " + isPay);
                        if ("1".equals(isPay)) {
                            EventBus.getDefault().post(new ContractPaySuccessEvent());
                            finish();
                        } else if ("0".equals(isPay)) {
                            clickBtn();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {


                    }
                })
                .show();
    }


}
