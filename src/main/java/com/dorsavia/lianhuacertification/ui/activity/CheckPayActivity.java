/*
 * Pays for a credit-check record by balance, WeChat Pay or Alipay. start passes the amount and
 * record id as extras. initData reads them with the user key, shows the amount and fills a
 * three-row pay-mode list whose taps keep exactly one row selected. Pressing pay opens SafeDialog,
 * and only its confirm runs clickBtn, which maps the selected row's index to a type string and
 * posts CheckPayApi. On a "1" response code, balance finishes at once and the other modes hand the
 * returned data to RxPay. Every success path posts ContractPaySuccessEvent and finishes.
 */
package com.dorsavia.lianhuacertification.ui.activity;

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
import com.dorsavia.lianhuacertification.http.request.CheckPayApi;
import com.dorsavia.lianhuacertification.http.response.GetWXPayInfoBean;
import com.dorsavia.lianhuacertification.http.response.RechargeInfoBean;
import com.dorsavia.lianhuacertification.http.response.WeiXinPayInfoBean;
import com.dorsavia.lianhuacertification.ui.adapter.ContractPayAdapter;
import com.dorsavia.lianhuacertification.ui.dialog.SafeDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CheckPayActivity extends MyActivity {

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

    private ContractPayAdapter contractPayAdapter;
    private int selectType = 0;//0是余额支付，1是微信支付，2是支付宝支付
    private List<ContractPayModeBean> contractPayModeBeanList = new ArrayList<>();

    private String key;//用户key
    private String money;//需要支付的金额
    private String contractId;//需要支付的核查记录id

    @Override
    protected int getLayoutId() {
        return R.layout.activit_contract_pay;
    }

    /**
     * The record id travels under the extra key "id" and initData reads it back under the same
     * key, so both sides must change together.
     */
    public static void start(BaseActivity baseActivity,String money,String contractId){
        Intent intent = new Intent(baseActivity, CheckPayActivity.class);
        intent.putExtra("money",money);
        intent.putExtra("id",contractId);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Fills the @BindView fields so btnPay is set before it is registered. Taps on it then
        // reach onClick.
        ButterKnife.bind(this);
        setOnClickListener(btnPay);
    }

    @Override
    protected void initData() {
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        // money is shown unchanged after the ￥ sign; for example, "9.9" shows as ￥9.9.
        money = getString("money");
        contractId = getString("id");

        tvPayMoney.setText("￥"+money);
        tvPayPrompt.setText("本次下载您需要支付");
        btnPay.setText("立即支付");
        rvPayMode.setLayoutManager(new LinearLayoutManager(mInstance,LinearLayoutManager.VERTICAL,false));
        // Draws a 1dp divider in the window background color between pay-mode rows. dip2px turns
        // the 1dp into pixels.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mInstance,LinearLayoutManager.VERTICAL, DisplayUtils.dip2px(mInstance,1.0F),
                getResources().getColor(R.color.windowBackground));
        rvPayMode.addItemDecoration(dividerItemDecoration);
        // Filled before the adapter is built, so the adapter starts with all three rows and
        // balance preselected.
        initPayModeData();
        contractPayAdapter = new ContractPayAdapter(contractPayModeBeanList);
        rvPayMode.setAdapter(contractPayAdapter);
        // Single choice: the tapped row becomes selected, every other row is cleared and the whole
        // list is redrawn. Since the list also starts with one selected row, clickBtn always finds
        // exactly one.
        contractPayAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0;i<contractPayModeBeanList.size();i++){
                if (i == position){
                    contractPayModeBeanList.get(i).setSelect(true);
                }else {
                    contractPayModeBeanList.get(i).setSelect(false);
                }
            }
            contractPayAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Row order matters. clickBtn maps index 0, 1 and 2 to "balance", "wx_app_pay" and
     * "zfb_app_pay", so reordering these adds would send a different type.
     */
    private void initPayModeData(){
        ContractPayModeBean balancePayBean = new ContractPayModeBean();
        balancePayBean.setPayIcon(R.mipmap.icon_pay_balance);
        balancePayBean.setPayTitle("余额支付");
        balancePayBean.setSelect(true);

        ContractPayModeBean wxPayBean = new ContractPayModeBean();
        wxPayBean.setPayIcon(R.mipmap.icon_pay_weixin);
        wxPayBean.setPayTitle("微信支付");
        wxPayBean.setSelect(false);

        ContractPayModeBean aliPayBean = new ContractPayModeBean();
        aliPayBean.setPayIcon(R.mipmap.icon_pay_alipay);
        aliPayBean.setPayTitle("支付宝支付");
        aliPayBean.setSelect(false);

        contractPayModeBeanList.add(balancePayBean);
        contractPayModeBeanList.add(wxPayBean);
        contractPayModeBeanList.add(aliPayBean);
    }

    @Override
    public void onClick(View view) {
        // The pay button never pays directly. It first requires confirmation in the SafeDialog
        // phone-and-code check.
        if (view == btnPay){
            phoneCodeSafeVerify();
        }
    }

    /**
     * 发起支付操作
     */
    private void clickBtn(){
        String type = "";
        int selectPosition = 0;
        // Takes the first selected row. If none were selected, selectPosition would stay 0 and
        // balance payment would be requested.
        for (int i = 0;i<contractPayModeBeanList.size();i++){
            if (contractPayModeBeanList.get(i).isSelect()){
                selectPosition = i;
                break;
            }
        }

        switch (selectPosition){
            case 0:
                type = "balance";//余额支付
                break;
            case 1:
                type = "wx_app_pay";//微信支付
                break;
            case 2:
                type = "zfb_app_pay";//支付宝支付
                break;
            default:
                break;
        }
        // Copied into a final local so the anonymous listener can read the index when the response
        // arrives.
        final int finalSelectPosition = selectPosition;

        EasyHttp.post(this)
                .api(new CheckPayApi()
                        .setType(type)
                        .setCreditCheckId(contractId)
                )
                .request(new OnHttpListener<RechargeInfoBean>() {
                    @Override
                    public void onStart(Call call) {
                        // onStart and onEnd bracket the request with the loading dialog, so it is
                        // hidden after success and after failure.
                        showDialog();
                    }

                    @Override
                    public void onSucceed(RechargeInfoBean result) {
                        // Success is signalled by the code string "1". Any other code toasts the
                        // server's message and keeps the screen open.
                        if ("1".equals(result.getCode())){
                            if (finalSelectPosition == 0){
                                toast("支付成功");
                                EventBus.getDefault().post(new ContractPaySuccessEvent());
                                finish();
                            }else if (finalSelectPosition == 1){
                                if (result.getData()!=null){
                                    Gson gson=new Gson();
                                    // getData is untyped, so it is serialized back to a JSON tree
                                    // and parsed as GetWXPayInfoBean. This expects the data to be
                                    // a JSON object.
                                    GetWXPayInfoBean getWXPayInfoBean=gson.fromJson(gson.toJsonTree(result.getData()).getAsJsonObject().toString(),GetWXPayInfoBean.class);
                                    WeiXinPayInfoBean weiXinPayInfoBean=new WeiXinPayInfoBean();
                                    if (getWXPayInfoBean!=null) {
                                        weiXinPayInfoBean.setNonceStr(getWXPayInfoBean.getNoncestr());
                                        // The package field is the fixed "Sign=WXPay" value rather
                                        // than a server field. The remaining fields are copied
                                        // from the server's lower-case names into
                                        // WeiXinPayInfoBean, whose JSON goes to weixinPay.
                                        weiXinPayInfoBean.setPackageValue("Sign=WXPay");
                                        weiXinPayInfoBean.setPartnerId(getWXPayInfoBean.getPartnerid());
                                        weiXinPayInfoBean.setPrepayId(getWXPayInfoBean.getPrepayid());
                                        weiXinPayInfoBean.setSign(getWXPayInfoBean.getSign());
                                        weiXinPayInfoBean.setTimeStamp(getWXPayInfoBean.getTimestamp());
                                        weixinPay(gson.toJson(weiXinPayInfoBean));
                                    }
                                }
                            }
                            else if (finalSelectPosition == 2){
                                if (result.getData()!=null){
                                    // For Alipay the data is cast straight to String and passed as
                                    // the pay request to RxPay.
                                    aliPay((String) result.getData());
                                }
                            }
                        }else {
                            toast(result.getMsg());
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

    /**
     * 调起微信支付
     */
    private void weixinPay(String weiXinPayInfo){
        new RxPay(this)
                .requestWXpay(weiXinPayInfo)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A false result leaves the screen open, so the user can pick another mode
                        // and pay again. Errors are only logged and show no toast.
                        if (aBoolean){
                            toast("支付成功");
                            EventBus.getDefault().post(new ContractPaySuccessEvent());
                            finish();//调起微信支付成功之后，关闭当前界面
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 微信支付状态：" + throwable.getMessage());
                    }
                });
    }

    /**
     * 调起支付宝支付
     */
    private void aliPay(String aliPayInfo){
        new RxPay(this)
                .requestAlipay(aliPayInfo)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Same handling as weixinPay: only a true result toasts, posts
                        // ContractPaySuccessEvent and finishes.
                        if (aBoolean){
                            toast("支付成功");
                            EventBus.getDefault().post(new ContractPaySuccessEvent());
                            finish();//调起支付宝支付成功之后，关闭当前界面
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "accept: 阿里支付状态：" + throwable.getMessage());
                    }
                });
    }

    /**
     * 验证账号
     */
    private void phoneCodeSafeVerify(){
        // onConfirm ignores the phone and code it receives. Reaching onConfirm is what lets
        // clickBtn run, and cancelling starts no payment.
        new SafeDialog.Builder(this)
                .setListener(new SafeDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog, String phone, String code) {
                        //验证成功
                        Log.d(TAG, "onConfirm");
                        clickBtn();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }
}
