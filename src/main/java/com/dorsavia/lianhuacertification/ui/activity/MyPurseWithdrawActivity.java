/*
 * Sends a withdrawal of part of the wallet balance to an Alipay account. The balance arrives as
 * the "money" extra written by start and is shown at the top. On click the amount and account are
 * checked, encrypted with the per-user key and posted. A successful response sets RESULT_OK and
 * closes the screen, which triggers the caller's balance reload.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.dorsavia.base.BaseActivity;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.aop.SingleClick;
import com.dorsavia.lianhuacertification.common.MyActivity;
import com.dorsavia.lianhuacertification.helper.StringUtils;
import com.dorsavia.lianhuacertification.helper.UserInfoUtils;
import com.dorsavia.lianhuacertification.http.model.HttpData;
import com.dorsavia.lianhuacertification.http.request.MoneyWithdrawApi;
import com.dorsavia.lianhuacertification.other.AESUtils;
import com.dorsavia.widget.view.RegexEditText;

public class MyPurseWithdrawActivity extends MyActivity {

    @BindView(R.id.atv_my_purse_money)
    AppCompatTextView atvMyPurseMoney;
    @BindView(R.id.ret_please_enter_withdraw_money)
    RegexEditText retPleaseEnterWithdrawMoney;
    @BindView(R.id.ret_enter_alipay_account)
    RegexEditText retEnterAlipayAccount;
    @BindView(R.id.acb_my_purse_withdraw)
    AppCompatButton acbMyPurseWithdraw;
    private double withdrawDou;
    private double moneyDou;
    /**
     * Balance text received from the caller; it is used both for display and for the upper limit
     * on the amount.
     */
    private String money;
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_purse_withdraw;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        key = UserInfoUtils.getStringInfo(mInstance, "key");
        // Reads the extra stored under the same "money" key that start writes.
        money = getString("money");
        atvMyPurseMoney.setText(money);
        setOnClickListener(R.id.acb_my_purse_withdraw);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acb_my_purse_withdraw:
                // The checks run in this order: empty amount, empty account, amount above balance,
                // then amount not positive. Each failure shows a toast and stops.
                if (StringUtils.isEmpty(retPleaseEnterWithdrawMoney)) {
                    toast("请输入提现金额");
                    return;
                }
                if (StringUtils.isEmpty(retEnterAlipayAccount)) {
                    toast("请输入提现的支付宝账号");
                    return;
                }
                String moneyStr = retPleaseEnterWithdrawMoney.getText().toString();
                String alipayStr = retEnterAlipayAccount.getText().toString();
                // For example, with a balance of "50.00", entering "60" is rejected, while "50"
                // passes because only a strictly larger amount fails.
                if (Double.parseDouble(moneyStr) > Double.parseDouble(money)) {
                    toast("提现金额不能大于账户余额");
                    return;
                }
                if (Double.parseDouble(moneyStr) <= 0) {
                    toast("提现金额必须大于0");
                    return;
                }
                try {
                    // Both values are encrypted with the user's key before sending; if encryption
                    // throws, the trace is printed and no request is made.
                    moneyStr = AESUtils.encryptToVO(moneyStr, key);
                    alipayStr = AESUtils.encryptToVO(alipayStr, key);
                    EasyHttp.post(this)
                            .api(new MoneyWithdrawApi().setMoney(moneyStr).setCreditcardnumbers(alipayStr))
                            .request(new HttpCallback<HttpData<Void>>(this) {
                                @Override
                                public void onSucceed(HttpData<Void> data) {
                                    super.onSucceed(data);
                                    // RESULT_OK is what makes MyPurseActivity fetch the balance
                                    // again.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFail(Exception e) {
                                    super.onFail(e);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The callback receives this screen's result code, so the caller can refresh after a
     * successful withdrawal.
     */
    public static void start(BaseActivity activity, String money, BaseActivity.OnActivityCallback callback) {
        Intent intent = new Intent(activity, MyPurseWithdrawActivity.class);
        intent.putExtra("money", money);
        activity.startActivityForResult(intent, callback);
    }
}
